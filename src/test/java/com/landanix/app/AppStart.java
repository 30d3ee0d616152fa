package com.landanix.app;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The start command (README): starts the server stand-in, launches SplashActivity under
 * Robolectric as a new user would, lets it open its next screen (Welcome), then signs in with the
 * sample client, chooses a community and reaches Home; prints each screen's class and visible
 * texts with a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("server stand-in: " + server.base());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash, "1-splash");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Activity welcome = open(splash);
		show(welcome, "2-welcome");

		// the new user goes on: sign in with the sample client, choose a community, then Home
		welcome.findViewById(R.id.button).performClick();
		Activity login = open(welcome);
		((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
		((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
		show(login, "3-login");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity community = open(login);
		ListView communities = (ListView) community.findViewById(R.id.LvIde);
		shadowOf(communities).performItemClick(0);
		show(community, "4-community");
		community.findViewById(R.id.bttton_ok).performClick();
		Activity splashAgain = open(community);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Activity home = open(splashAgain);
		Thread.sleep(1000);
		waitFor(() -> true);
		show(home, "5-home");
	}

	/** Builds the screen that the activity started last, as Android would. */
	private static Activity open(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, next).setup().get();
		waitFor(() -> true);
		Thread.sleep(500);
		waitFor(() -> true);
		return activity;
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("== " + activity.getClass().getName());
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
