/*
 * Detail screen for one list entry. It reads title, description, phone, image URL and a published
 * value from the intent extras and fills the layout from them. If a phone number is present,
 * tapping the phone view opens the dialer with that number; otherwise the phone view is hidden.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.landanix.app.R;

/**
 * item详细信息页面
 */
public class BoJin_itemHousekwatir extends BaseActivity
{
	private TextView tv_jutitle, tv_date,tv_title, tv_des, tv_digest,it_tvwater;
	private RelativeLayout iv_src;
	private TextView tel;
	private String phone,title2,des,published,imgurl;
	BitmapUtils bitmapUtils;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bitmapUtils = new BitmapUtils(this);
		Bundle bun = getIntent().getExtras();
		setContentView(R.layout.bojinwatir_itemdetail);
		// These keys match the ones set by the list screen's item click. That screen puts no
		// "published" extra, so getString returns null for it.
		title2=bun.getString("title");
		phone=bun.getString("phone");
		des=bun.getString("des");
		published=bun.getString("published");
		imgurl=bun.getString("imgurl");
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(title2);
		// Must run before setPage, which writes to every view looked up here.
		findViewById();
		setPage();
	}

	private void findViewById()
	{
		tv_jutitle = (TextView) findViewById(R.id.tv_jutitle);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_des = (TextView) findViewById(R.id.tv_content);
		tel = (TextView) findViewById(R.id.tel);
		tv_digest = (TextView) findViewById(R.id.tv_digest);
		iv_src = (RelativeLayout) findViewById(R.id.iv_src);
		it_tvwater=(TextView)findViewById(R.id.it_tvwater);
	}

	private void setPage()
	{
		tv_jutitle.setText(title2);
		it_tvwater.setText(title2);
		tv_date.setText(published);
		tv_des.setText(des);
		bitmapUtils.display(iv_src, imgurl);
		// The label is shown even without a phone, with nothing after the prefix.
		tv_digest.setText("联系电话:" + (phone == null ? "" : phone));
		if (phone != null && phone.length()>0 ){
			tel.setOnClickListener(new View.OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					// ACTION_DIAL only opens the dialer with the number filled in. The user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			});
		}else{
			tel.setVisibility(View.GONE);
		}
	}
}
