/*
 * Runs the same checks on the sale and rental screens. detail signs in, waits for the list, and
 * checks the first row's texts and picture. It then opens row 2 to see a hidden dial, and row 1,
 * whose banner pager must reach the community's ad count. Each test then checks the remaining
 * detail texts and the dialled number. The last test pages both lists with a page size of 30.
 */
package com.landanix.app;

import static com.landanix.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.layout.Rental;
import com.example.baisheng.layout.Rental_detail;
import com.example.baisheng.layout.Sale;
import com.example.baisheng.layout.Sale_Detail;
import com.example.baisheng.view.CustomListView;

public class SaleRentalTest extends AppTest {

	/**
	 * Opens the list in that community, checks its first row (picture, title, offer, summary) and
	 * opens its details: row 1's, whose banner shows the community's ads, then row 2's (no phone).
	 */
	private Activity detail(Class<? extends Activity> listType, Class<? extends Activity> detailType,
			String communityId, String title, String offer, String summary, int ads, String firstAd) {
		signIn(communityId);
		Activity screen = Robolectric.buildActivity(listType).setup().get();
		CustomListView list = screen.findViewById(R.id.LV);
		// Both lists are expected to report 2 rows in these communities, with the data row at
		// adapter position 1.
		waitFor(() -> rows(list) == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(title, text(row, R.id.tvTitle));
		assertEquals(offer, text(row, R.id.tvRed));
		assertEquals(summary, text(row, R.id.tvDes));
		waitFor(() -> ((ImageView) row.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);

		// Row 2 is opened first. Its detail is built from the started intent and hides the dial.
		shadowOf(list).performItemClick(2);
		Activity phoneless = Robolectric.buildActivity(detailType, started(screen, detailType)).setup().get();
		assertEquals(View.GONE, phoneless.findViewById(R.id.tel).getVisibility());

		shadowOf(list).performItemClick(1);
		Activity page = Robolectric.buildActivity(detailType, started(screen, detailType)).setup().get();
		ViewPager banner = page.findViewById(R.id.vp);
		// The banner fills after loading, so the wait is on its page count: 2 ads for community 1
		// and 1 for community 2.
		waitFor(() -> banner.getAdapter().getCount() == ads);
		assertEquals(firstAd, text(page, R.id.tvTitle));
		assertEquals(title, text(page, R.id.title));
		// The detail shows the row's summary in tvRed, whereas the list row holds the offer there.
		assertEquals(summary, text(page, R.id.tvRed));
		return page;
	}

	@Test
	public void saleListsHousesOnSaleAndARowOpensItsDetailWithTheCommunitysBanner() {
		Activity page = detail(Sale.class, Sale_Detail.class, "1", "翠湖花园 三室两厅", "总价320万",
				"128平方米，南北通透，精装修。", 2, "翠湖花园业主节");
		assertEquals("2026-03-02", text(page, R.id.tvTime));
		assertEquals("位于小区中心，12层，电梯房，近地铁站，业主诚心出售。", text(page, R.id.tvDes));
		assertDials(page, "13900000011");
	}

	@Test
	public void rentalListsHousesForRentAndARowOpensItsDetailWithTheCommunitysBanner() {
		Activity page = detail(Rental.class, Rental_detail.class, "2", "翠湖花园 一室一厅", "月租3200元",
				"52平方米，家电齐全，拎包入住。", 1, "阳光新城欢迎您");
		assertEquals("2026-03-06", text(page, R.id.tvTime));
		assertEquals("8层，安静朝南，押一付三。", text(page, R.id.tvDes));
		assertDials(page, "13900000012");
	}

	@Test
	public void saleAndRentalLoadMoreAppendTheNextPageAndCompleteOnFailure() throws Exception {
		signIn("1");
		// Both screens page the same listings table, each starting from the first record with its
		// own status.
		pages(server, Sale.class, R.id.LV, "listings", server.first("listings", "status", "sale"), 30);
		pages(server, Rental.class, R.id.LV, "listings", server.first("listings", "status", "rental"), 30);
	}
}
