/*
 * Shows the account screen with links to the order list and the shopping cart, plus a badge on the
 * cart button with the number of cart entries. The phone number stored under "phone" in "config"
 * is posted as "mobile" to the cart lookup on a background thread. The length of the JSON array in
 * the reply becomes count. onCreate calls findViewById before loadData and initView, because the
 * callback and the click listeners use the views it assigns.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.view.BadgeView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landanix.app.R;

import org.json.JSONArray;
import org.json.JSONException;

public class MyBaisheng extends BaseActivity {

	private String phone;
	private SharedPreferences sp;
	private RelativeLayout rl_dingdan, rl_gouwu;

	private View btnBuycar;
	/**
	 * Number of cart entries from the last reply; it is 0 until the callback sets it.
	 */
	private int count;
	private BadgeView badge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_baisheng);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		phone = sp.getString("phone", "");

		findViewById();
		loadData(phone);
		initView();

	}

	private void loadData(final String phone) {
		new Thread() {

			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.FINDBUYCAR, params,
						new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							JSONArray array = new JSONArray(responseInfo.result);

							count = array.length();
							System.out.println(count);
							// Example: a reply with two objects gives count 2, so the cart button
							// gets top and right padding of padding_level3 and the badge shows
							// "2". An empty array leaves the button and badge as findViewById set
							// them.
							if (count > 0) {

								btnBuycar.setPadding(0, (int) getResources().getDimension(R.dimen.padding_level3), (int) getResources().getDimension(R.dimen.padding_level3), 0);
								badge.show();
								badge.setText(String.valueOf(count));

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request is ignored, so the badge keeps its initial state.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
			}
		}.start();

	}

	private void findViewById() {

		rl_dingdan = (RelativeLayout) findViewById(R.id.rl_dingdan);
		rl_gouwu = (RelativeLayout) findViewById(R.id.rl_gouwu);
		btnBuycar = findViewById(R.id.btnBuycar);
		// The badge is attached to the cart button, and its text starts at "0".
		badge = new BadgeView(this, btnBuycar);
		badge.setText("0");

		// Only loadData's callback sets count, and onCreate runs this before loadData, so on a
		// fresh screen count is 0 and this branch is skipped.
		if (count > 0) {

			btnBuycar.setPadding(0, (int) getResources().getDimension(R.dimen.padding_level3), (int) getResources().getDimension(R.dimen.padding_level3), 0);

			badge.show();
			badge.setText(String.valueOf(count));

		}

	}

	private void initView() {
		rl_dingdan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyBaisheng.this, MyOrder.class);
				startActivity(intent);
			}
		});

		rl_gouwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyBaisheng.this, BuyCar_Layout.class);
				startActivity(intent);
			}
		});
	}
}
