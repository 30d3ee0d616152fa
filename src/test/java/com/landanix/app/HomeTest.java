/*
 * Checks the home screen and the shop screen. The home grid must open each expected screen and a
 * web page, and the user icon must open the personal centre. The ad banner must show only the
 * signed-in community's ads and start turning again after being reattached. The shop banner must
 * stand still while paused and advance one page per interval after resume. A shop with fewer
 * categories must show them plus an "all" cell, each opening the classify screen with the right
 * extras.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baisheng.layout.BaiSheng;
import com.example.baisheng.layout.BaiShengClassify;
import com.example.baisheng.layout.BoJin_Housekeeper;
import com.example.baisheng.layout.Rental;
import com.example.baisheng.layout.Sale;
import com.example.baisheng.layout.UserGeren;
import com.example.baisheng.layout.WonderfulActivity;
import com.example.baisheng.layout.ZXEnjoy;

public class HomeTest extends AppTest {

	/**
	 * Grid targets are checked first, because they need no server data; the banner checks follow
	 * once its ads arrive.
	 */
	@Test
	public void gridOpensEachScreenAndBannerShowsTheCommunitysAds() {
		signIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.list_home);
		// Expected targets for grid positions 0 to 8, in order.
		Class<?>[] screens = { NoticeActivity.class, RepairClassify.class, WonderfulActivity.class,
				CommunityCollegeActivity.class, BoJin_Housekeeper.class, ZXEnjoy.class, BaiSheng.class,
				Sale.class, Rental.class };
		// Ten cells: the nine screens above, with position 9 opening a web page instead.
		assertEquals(10, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// The last cell starts an ACTION_VIEW intent with an http URI rather than an activity of
		// the app.
		grid.performItemClick(null, 9, 9);
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals("http", about.getData().getScheme());
		home.findViewById(R.id.iv_data).performClick();
		assertEquals(UserGeren.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		TextView title = (TextView) home.findViewById(R.id.tvTitle);
		// The ads arrive asynchronously, so the main looper is pumped until the first ad's title
		// is shown.
		waitFor(() -> "翠湖花园业主节".equals(title.getText().toString()));
		ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		// Community "1" has two ads, and each ad gets one indicator dot.
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicatorLayout)).getChildCount());
		// Changing the page updates the title right away, with no need to pump the looper.
		vp.setCurrentItem(1);
		assertEquals("物业便民服务", title.getText().toString());
	}

	@Test
	public void bannerHoldsOnlyTheSignedInCommunitysAds() {
		// Signing in to community "2" must show only that community's single ad.
		signIn("2");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView title = (TextView) home.findViewById(R.id.tvTitle);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("阳光新城欢迎您", title.getText().toString());
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
	}

	@Test
	public void adBannerTurnsAgainWhenAttachedAgain() {
		signIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		// Waits until both ads are in the pager, so a turn has somewhere to go.
		waitFor(() -> vp.getAdapter().getCount() == 2);
		View banner = home.findViewById(R.id.scrollpic);
		ViewGroup parent = (ViewGroup) banner.getParent();
		int at = parent.indexOfChild(banner);
		// Removing the banner and adding it back at the same index detaches and reattaches it,
		// just as the test name describes.
		parent.removeView(banner);
		parent.addView(banner, at);
		// No page turn happens immediately on reattach.
		assertEquals(0, vp.getCurrentItem());
		waitFor(() -> vp.getCurrentItem() == 1); // the first turn comes after 3 s
	}

	@Test
	public void shopBannerStandsStillWhilePausedAndRunsOneTimerAfterResume() {
		signIn("1");
		ActivityController<BaiSheng> screen = Robolectric.buildActivity(BaiSheng.class).setup();
		BaiSheng shop = screen.get();
		// Waits until the shop grid has eight rows, so the banner has been set up before the
		// pause.
		ShopBrowseTest.rows(shop, R.id.list_baisheng, 8);
		ViewPager pager = (ViewPager) shop.findViewById(R.id.viewpage);
		screen.pause();
		int paused = pager.getCurrentItem();
		// idleFor moves the looper clock on 8 s and runs any messages that fall due; the page must
		// not change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(paused, pager.getCurrentItem());
		// Pausing must leave no message with what 0 queued on the shop's handler.
		assertFalse(shop.handler.hasMessages(0));

		screen.resume();
		// After resume, the banner turns one page from where it stopped.
		waitFor(() -> pager.getCurrentItem() == paused + 1);
		// Each further 4 s advances exactly one page; a second running timer would advance it more
		// than one page per interval.
		for (int step = 2; step <= 3; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
			assertEquals(paused + step, pager.getCurrentItem());
		}
	}

	@Test
	public void shopWithFewerThanSevenCategoriesShowsThemAndAll() throws Exception {
		signIn("1");
		// Trims the server's categories to five before the shop screen opens, so it loads only
		// those.
		JSONArray categories = server.table("categorys");
		while (categories.length() > 5) {
			categories.remove(5);
		}
		BaiSheng shop = ShopBrowseTest.open(BaiSheng.class, new Intent());
		// Six cells: the five categories plus the appended "全部" cell.
		AdapterView<?> grid = ShopBrowseTest.rows(shop, R.id.list_baisheng, 6);
		assertEquals("全部", ShopBrowseTest.text(grid.getChildAt(5), R.id.tv_item));
		// The "全部" cell's icon must come from R.drawable.all.
		assertEquals(R.drawable.all, shadowOf(((ImageView) grid.getChildAt(5).findViewById(R.id.iv_item))
				.getDrawable()).getCreatedFromResId());
		// The "全部" cell opens the classify screen with selection 0 and categoryId 1, while the
		// fifth category opens it with selection 4 and categoryId 5.
		ShopBrowseTest.assertOpens(ShopBrowseTest.click(shop, grid, 5), BaiShengClassify.class, "selection", 0,
				"categoryId", 1);
		ShopBrowseTest.assertOpens(ShopBrowseTest.click(shop, grid, 4), BaiShengClassify.class, "selection", 4,
				"categoryId", 5);
	}
}
