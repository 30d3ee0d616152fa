/*
 * Robolectric tests of the user center and the screens it opens, run as client "1". They check the
 * profile the center shows, the target screen and clientId extra of each row, name and sex edits,
 * and the password change with its refusals. They also check complaint replies and the
 * one-vote-per-phone star service. Results that depend on a server answer are awaited with waitFor
 * on a condition; refusals made during the click itself are asserted at once.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baisheng.activity.MsageMyXiaoxi;
import com.example.baisheng.activity.MyItemSuggestion;
import com.example.baisheng.activity.UserGerenName;
import com.example.baisheng.activity.UserGerenSex;
import com.example.baisheng.layout.CommunityCultureDetail;
import com.example.baisheng.layout.ModifPwdm;
import com.example.baisheng.layout.MySuggestions;
import com.example.baisheng.layout.Periphery_Shequ;
import com.example.baisheng.layout.ServiceStarLayout;
import com.example.baisheng.layout.SoftwareRuanjian;
import com.example.baisheng.layout.StarDetail;
import com.example.baisheng.layout.UserGeren;

/** The user center (Home's user icon) and the screens it opens. */
public class UserCenterTest extends AppTest {

	/**
	 * Casts the view to TextView, so an id that names another kind of view throws
	 * ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly on the EditText, standing in for the user's typing.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Waits until the latest toast has exactly this text, for toasts that follow a server answer
	 * rather than the click itself.
	 */
	private static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Creates, starts and resumes the screen with the given intent and returns the activity.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Intent carrying clientId "1", the same id the first test expects every user-center row to
	 * pass on.
	 */
	private static Intent client() {
		return new Intent().putExtra("clientId", "1");
	}

