/*
 * Tests sign-in, the choice of community and the activation of a new account against the server,
 * reading what the screens save in the config shared preferences: the phone under phone, the
 * communities as JSON under shequs and the chosen community under ID. Outcomes are read from
 * toasts, from the intents the screens start and from those saved values. Activation runs in
 * order: request a code, which the server records, enter it, set a password in a popup, then pick
 * a community in a dialog before the splash screen opens.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.baisheng.activity.UserCommunityId;
import com.example.baisheng.layout.MyDialog;
import com.example.baisheng.layout.MyRegistration;

/** Sign-in, the choice of community and the activation of a new account. */
public class SignInTest extends AppTest {

	private static SharedPreferences prefs() {
		// Opens the same preferences file the screens write, so values they save are visible here
		// and values put here are read by them.
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Returns null when the screen started nothing, which lets tests assert that a refusal
		// opened no screen.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static LoginActivity signInWith(String phone, String password) {
		// Texts are set directly on the fields before the login tap; the screen is returned
		// because the answer arrives later and callers wait for its outcome.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login.getWindow().getDecorView(), R.id.et_phone, phone);
		type(login.getWindow().getDecorView(), R.id.et_pwd, password);
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	@Test
	public void rightPasswordSavesPhoneAndCommunitiesAndOpensCommunityChoice() {
		LoginActivity login = signInWith(PHONE, PASSWORD);
		// Waiting with peek leaves the intent in place for started to pop and check.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(UserCommunityId.class.getName(), started(login));
		assertEquals(PHONE, prefs().getString("phone", null));
		assertTrue(prefs().getString("shequs", "").contains("阳光新城"));
	}

	@Test
	public void emptyFieldSendsNothingAndWrongPasswordIsRefused() throws Exception {
		LoginActivity login = signInWith(PHONE, "");
		// The empty password is refused with a toast at once; the sleep and a main-looper idle
		// give any request time to come back, and an unset phone shows no answer was saved.
		assertEquals("用户名或密码不能为空!", ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertNull("an answer would have saved the phone", prefs().getString("phone", null));

		LoginActivity wrong = signInWith(PHONE, "654321");
		waitFor(() -> "手机号或者密码错误!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(started(wrong));
	}

	@Test
	public void choosingACommunitySavesItsIdAndOkReturnsToSplash() {
		// The community list is written straight into the preferences, as sign-in would, so the
		// choice screen shows two rows without a server.
		prefs().edit().putString("shequs", "[{\"communityId\":\"1\",\"name\":\"翠湖花园\"},"
				+ "{\"communityId\":\"2\",\"name\":\"阳光新城\"}]").commit();
		UserCommunityId choose = Robolectric.buildActivity(UserCommunityId.class).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.LvIde);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(1);
		// Clicking row 1 saves that row's communityId, "2", and gives its row the highlight colour
		// while row 0 has another.
		assertEquals("2", prefs().getString("ID", null));
		int highlight = choose.getResources().getColor(R.color.color_gray_redqian);
		assertEquals(highlight, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
		assertTrue(highlight != ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());

		choose.findViewById(R.id.bttton_ok).performClick();
		// Splash then opens Home (SplashActivityTest)
		assertEquals(SplashActivity.class.getName(), started(choose));
	}

	@Test
	public void activationByCodeAndPasswordThenSignInWithIt() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_regist).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MyRegistration.class.getName(), next.getComponent().getClassName());
		MyRegistration reg = Robolectric.buildActivity(MyRegistration.class, next).setup().get();
		View screen = reg.getWindow().getDecorView();
		type(screen, R.id.et_rephone, NEW_PHONE);
		reg.findViewById(R.id.btn_getyzm).performClick();
		waitFor(() -> server.smsCode(NEW_PHONE) != null);
		String code = server.smsCode(NEW_PHONE);

		// The wrong code always differs from the real one: a code ending in 0 gets "000001", any
		// other gets "000000". A wrong code must show no password popup.
		type(screen, R.id.et_yzm, code.endsWith("0") ? "000001" : "000000");
		reg.findViewById(R.id.tv_zhu).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		type(screen, R.id.et_yzm, code);
		reg.findViewById(R.id.tv_zhu).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		assertEquals(NEW_PHONE, prefs().getString("phone", null));

		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.submit).performClick();
		// The popup refuses an empty password and then a mismatched repeat, each with a toast,
		// before a matching pair opens the community dialog.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(popup, R.id.password, "654321");
		type(popup, R.id.perpassword, "654322");
		popup.findViewById(R.id.submit).performClick();
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		type(popup, R.id.perpassword, "654321");
		popup.findViewById(R.id.submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog);

		MyDialog dialog = (MyDialog) ShadowDialog.getLatestDialog();
		Spinner communities = (Spinner) dialog.findViewById(R.id.sp_city);
		assertEquals("翠湖花园", communities.getAdapter().getItem(0));
		// The dialog lists the communities with the first shown, and its first community's id,
		// "1", is saved before OK opens the splash screen.
		waitFor(() -> "1".equals(prefs().getString("ID", null)));
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(SplashActivity.class.getName(), started(reg));

		// The new account then signs in with its new password like any other.
		LoginActivity again = signInWith(NEW_PHONE, "654321");
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(UserCommunityId.class.getName(), started(again));
	}

	@Test
	public void onlyAKnownUnactivatedPhoneGetsACode() {
		MyRegistration reg = Robolectric.buildActivity(MyRegistration.class).setup().get();
		// Asking for a code is refused for an empty phone, for an account that is already active
		// and for a phone the server does not know; no code is recorded for the active one.
		reg.findViewById(R.id.btn_getyzm).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(reg.getWindow().getDecorView(), R.id.et_rephone, PHONE);
		reg.findViewById(R.id.btn_getyzm).performClick();
		waitFor(() -> "该账户已激活，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
		type(reg.getWindow().getDecorView(), R.id.et_rephone, "13900000000");
		reg.findViewById(R.id.btn_getyzm).performClick();
		waitFor(() -> "该手机号不是小区业主".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.smsCode(PHONE));
		// Confirming with an empty code is refused with a toast at once.
		reg.findViewById(R.id.tv_zhu).performClick();
		assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
	}
}
