/*
 * Displays one item passed in the Intent extras by WonderfulActivity: its title, publish time,
 * summary and description, plus a phone field that opens the dialer. onCreate reads the extras
 * before calling findViewById and setPage, because setPage copies those fields into the views
 * found there.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class WonderfulDetail extends BaseActivity {
	private TextView tv_title;
	private TextView tvTime;
	private TextView tvDes;
	private TextView content;
	private TextView tel;
	private String title;
	private String des;
	private String summary;
	private String published;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wonderful_detail);
		// Keys must match those written by the caller. An absent key yields null, and
		// setText(null) shows an empty view.
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("title");
		des = bundle.getString("des");
		summary = bundle.getString("summary");
		published = bundle.getString("published");
		phone = bundle.getString("phone");
		findViewById();
		setPage();
	}

	private void findViewById() {
		tv_title = (TextView) findViewById(R.id.title);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvDes = (TextView) findViewById(R.id.tvDes);
		content = (TextView) findViewById(R.id.content);
		tel = (TextView) findViewById(R.id.tel);
	}

	private void setPage() {
		tv_title.setText(title);
		tvTime.setText(published);
		tvDes.setText(summary);
		content.setText(des);
		// With no phone (absent or empty) the call button is hidden.
		if (phone != null && phone.length() > 0) {
			tel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in and places no call,
					// so no call permission is needed.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			});
		} else {
			tel.setVisibility(View.GONE);
		}
	}
}
