/*
 * Edits one delivery address, identified by the id in the intent extras, which also carry the
 * current name, phone and address to prefill the form. A single click handler serves all four
 * buttons. Back closes the screen, while save, delete and set-default each post to their own
 * endpoint through send. Each of those requests carries the address id, and only save adds the
 * three edited fields.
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
 * 修改收货地址：保存修改、删除，或设为默认地址。
 */
public class EditAddress extends BaseActivity implements View.OnClickListener {

	private EditText et_name, et_phone, et_address;
	private String orderreceivingId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address_layout);
		Bundle bundle = getIntent().getExtras();
		// The extras bundle is required, and this id goes into every request.
		orderreceivingId = bundle.getString("orderreceivingId");
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		et_name.setText(bundle.getString("name"));
		et_phone.setText(bundle.getString("phone"));
		et_address.setText(bundle.getString("receaddress"));
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.submit_change).setOnClickListener(this);
		findViewById(R.id.delete_address).setOnClickListener(this);
		findViewById(R.id.set_default).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built before the switch so every branch shares the id parameter; the back branch builds
		// it but never uses it.
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderreceivingId", orderreceivingId);
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.submit_change:
			String name = et_name.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			String address = et_address.getText().toString().trim();
			// Unlike address creation, one combined check covers all three fields.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
				Toast.makeText(getApplicationContext(), "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
				// Breaking here skips send, so nothing is posted for incomplete input.
				break;
			}
			params.addBodyParameter("recename", name);
			params.addBodyParameter("recephone", phone);
			params.addBodyParameter("receaddress", address);
			send(NetInterface.UPDATEADD, params);
			break;
		case R.id.delete_address:
			send(NetInterface.DELADDRESS, params);
			break;
		case R.id.set_default:
			send(NetInterface.DEFAULTADDRESS, params);
			break;
		}
	}

	// 提交后显示服务器的提示，成功则返回
	private void send(final String url, final RequestParams params) {
		// The thread only launches the asynchronous call; the reply is handled in the callback.
		new Thread() {
			public void run() {
				new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							// For save, delete and set-default alike, a "success" result closes
							// this screen and returns to the caller.
							if ("success".equalsIgnoreCase(jsonObject.getString("result"))) {
								finish();
							}
						} catch (JSONException e) {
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
