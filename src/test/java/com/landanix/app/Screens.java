package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baisheng.view.CustomListView;

import standin.StandInServer;

/** Reading screens in tests: list rows (after the one header row), texts, and the dial button. */
final class Screens {

	/** Data rows of a pull-to-refresh list: all but its header and footer. */
	static int rows(ListView list) {
		// With no adapter yet this gives 0, so a wait on a row count keeps polling instead of
		// failing.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** The text of a view in the row at that list position (data rows start at 1). */
	static String rowText(ListView list, int position, int id) {
		// Passing no view to reuse builds a fresh row, so this reads rows that are off screen or
		// not laid out yet.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Clicks the dial button and checks that it opens the dialer with that number. */
	static void assertDials(Activity activity, String phone) {
		activity.findViewById(R.id.tel).performClick();
		// This takes the intent off the queue, so a later call sees the activity started after it.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getDataString());
	}

	/** The screen that the activity started last, of that class. */
	static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Gives the table size - 1 copies of the record (the last without its description), so that its
	 * list, of two records in the seed, has one row beyond its first page, and opens the list:
	 * load-more appends that row, which opens, a pull shows the first page alone again, and a
	 * load-more that the server fails (on a record it cannot read) completes, with a message.
	 */
	static void pages(StandInServer server, Class<? extends Activity> type, int listId, String table,
			JSONObject record, int size) throws JSONException {
		JSONArray records = server.table(table);
		// The loop starts at 1 and adds size - 1 copies. With two records in the seed, the table
		// holds size + 1: for size 10, 2 + 9 = 11, one beyond a page of 10.
		for (int i = 1; i < size; i++) {
			// Each copy is parsed from text, so removing the description below changes only the
			// last record.
			records.put(new JSONObject(record.toString()));
		}
		records.getJSONObject(records.length() - 1).remove("description");
		Activity screen = Robolectric.buildActivity(type).setup().get();
		CustomListView list = screen.findViewById(listId);
		AppTest.waitFor(() -> rows(list) == size);
		// The header sits at 0 and data rows at 1 to size, so size + 1 is the footer.
		View footer = list.getAdapter().getView(size + 1, null, list);
		footer.performClick();
		AppTest.waitFor(() -> rows(list) == size + 1);
		// After the append, data rows run from 1 to size + 1, so this opens the appended row.
		shadowOf(list).performItemClick(size + 1);
		list.setSelection(0); // back at the top, the list is pulled
		// The pull is made from touch events, so the list is laid out before they are sent.
		ShopBrowseTest.layout(screen);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Down at y 0, then move and up at y 1000: one 1000-pixel drag downwards.
			list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 1000, 0));
		}
		AppTest.waitFor(() -> rows(list) == size);
		// A bare number cannot be read as a record, so the next page fails on the server.
		records.put(0);
		footer.performClick();
		TextView more = footer.findViewById(R.id.load_more);
		// The footer's label goes back to its idle text only when the load has completed, failure
		// included.
		AppTest.waitFor(() -> "点击加载更多".equals(more.getText().toString()));
		assertNotNull(ShadowToast.getLatestToast());
		// This takes the number out again, so the table is back to size + 1 records.
		records.remove(records.length() - 1);
	}
}
