/*
 * Robolectric tests of the launch flow. The splash screen shows its version and starts the push
 * service while it is set up. After a second on the main looper it opens either the welcome
 * screen, when no flag has been stored, or home, when "is_first" is stored as false. The welcome
 * screen's button then opens login.
 */
package com.landanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.TextView;

import com.example.baisheng.activity.WelcomeYouActivity;
import com.example.baisheng.utils.SharedPreferencesUtil;
import com.tencent.android.tpush.service.XGPushService;

public class SplashActivityTest extends AppTest {

	@Test
	public void firstLaunchShowsVersionThenWelcomeWhoseButtonOpensLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("V 1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());

		// Runs main-looper tasks due within one second so the splash screen's delayed switch
		// fires. Without this, no next activity would have been recorded yet.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeYouActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Builds the welcome screen from the exact intent the splash screen started, so it
		// receives whatever extras the splash put there.
		WelcomeYouActivity welcome = Robolectric.buildActivity(WelcomeYouActivity.class, next).setup().get();
		welcome.findViewById(R.id.button).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void laterLaunchOpensHome() {
		// Stores the flag before the splash screen is built, so the splash reads false and picks
		// home instead of the welcome screen.
		SharedPreferencesUtil.saveBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "is_first", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashStartsThePushService() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The looper is never idled in this test, so the push service must already have been
		// started during setup.
		Intent service = shadowOf(splash.getApplication()).getNextStartedService();
		assertEquals(XGPushService.class.getName(), service.getComponent().getClassName());
	}
}
