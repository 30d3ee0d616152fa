package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.example.baisheng.layout.BaiSheng;
import com.example.baisheng.layout.BoJin_Housekeeper;
import com.example.baisheng.layout.Rental;
import com.example.baisheng.layout.Sale;
import com.example.baisheng.layout.UserGeren;
import com.example.baisheng.layout.WonderfulActivity;
import com.example.baisheng.layout.ZXEnjoy;

public class HomeTest extends AppTest {

	@Test
	public void gridOpensEachScreenAndBannerShowsTheCommunitysAds() {
		signIn("1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.list_home);
		Class<?>[] screens = { NoticeActivity.class, RepairClassify.class, WonderfulActivity.class,
				CommunityCollegeActivity.class, BoJin_Housekeeper.class, ZXEnjoy.class, BaiSheng.class,
				Sale.class, Rental.class };
		assertEquals(10, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		grid.performItemClick(null, 9, 9);
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals("http", about.getData().getScheme());
		home.findViewById(R.id.iv_data).performClick();
		assertEquals(UserGeren.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		TextView title = (TextView) home.findViewById(R.id.tvTitle);
		waitFor(() -> "翠湖花园业主节".equals(title.getText().toString()));
		ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicatorLayout)).getChildCount());
		vp.setCurrentItem(1);
		assertEquals("物业便民服务", title.getText().toString());
	}

	@Test
	public void bannerHoldsOnlyTheSignedInCommunitysAds() {
		signIn("2");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TextView title = (TextView) home.findViewById(R.id.tvTitle);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("阳光新城欢迎您", title.getText().toString());
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
	}
}
