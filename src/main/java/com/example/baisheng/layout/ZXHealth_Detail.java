/*
 * Shows one entry from the extras given by the list screen: title, date, description and a phone
 * number that can be dialled. onCreate reads the extras, binds the views, then setPage fills them
 * and hides the dial control when there is no number.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXHealth_Detail extends BaseActivity {

	private TextView tv_des, tv_date, title, tel, tv_digest;
	private String title2, phone, des, published;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras returns null when the intent carries none; getString returns null for any key
		// that is absent.
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.health_detail);
		title2 = bundle.getString("title");
		phone = bundle.getString("phone");
		des = bundle.getString("des");
		published = bundle.getString("published");
		findViewById();
		setPage();

	}

	private void findViewById() {
		title = (TextView) findViewById(R.id.title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_des = (TextView) findViewById(R.id.tv_content);
		tel = (TextView) findViewById(R.id.tel);
		tv_digest = (TextView) findViewById(R.id.tv_digest);
	}

	private void setPage() {
		title.setText(title2);
		tv_date.setText(published);
		tv_des.setText(des);
		// A missing phone shows the label with nothing after it, rather than the text "null".
		tv_digest.setText("联系电话:" + (phone == null ? "" : phone));
		// The tel view gets a click handler only for a non-empty number; otherwise GONE removes it
		// from the layout.
		if (phone != null && phone.length() > 0) {
			tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call.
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
