/*
 * Lets the user enter a recipient's name, phone and address, then posts them to create a delivery
 * address under the phone number saved in the "config" preferences. Input is trimmed and checked
 * field by field, and only a complete form reaches addAddress, whose thread launches the request.
 * The server's message is toasted on every parsed reply, but the screen closes only when the
 * result is "success".
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.baisheng.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landanix.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建收货地址：姓名、电话、地址，保存到当前手机号名下。
 */
public class CreateAddress extends BaseActivity {

	private EditText et_name, et_phone, et_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creaate_address);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = et_name.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				String address = et_address.getText().toString().trim();
				// Checked in order, so the user sees only the first missing field.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(getApplicationContext(), "请输入收货人姓名", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(phone)) {
					Toast.makeText(getApplicationContext(), "请输入收货人电话", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(address)) {
					Toast.makeText(getApplicationContext(), "请输入收货地址", Toast.LENGTH_SHORT).show();
				} else {
					addAddress(name, phone, address);
				}
			}
		});
	}

	private void addAddress(final String name, final String phone, final String address) {
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				// Falls back to an empty mobile when no phone has been stored.
				params.addBodyParameter("mobile", getSharedPreferences("config", MODE_PRIVATE).getString("phone", ""));
				params.addBodyParameter("recename", name);
				params.addBodyParameter("recephone", phone);
				params.addBodyParameter("receaddress", address);
				new HttpUtils().send(HttpRequest.HttpMethod.POST, NetInterface.ADDADDRESS, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							// Any other result, compared case-insensitively, keeps the form open
							// so the user can correct it.
							if ("success".equalsIgnoreCase(jsonObject.getString("result"))) {
								finish();
							}
						} catch (JSONException e) {
							// A reply that cannot be parsed, or lacks either key, is only logged:
							// the screen stays open, and no toast appears unless "message" was
							// already read.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
			};
		}.start();
	}
}
