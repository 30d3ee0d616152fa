/*
 * Shows the app version on a splash screen, then after one second opens the welcome screen on the
 * first launch, or HomeActivity on later launches. onCreate sets the version label, schedules that
 * routing through enterHome and starts a silent Umeng update check. It also registers with XG push
 * and starts the XGPushService.
 */
package com.landanix.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.example.baisheng.activity.WelcomeYouActivity;
import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.utils.SharedPreferencesUtil;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.update.UmengUpdateAgent;

/**
 * 闪屏界面
 * 
 */

public class SplashActivity extends BaseActivity {
	private TextView tv_version;
	private TextView tv_update_info;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// getVersionName returns an empty string when the package lookup fails, so the label then
		// reads "V ".
		tv_version.setText("V " + getVersionName());
		tv_update_info = (TextView) findViewById(R.id.tv_update_info);
		sp.getBoolean("update", false);
		enterHome();
		// Allows the update check on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateUIStyle(0);
		UmengUpdateAgent.silentUpdate(this);

		Context context = getApplicationContext();
		XGPushManager.registerPush(context);
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
	}

	private void enterHome() {

		/**
		 * 让闪屏界面多形象一会
		 * 
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				// "is_first" defaults to true, so a fresh install goes to WelcomeYouActivity.
				// Saving false right after makes every later launch go to HomeActivity.
				boolean bl = SharedPreferencesUtil.getBoolena(
						getApplicationContext(), "is_first", true);

				if (bl) {
					SharedPreferencesUtil.saveBoolean(getApplicationContext(),
							"is_first", false);
					Intent intent = new Intent(SplashActivity.this,
							WelcomeYouActivity.class);
					startActivity(intent);
					finish();
					finish();

				} else {
					Intent intent = new Intent(SplashActivity.this,
							HomeActivity.class);
					// CLEAR_TOP removes any activities above an existing HomeActivity in the task,
					// so it comes to the front.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
				finish();
			};
		};
		// The routing runs once, 1000 ms after onCreate, which is how long the splash screen stays
		// visible.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	private void checkUpdate() {

	}

	/**
	 * 获取清单文件中的版本名称
	 */
	private String getVersionName() {

		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
