/*
 * Book list screen with ten detail buttons, each opening its own static page: ZXEnjoy_Book1
 * through ZXEnjoy_Book9, and ZXEnjoy_Book910 for the tenth. initData looks up the buttons after
 * setContentView. setListenet then registers the activity itself as the one listener shared by all
 * ten, and onClick tells them apart by view ID. initData must run before setListenet, because
 * setListenet dereferences the fields that initData fills.
 */
package com.example.baisheng.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Books extends BaseActivity implements View.OnClickListener{
	/**
	 * Typed as plain View because each button is only given a click listener and never needs a
	 * more specific type.
	 */
	private View rl_book1;
	private View rl_book2;
	private View rl_book3;
	private View rl_book4;
	private View rl_book5;
	private View rl_book6;
	private View rl_book7;
	private View rl_book8;
	private View rl_book9;
	private View rl_book10;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxenjoy_books_activity);
		initData();
		setListenet();
		
	}

	private void initData() {
		// Each ID here must also appear as a case in onClick, or that button does nothing when
		// tapped.
		rl_book1 =  findViewById(R.id.btn_xiangqing);
		rl_book2 =  findViewById(R.id.btn_xiangqing02);
		rl_book3 =  findViewById(R.id.btn_xiangqing03);
		rl_book4 =  findViewById(R.id.btn_xiangqing04);
		rl_book5 =  findViewById(R.id.btn_xiangqing05);
		rl_book6 =  findViewById(R.id.btn_xiangqing06);
		rl_book7 =  findViewById(R.id.btn_xiangqing07);
		rl_book8 =  findViewById(R.id.btn_xiangqing08);
		rl_book9 =  findViewById(R.id.btn_xiangqing09);
		rl_book10 =  findViewById(R.id.btn_xiangqing10);
	}

	private void setListenet() {
		rl_book1.setOnClickListener(this);
		rl_book2.setOnClickListener(this);
		rl_book3.setOnClickListener(this);
		rl_book4.setOnClickListener(this);
		rl_book5.setOnClickListener(this);
		rl_book6.setOnClickListener(this);
		rl_book7.setOnClickListener(this);
		rl_book8.setOnClickListener(this);
		rl_book9.setOnClickListener(this);
		rl_book10.setOnClickListener(this);
	}

	/**
	 * Dispatches on the tapped view's ID; btn_xiangqing10 maps to ZXEnjoy_Book910. An ID with no
	 * case falls to default and starts nothing. Each target starts with a plain Intent carrying no
	 * extras, and this screen stays on the back stack for the page's back image to return to.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_xiangqing:
			Intent intent1 = new Intent(this,ZXEnjoy_Book1.class); 
			startActivity(intent1);
			break;
		case R.id.btn_xiangqing02:
			Intent intent2 = new Intent(this,ZXEnjoy_Book2.class); 
			startActivity(intent2);
			break;
		case R.id.btn_xiangqing03:
			Intent intent3 = new Intent(this,ZXEnjoy_Book3.class); 
			startActivity(intent3);
			break;
		case R.id.btn_xiangqing04:
			Intent intent4 = new Intent(this,ZXEnjoy_Book4.class); 
			startActivity(intent4);
			break;
		case R.id.btn_xiangqing05:
			Intent intent5 = new Intent(this,ZXEnjoy_Book5.class); 
			startActivity(intent5);
			break;
		case R.id.btn_xiangqing06:
			Intent intent6 = new Intent(this,ZXEnjoy_Book6.class); 
			startActivity(intent6);
			break;
		case R.id.btn_xiangqing07:
			Intent intent7 = new Intent(this,ZXEnjoy_Book7.class); 
			startActivity(intent7);
			break;
		case R.id.btn_xiangqing08:
			Intent intent8 = new Intent(this,ZXEnjoy_Book8.class); 
			startActivity(intent8);
			break;
		case R.id.btn_xiangqing09:
			Intent intent9 = new Intent(this,ZXEnjoy_Book9.class); 
			startActivity(intent9);
			break;
		case R.id.btn_xiangqing10:
			Intent intent910 = new Intent(this,ZXEnjoy_Book910.class); 
			startActivity(intent910);
			break;

		default:
			break;
		}
	}
}
