/*
 * Tests the notice list and detail screens against the test server. Each test signs in, builds
 * NoticeActivity and waits for its adapter. The adapter holds a header at position 0 and a footer
 * at the end, so its count is the number of notices plus two. The tests cover opening a row, the
 * pull-to-refresh gesture, the footer's load-more and paging at 30 notices.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.baisheng.layout.NoticeDetail;
import com.example.baisheng.view.CustomListView;

public class NoticeTest extends AppTest {

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void rowOpensItsNoticeWithTitleTimeAndContent() {
		signIn("1");
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		CustomListView lv = (CustomListView) notices.findViewById(R.id.LV);
		// Five rows here are the header, three notices of community 1 and the footer.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		assertEquals("停水通知", text(lv.getAdapter().getView(1, null, lv), R.id.tvTitle));

		// Position 2 is the second notice, because position 0 is the header.
		lv.performItemClick(null, 2, 2);
		Intent open = shadowOf(notices).getNextStartedActivity();
		assertEquals(NoticeDetail.class.getName(), open.getComponent().getClassName());
		// The detail is built from the started intent, so it receives the same extras the list
		// passed.
		NoticeDetail detail = Robolectric.buildActivity(NoticeDetail.class, open).setup().get();
		assertEquals("电梯年检", text(detail.getWindow().getDecorView(), R.id.tvTitle));
		assertEquals("2024-05-04 10:30:00", text(detail.getWindow().getDecorView(), R.id.tvTime));
		assertTrue(text(detail.getWindow().getDecorView(), R.id.tvContent).startsWith("5月10日起"));
	}

	@Test
	public void pullAndLoadMoreReloadTheCommunitysNoticesAndComplete() {
		signIn("2");
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		CustomListView lv = (CustomListView) notices.findViewById(R.id.LV);
		waitFor(() -> lv.getAdapter() != null);
		ListAdapter rows = lv.getAdapter();
		assertEquals(3, rows.getCount()); // header, the one notice of community 2, footer
		assertEquals("消防演练", text(rows.getView(1, null, lv), R.id.tvTitle));

		// One down-move-up sequence drags 1000 pixels downward, which is enough to put the header
		// into its refreshing state. All three events share one timestamp.
		long now = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1000, 0));
		TextView tips = (TextView) lv.findViewById(R.id.head_tipsTextView);
		assertEquals("正在刷新…", tips.getText().toString());
		TextView lastUpdated = (TextView) lv.findViewById(R.id.head_lastUpdatedTextView);
		// Refresh counts as done once the last-updated label has text. The tip then returns to its
		// idle text, and the count stays 3 because community 2 still has one notice.
		waitFor(() -> lastUpdated.getText().length() > 0);
		assertEquals("下拉刷新", tips.getText().toString());
		assertEquals(3, lv.getAdapter().getCount());

		// Clicking the footer starts load-more. Its label switches to the loading text and then
		// back, and the count stays 3 because there is no second page.
		View footer = rows.getView(2, null, lv);
		footer.performClick();
		TextView more = (TextView) footer.findViewById(R.id.load_more);
		assertEquals("正在加载…", more.getText().toString());
		waitFor(() -> "点击加载更多".equals(more.getText().toString()));
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void loadMoreAppendsTheNextPageAndPullShowsTheFirstAgain() throws Exception {
		signIn("2");
		// Adds 30 notices for community 2 straight into the server table, giving 31 together with
		// the existing one.
		JSONArray all = server.table("announcements");
		for (int n = 1; n <= 30; n++) {
			all.put(new JSONObject().put("communityId", "2").put("title", "通知" + n).put("content", "")
					.put("imgurl", "@img/notice.png").put("createtime", "2024-06-01 08:00:00"));
		}
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		CustomListView lv = (CustomListView) notices.findViewById(R.id.LV);
		// One page of 30 plus header and footer gives 32 rows. The existing notice comes first, so
		// position 30, the last row of the page, is the 29th added notice.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 32); // 30 a page
		assertEquals("通知29", text(lv.getAdapter().getView(30, null, lv), R.id.tvTitle));

		// Position 31 is the footer. Clicking it loads the one remaining notice, so 31 notices
		// plus header and footer make 33 rows.
		lv.getAdapter().getView(31, null, lv).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 33);
		assertEquals("消防演练", text(lv.getAdapter().getView(1, null, lv), R.id.tvTitle));
		assertEquals("通知30", text(lv.getAdapter().getView(31, null, lv), R.id.tvTitle));

		lv.setSelection(0); // back to the top, then pull
		ShopBrowseTest.layout(notices);
		long now = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		lv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1000, 0));
		// The pull reloads only the first page, so the count falls back from 33 to 32.
		waitFor(() -> lv.getAdapter().getCount() == 32);
	}
}
