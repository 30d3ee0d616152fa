/*
 * Shows a notice's title, time and body, taken from the launching intent's extras under the keys
 * title, data and des.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class NoticeDetail extends BaseActivity {
	private String data;
	private TextView tvTime;
	private String title;
	private String des;
	private String imgurl;
	private TextView tvTitle;
	private TextView tvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		des = bundle.getString("des");
		data = bundle.getString("data");
		imgurl = bundle.getString("imgurl");
		// The views must be looked up before setPage writes to them. This no-argument findViewById
		// is this class's own helper, not the framework's.
		findViewById();
		setPage();
	}

	private void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvContent = (TextView) findViewById(R.id.tvContent);
	}
	
	private void setPage(){
		tvTitle.setText(title);
		tvTime.setText(data);
		tvContent.setText(des);
	}
	
}
