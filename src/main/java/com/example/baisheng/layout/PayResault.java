/*
 * Shows the delivery address after payment and offers two exits: the BaiSheng screen or MyOrder.
 * Each exit starts the target and calls finish, so this screen is closed behind it.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class PayResault extends BaseActivity implements View.OnClickListener {

	private TextView tvAddress;
	private TextView btnOrder;
	private View btnShopping;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_resault);
		address = getIntent().getExtras().getString("address");
		findViewById();
		initView();
	}

	private void initView() {
		// A null address leaves the layout's own text in place.
		if (address != null) {
			tvAddress.setText(address);
		}
	}

	private void findViewById() {
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		btnOrder = (TextView) findViewById(R.id.btnOrder);
		btnShopping = findViewById(R.id.btnShopping);
		// Sets the underline flag on the order link's text paint.
		btnOrder.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		btnOrder.setOnClickListener(this);
		btnShopping.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShopping:
			Intent intent = new Intent(this, BaiSheng.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btnOrder:
			Intent intent2 = new Intent(this, MyOrder.class);
			startActivity(intent2);
			finish();
			break;
		}
	}
}
