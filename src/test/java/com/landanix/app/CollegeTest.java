/*
 * Exercises the community college screen while signed in to community "1". The three entries each
 * open their list screen, show the expected row titles, and lead from the first row to a detail
 * screen with the expected texts. The other tests edit rows of the test server's data before any
 * screen loads, to check that the detail screens hide the dial button when a phone is empty or
 * absent. AppTest reloads that data before each test, so these edits do not carry over between
 * tests.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.baisheng.layout.LaMaClub;
import com.example.baisheng.layout.LaMaClubDetail;
import com.example.baisheng.layout.SeniorSchool;
import com.example.baisheng.layout.SeniorSchoolDetail;
import com.example.baisheng.layout.VCSchool;

public class CollegeTest extends AppTest {

	/** Opens entry i of the college, then its first row; returns the detail screen. */
	@SuppressWarnings("unchecked")
	private Activity entryThenFirstRow(CommunityCollegeActivity college, int i, Class<?> list, Class<?> detail,
			String... titles) throws Exception {
		// The entry list of the college screen, whose rows are the three course kinds.
		ListView entries = (ListView) college.findViewById(R.id.lv);
		// Calls the item listener directly at position i without a row view.
		entries.performItemClick(null, i, i);
		// getNextStartedActivity removes the intent it returns, so each call sees only the newest
		// started screen.
		Intent intent = shadowOf(college).getNextStartedActivity();
		assertEquals(list.getName(), intent.getComponent().getClassName());
		// Building with the captured intent passes its extras to the screen; setup runs create,
		// start and resume.
		Activity screen = Robolectric.buildActivity((Class<Activity>) list, intent).setup().get();
		ListView lv = (ListView) screen.findViewById(R.id.listView1);
		// The rows load on worker threads, so the main looper is pumped until an adapter with
		// exactly as many rows as expected titles is attached.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == titles.length);
		for (int row = 0; row < titles.length; row++) {
			// getView builds a fresh row whose tv_digest holds the title.
			TextView title = (TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_digest);
			assertEquals(titles[row], title.getText().toString());
		}
		// Position 0 opens the first course, whose values the callers then check on the detail
		// screen.
		lv.performItemClick(null, 0, 0);
		intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity((Class<Activity>) detail, intent).setup().get();
	}

	/**
	 * Reads a TextView's current text as a plain String.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void threeEntriesListTheCommunitysCoursesAndOpenTheirDetail() throws Exception {
		signIn("1");
		CommunityCollegeActivity college = Robolectric.buildActivity(CommunityCollegeActivity.class).setup().get();
		ListView entries = (ListView) college.findViewById(R.id.lv);
		// Confirms that entry 2 is the VC school before it is opened below.
		assertEquals("VC学堂", ((TextView) entries.getAdapter().getView(2, null, entries)
				.findViewById(R.id.tv_digest)).getText().toString());

		Activity senior = entryThenFirstRow(college, 0, SeniorSchool.class, SeniorSchoolDetail.class, "书法班", "太极拳班");
		assertEquals("书法班", text(senior, R.id.title));
		assertEquals("每周二上午上课", text(senior, R.id.tvDes));
		Activity club = entryThenFirstRow(college, 1, LaMaClub.class, LaMaClubDetail.class, "宝宝辅食课堂");
		assertEquals("2024-04-18", text(club, R.id.tvTime));
		// VC courses share SeniorSchoolDetail with the senior school, as VCSchool's click handler
		// shows.
		Activity vc = entryThenFirstRow(college, 2, VCSchool.class, SeniorSchoolDetail.class, "少儿编程体验课");
		assertEquals("用积木编程认识计算机，免费体验。", text(vc, R.id.content));
		// The dial button starts an intent whose data is a tel: URI built from the course's phone.
		vc.findViewById(R.id.tel).performClick();
		assertEquals("tel:021-50005555", shadowOf(vc).getNextStartedActivity().getDataString());
	}

	@Test
	public void anEntryWithAnEmptyPhoneHasNoDialButton() throws Exception {
		signIn("1");
		// The phones are blanked before the college screen is built, so the list requests return
		// the changed rows.
		server.first("elderlycolleges", "elderlycollegeId", "1").put("phone", "");
		server.first("freakyclubs", "freakyclubId", "1").put("phone", "");
		CommunityCollegeActivity college = Robolectric.buildActivity(CommunityCollegeActivity.class).setup().get();
		Activity senior = entryThenFirstRow(college, 0, SeniorSchool.class, SeniorSchoolDetail.class, "书法班", "太极拳班");
		assertEquals(View.GONE, senior.findViewById(R.id.tel).getVisibility());
		Activity club = entryThenFirstRow(college, 1, LaMaClub.class, LaMaClubDetail.class, "宝宝辅食课堂");
		assertEquals(View.GONE, club.findViewById(R.id.tel).getVisibility());
	}

	@Test
	public void aClubLackingItsPhoneIsListedAndHasNoDialButton() throws Exception {
		signIn("1");
		// Here the key is removed entirely; the club must still appear in the list, and only its
		// dial button is hidden.
		server.first("freakyclubs", "freakyclubId", "1").remove("phone");
		CommunityCollegeActivity college = Robolectric.buildActivity(CommunityCollegeActivity.class).setup().get();
		Activity club = entryThenFirstRow(college, 1, LaMaClub.class, LaMaClubDetail.class, "宝宝辅食课堂");
		assertEquals("2024-04-18", text(club, R.id.tvTime));
		assertEquals(View.GONE, club.findViewById(R.id.tel).getVisibility());
	}
}