	@Test
	public void showsTheClientAndOpensEachAccountScreen() {
		signIn("1");
		UserGeren center = open(UserGeren.class, null);
		// Waits for the name, which arrives after setup. Sex and phone are then asserted directly,
		// as they are expected in the same update.
		waitFor(() -> "张三".equals(text(center, R.id.editor_username)));
		assertEquals("男", text(center, R.id.editor_sex));
		assertEquals(PHONE, text(center, R.id.tvphone));
		// Each row pairs a clickable view id with the screen that click must start.
		Object[][] rows = { { R.id.rl_name, UserGerenName.class }, { R.id.editor_girl, UserGerenSex.class },
				{ R.id.modifyPwd, ModifPwdm.class }, { R.id.btnMessage, MsageMyXiaoxi.class },
				{ R.id.btn_complain, MySuggestions.class }, { R.id.support, ServiceStarLayout.class },
				{ R.id.check, SoftwareRuanjian.class }, { R.id.btnAbout, CommunityCultureDetail.class },
				{ R.id.position, Periphery_Shequ.class } };
		for (Object[] row : rows) {
			center.findViewById((Integer) row[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// click's intent. A row that starts nothing leaves next null, and the test fails with
			// a NullPointerException.
			Intent next = shadowOf(center).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
			assertEquals("1", next.getStringExtra("clientId"));
		}

		SoftwareRuanjian update = open(SoftwareRuanjian.class, null);
		update.findViewById(R.id.bt_update).performClick();
		// Asserted without waiting, so the toast must be shown during the click.
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editedNameAndSexShowInTheUserCenter() {
		signIn("1");
		UserGerenName name = open(UserGerenName.class, client());
		// An empty name is refused with a prompt toast shown during the click.
		name.findViewById(R.id.te_subbaocu).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type(name, R.id.etAddname, "张小三");
		name.findViewById(R.id.te_subbaocu).performClick();
		toast("修改成功");
		UserGerenSex sex = open(UserGerenSex.class, client());
		type(sex, R.id.etAddsex, "女");
		sex.findViewById(R.id.te_subbao).performClick();
		// The sex screen gives no toast here; its field being emptied is taken as the sign that
		// the save finished.
		waitFor(() -> text(sex, R.id.etAddsex).isEmpty());

		// A fresh user center loads the profile again, so it must show the name and sex just
		// saved.
		UserGeren center = open(UserGeren.class, null);
		waitFor(() -> "张小三".equals(text(center, R.id.editor_username)));
		assertEquals("女", text(center, R.id.editor_sex));
	}

	@Test
	public void passwordChangeRefusesEmptyMismatchAndAWrongOldOneThenSignInUsesTheNewOne() {
		// Runs without signIn; the screen is given only the clientId extra.
		ModifPwdm change = open(ModifPwdm.class, client());
		// The clicks walk the local checks in order: empty old password, then missing
		// confirmation, then a mismatch ("abc123" against "abc124"). Each refusal toasts at once.
		change.findViewById(R.id.btnOk_pw).performClick();
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_oldpwd, PASSWORD);
		type(change, R.id.et_newpwd, "abc123");
		change.findViewById(R.id.btnOk_pw).performClick();
		assertEquals("请输入确认新密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.et_verifypwd, "abc124");
		change.findViewById(R.id.btnOk_pw).performClick();
		assertEquals("新密码和确认新密码不一致", ShadowToast.getTextOfLatestToast());
		// With a matching pair but a wrong old password, the refusal comes back from the server,
		// so the toast is awaited.
		type(change, R.id.et_oldpwd, "654321");
		type(change, R.id.et_verifypwd, "abc123");
		change.findViewById(R.id.btnOk_pw).performClick();
		toast("原密码错误");
		type(change, R.id.et_oldpwd, PASSWORD);
		change.findViewById(R.id.btnOk_pw).performClick();
		toast("修改成功");

		// Signing in with the old password now fails and "abc123" succeeds, which shows the change
		// reached the stored account.
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_pwd, PASSWORD);
		login.findViewById(R.id.tv_login).performClick();
		toast("手机号或者密码错误!");
		type(login, R.id.et_pwd, "abc123");
		login.findViewById(R.id.tv_login).performClick();
		toast("登录成功");
	}

	@Test
	public void complaintRowsOpenTheReplyOrTheNoReplyText() {
		signIn("1");
		MySuggestions mine = open(MySuggestions.class, null);
		AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.lv);
		// An adapter being present marks the load as done; the data then hold exactly two
		// complaints.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		String[] shown = new String[2];
		for (int i = 0; i < 2; i++) {
			// Clicks row i with position and id both i, then builds the detail from the intent
			// that click started. Row 0 shows its reply; row 1 has none and shows the fallback
			// text.
			list.performItemClick(null, i, i);
			shown[i] = text(open(MyItemSuggestion.class, shadowOf(mine).getNextStartedActivity()), R.id.my_information);
		}
		assertEquals("物业已于次日更换灯泡，感谢您的反馈。", shown[0]);
		assertEquals("暂时没有反馈,请您稍后查看", shown[1]);
	}

	@Test
	public void starServiceAddsOneVotePerPhone() {
		signIn("1");
		ServiceStarLayout stars = open(ServiceStarLayout.class, null);
		AdapterView<?> grid = (AdapterView<?>) stars.findViewById(R.id.GV);
		// Waits for both the staff grid and the title text before asserting either.
		waitFor(() -> grid.getAdapter() != null && text(stars, R.id.tvQ).length() > 0);
		assertEquals("翠湖花园星级服务评选", text(stars, R.id.tvQ));
		assertEquals(3, grid.getAdapter().getCount());
		// Opens the first of the three staff, whose total starts at 12.
		grid.performItemClick(null, 0, 0);
		StarDetail star = open(StarDetail.class, shadowOf(stars).getNextStartedActivity());
		assertEquals("王师傅", text(star, R.id.tv_name));
		assertEquals("12", text(star, R.id.tvToupiao));

		// The first vote raises the shown total to 13. A second vote from the same phone is
		// refused, and the total stays at 13.
		star.findViewById(R.id.btn_support).performClick();
		waitFor(() -> "13".equals(text(star, R.id.tvToupiao)));
		star.findViewById(R.id.btn_support).performClick();
		toast("您已经为TA点过赞了");
		assertEquals("13", text(star, R.id.tvToupiao));
	}
}
