/*
 * Shows a single item whose title, publish date, summary, body text and phone number arrive as
 * extras on the launching intent. onCreate copies the extras into fields, findViewById binds the
 * views, and setPage fills them, so the two helpers must run in that order. A non-empty phone
 * makes the phone view open the dialer; otherwise that view is hidden.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXHotel_Detail extends BaseActivity{
	private static final String TextView = null;
	private TextView title,tv_date,tv_des,tv_sign_up,tel,tv_content;
	private String title2,published,des,summary,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the launching intent to carry an extras Bundle; each key that is missing reads
		// back as null.
		Bundle bundle=this.getIntent().getExtras();
		setContentView(R.layout.zxhotel_detail);
		title2 =bundle.getString("title");
		published =bundle.getString("published");
		des =bundle.getString("des");
		System.out.println(des);
		phone =bundle.getString("phone");
		summary =bundle.getString("summary");
		// Calls the class's own no-argument helper, not Activity.findViewById(int).
		findViewById();
		setPage();
	}
	private void findViewById() {
		title = (TextView) findViewById(R.id.title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_des = (TextView) findViewById(R.id.tv_des);
		tv_sign_up = (TextView) findViewById(R.id.tv_sign_up);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tel = (TextView) findViewById(R.id.tel);
	}
	private void setPage() {
		title.setText(title2);
		tv_date.setText(published);
		tv_content.setText(des);
		tv_des.setText(summary);
		// The sign-up view is always hidden on this page.
		tv_sign_up.setVisibility(View.GONE);
		if(phone != null && phone.length() > 0){
			tel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					// ACTION_DIAL only opens the dialer with the number filled in, e.g. phone
					// "12345" becomes "tel:12345"; the user still places the call.
					intent.setData(Uri.parse("tel:"+phone));
					startActivity(intent);
				}
			});
		} else {
			tel.setVisibility(View.GONE);
		}
	}
}
