/*
 * Shows the welcome layout and waits for its single button, which opens the login screen.
 */
package com.example.baisheng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.LoginActivity;
import com.landanix.app.R;

/**
 * 首次启动的欢迎页
 */
public class WelcomeYouActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomelayout);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WelcomeYouActivity.this, LoginActivity.class));
				// Finishing here removes the welcome page from the back stack, so Back from login
				// never returns to it.
				finish();
			}
		});
	}
}
