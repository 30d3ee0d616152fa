/*
 * Shows a single item from the title, date, body text and phone extras of the launching intent.
 * onCreate reads the extras, then findViewById binds the views before setPage fills them. A
 * "联系电话:" line always shows the phone, and the phone view either opens the dialer or is hidden
 * when no number is given.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXLiCai_Detail extends BaseActivity{
	private TextView title,tv_date,tv_des,tel,tv_digest;
	private String title2,des,published,phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle=getIntent().getExtras();
		setContentView(R.layout.licai_detail);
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
		// The field tv_des is bound to the layout's tv_content view and receives the des extra.
		tv_des = (TextView) findViewById(R.id.tv_content);
		tel = (TextView) findViewById(R.id.tel);
		tv_digest = (TextView) findViewById(R.id.tv_digest);
	}
	private void setPage() {
		title.setText(title2);
		tv_date.setText(published);
		tv_des.setText(des);
		// A null phone still shows the label, followed by an empty number.
		tv_digest.setText("联系电话:"+(phone == null ? "" : phone));
		// An empty or null phone hides the dial view instead of attaching a listener.
		if(phone != null && phone.length() > 0){
			tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+phone));
					startActivity(intent);
				}
			});
		} else {
			tel.setVisibility(View.GONE);
		}
	}
}
