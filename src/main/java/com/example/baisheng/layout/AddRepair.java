/*
 * Collects an address, a phone number and a problem description for a repair request. The service
 * id and the title come from the starting intent's extras. Once all three fields are non-empty, a
 * background thread posts them along with the community id and the account phone stored in the
 * "config" preferences. The server's message goes to the handler, which shows it as a toast.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
 * 报修申请
 */
public class AddRepair extends BaseActivity {
	/**
	 * Tag that the handler matches to show the server's reply.
	 */
	protected static final int ADDREPAIR = 10;
	private TextView tv_title;
	private EditText et_address, et_phone, ed_content;
	private Button submit;
	private SharedPreferences sp;
	private String serviceId;

	/**
	 * Created in a field initializer during activity setup, so it handles messages on the main
	 * thread, where the toast is shown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADDREPAIR:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_repair);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		// Extras must be present, because the id and the title are read without a null check.
		Bundle bundle = getIntent().getExtras();
		serviceId = bundle.getString("serviceId");
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_address = (EditText) findViewById(R.id.et_address);
		et_phone = (EditText) findViewById(R.id.et_phone);
		ed_content = (EditText) findViewById(R.id.ed_content);
		submit = (Button) findViewById(R.id.submit);
		tv_title.setText(bundle.getString("content"));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String address = et_address.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				String content = ed_content.getText().toString().trim();
				// Fields are checked in order, so only the first empty one is reported; trimming
				// makes input of only spaces count as empty.
				if ("".equals(address)) {
					Toast.makeText(getApplicationContext(), "请输入维修地址", Toast.LENGTH_SHORT).show();
				} else if ("".equals(phone)) {
					Toast.makeText(getApplicationContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
				} else if ("".equals(content)) {
					Toast.makeText(getApplicationContext(), "请输入问题描述", Toast.LENGTH_SHORT).show();
				} else {
					loadData(address, phone, content);
				}
			}
		});
	}

	private void loadData(final String address, final String phone, final String content) {
		// The thread only launches the asynchronous request; the outcome arrives through the
		// callback.
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("serviceId", serviceId);
				// Sends an empty string when the preferences lack the key.
				params.addBodyParameter("communityId", sp.getString("ID", ""));
				params.addBodyParameter("mobile", sp.getString("phone", ""));
				params.addBodyParameter("address", address);
				params.addBodyParameter("phone", phone);
				params.addBodyParameter("content", content);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.ADDSERVICE, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);
								Message msg = Message.obtain();
								try {
									// If the reply is not JSON or has no "message", what stays 0
									// and the handler shows nothing.
									msg.obj = new JSONObject(responseInfo.result).getString("message");
									msg.what = ADDREPAIR;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(getApplicationContext(), "网络错误!", Toast.LENGTH_SHORT).show();
							}
						});
			};
		}.start();
	}
}
