package com.landanix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;

import com.example.baisheng.utils.SharedPreferencesUtil;

import standin.StandInServer;

/**
 * Base of the app's tests: the server stand-in runs in-process with its seed data reloaded before
 * each test, and the app's setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The activated client of the seed data, and its password. */
	protected static final String PHONE = "13800000001", PASSWORD = "123456";
	/** The seed's client that is not activated yet. */
	protected static final String NEW_PHONE = "13800000002";

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.shared();
		server.reset();
		// SharedPreferencesUtil keeps the prefs of the first test's application in a static field
		Field prefs = SharedPreferencesUtil.class.getDeclaredField("sharedPreferences");
		prefs.setAccessible(true);
		prefs.set(null, null);
	}

	/** Signs in as the app does: saves the phone and the chosen community in prefs "config". */
	protected void signIn(String communityId) {
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
				.edit().putString("phone", PHONE).putString("ID", communityId).commit();
	}

	/** Runs the main looper until the condition holds (the stand-ins answer on worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
