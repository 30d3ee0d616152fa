/*
 * Drives the housekeeping screen against the test server. open signs in to a community, builds the
 * list activity and waits for rows; detail clicks a row and builds the detail activity from the
 * intent the list screen started; colour reads a tab's solid background. The tests cover the first
 * tab, switching to the second tab, filtering by community, a detail with and without a phone, and
 * paging.
 */
package com.landanix.app;

import static com.landanix.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.example.baisheng.layout.BoJin_Housekeeper;
import com.example.baisheng.layout.BoJin_itemHousekwatir;
import com.example.baisheng.view.CustomListView;

public class HousekeeperTest extends AppTest {

	private BoJin_Housekeeper screen;
	private CustomListView list;

	/**
	 * Must run before detail or colour, because both read the screen and list fields that this
	 * method sets.
	 */
	private void open(String communityId) {
		signIn(communityId);
		screen = Robolectric.buildActivity(BoJin_Housekeeper.class).setup().get();
		list = screen.findViewById(R.id.mListView);
		waitFor(() -> rows(list) > 0);
	}

	private BoJin_itemHousekwatir detail(int position) {
		shadowOf(list).performItemClick(position);
		return Robolectric.buildActivity(BoJin_itemHousekwatir.class, started(screen, BoJin_itemHousekwatir.class))
				.setup().get();
	}

	private int colour(int id) {
		return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
	}

	@Test
	public void tabsLoadTheCommunitysListsAndARowOpensItsDetailThatDials() {
		open("1");
		assertEquals(2, rows(list));
		assertEquals("日常保洁", rowText(list, 1, R.id.tv_Title));
		// The active tab carries #404064. The water tab click below shows the other tab switching
		// to #FF70A9.
		assertEquals(Color.parseColor("#404064"), colour(R.id.tvHouseKp));

		screen.findViewById(R.id.tvWater).performClick();
		waitFor(() -> rowText(list, 1, R.id.tv_Title).equals("天然矿泉水（18.9升）"));
		assertEquals(Color.parseColor("#404064"), colour(R.id.tvWater));
		assertEquals(Color.parseColor("#FF70A9"), colour(R.id.tvHouseKp));

		// Position 2 now refers to the water tab's rows, because the tab click above replaced the
		// list contents.
		BoJin_itemHousekwatir page = detail(2);
		assertEquals("纯净水（18.9升）", text(page, R.id.tv_jutitle));
		assertEquals("每桶15元，满五桶送一桶。", text(page, R.id.tv_content));
		assertEquals("联系电话:021-51000003", text(page, R.id.tv_digest));
		// The picture arrives later than the texts, so the check waits until the view's background
		// becomes a BitmapDrawable before dialling.
		waitFor(() -> page.findViewById(R.id.iv_src).getBackground() instanceof BitmapDrawable);
		assertDials(page, "021-51000003");
	}

	@Test
	public void aServiceWithoutPhoneHidesTheDial() {
		open("1");
		BoJin_itemHousekwatir page = detail(2);
		assertEquals("家电清洗", text(page, R.id.tv_jutitle));
		assertEquals(View.GONE, page.findViewById(R.id.tel).getVisibility());
	}

	@Test
	public void anotherCommunitySeesOnlyItsOwnServices() {
		open("2");
		assertEquals(1, rows(list));
		assertEquals("月嫂服务", rowText(list, 1, R.id.tv_Title));
	}

	@Test
	public void loadMoreAppendsTheNextPageOfTen() throws Exception {
		// pages receives the first housekeeping record of community 1 from the server and a page
		// size of 10.
		signIn("1");
		pages(server, BoJin_Housekeeper.class, R.id.mListView, "housekeepings",
				server.first("housekeepings", "communityId", "1"), 10);
	}
}
