/*
 * Robolectric tests of the activity list and its detail screen. The list holds two rows and loads
 * pictures into them. The first row's detail shows its fields and dials its phone number, while
 * the second row's detail hides the dial button.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baisheng.layout.WonderfulActivity;
import com.example.baisheng.layout.WonderfulDetail;

public class WonderfulTest extends AppTest {

	/**
	 * Set by open() so a test can build row views from the same adapter after the detail is
	 * opened.
	 */
	private ListView lv;

	/**
	 * Signs in and waits for the list's two rows, then clicks the given row. It returns the detail
	 * screen built from the started intent after checking that the intent targets WonderfulDetail.
	 */
	private WonderfulDetail open(int row) {
		signIn("1");
		WonderfulActivity list = Robolectric.buildActivity(WonderfulActivity.class).setup().get();
		lv = (ListView) list.findViewById(R.id.listView1);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(null, row, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(WonderfulDetail.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WonderfulDetail.class, intent).setup().get();
	}

	@Test
	public void listWithPicturesOpensDetailThatDials() {
		WonderfulDetail detail = open(0);
		// A null convertView makes the adapter build a fresh row view, which the test inspects on
		// its own.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("亲子运动会", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		ImageView pic = (ImageView) row.findViewById(R.id.iv_pic);
		// The picture arrives asynchronously; the test waits until a bitmap exactly 160 pixels
		// wide has been set.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 160);

		assertEquals("亲子运动会", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("2024-05-08", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
		assertEquals("全家一起来运动", ((TextView) detail.findViewById(R.id.tvDes)).getText().toString());
		assertEquals("6月1日上午在小区球场举行亲子运动会，设跳绳、接力等项目。",
				((TextView) detail.findViewById(R.id.content)).getText().toString());
		// ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
		detail.findViewById(R.id.tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-50001111", dial.getDataString());
	}

	@Test
	public void activityWithoutPhoneHidesTheDialButton() {
		WonderfulDetail detail = open(1);
		assertEquals("邻里书画展", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.tel).getVisibility());
	}
}
