/*
 * Shows a software screen whose button asks UmengUpdateAgent to check for a new app version on
 * demand.
 */
package com.example.baisheng.layout;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.umeng.update.UmengUpdateAgent;
import com.landanix.app.R;

public class SoftwareRuanjian extends BaseActivity {

	TextView tvVersion;
	Button bt_update;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_ruanjian_layout);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		bt_update = (Button) findViewById(R.id.bt_update);
		// Each tap starts a new check through UmengUpdateAgent.forceUpdate, with this activity as
		// the context.
		bt_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//友盟更新
				UmengUpdateAgent.forceUpdate(SoftwareRuanjian.this);
			}
		});
	}


}
