/*
 * Shows one club entry passed in the launching intent's extras, as LaMaClub's item click sends
 * them. The title, publish time, summary and description fill text views, and the tel view opens
 * the dialer when a phone number is present. onCreate reads the extras before findViewById and
 * setpage, since setpage writes those fields into the views that findViewById assigns.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class LaMaClubDetail extends BaseActivity {

	private TextView tv_title, tvTime, tvDes, content;
	private TextView tel;
	private String title;
	private String img;
	private String phone;
	private String published;
	private String summary;
	private String des;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lama_club_detail);

		Bundle bundle = getIntent().getExtras();

		title = bundle.getString("title");
		img = bundle.getString("img");
		phone = bundle.getString("phone");
		published = bundle.getString("published");
		des = bundle.getString("des");
		summary = bundle.getString("summary");

		findViewById();
		setpage();

	}

	private void findViewById() {

		tv_title = (TextView) findViewById(R.id.title);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvDes = (TextView) findViewById(R.id.tvDes);
		content = (TextView) findViewById(R.id.content);
		tel = (TextView) findViewById(R.id.tel);
	}

	private void setpage() {
		tv_title.setText(title);
		tvTime.setText(published);
		tvDes.setText(summary);
		content.setText(des);
		// An empty or absent phone hides the tel view instead of wiring a click. ACTION_DIAL only
		// prefills the number; the user still places the call.
		if (phone != null && phone.length() > 0) {
			tel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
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
