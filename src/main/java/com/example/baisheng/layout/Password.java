/*
 * Lets the user set a new password for the phone number stored in the "config" preferences. The
 * submit view checks that both fields are non-empty and equal. loadData then posts mobile and pwd
 * to the SETPASSWORD endpoint and shows the message the server returns.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class Password extends BaseActivity {
	
	private SharedPreferences sp;
	private String phone;
	private TextView tv_login;
	private EditText et_password;
	private EditText et_repassword;
	private String passwords;
	private String prepasswords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		setContentView(R.layout.password);
		phone = sp.getString("phone", "");
		et_password = (EditText)findViewById(R.id.et_password);
		et_repassword = (EditText)findViewById(R.id.et_repassword);
		tv_login = (TextView)findViewById(R.id.tv_login);
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwords = et_password.getText().toString();
				prepasswords = et_repassword.getText().toString();
				// The empty check runs first: if either field is empty, "password cannot be empty"
				// shows. Otherwise a mismatch shows "passwords do not match".
				if (!TextUtils.isEmpty(passwords) && !TextUtils.isEmpty(prepasswords)) {
					if (passwords.equals(prepasswords)) {
						loadData(phone, passwords);
					} else {
						Toast.makeText(Password.this, "密码不一致",Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Password.this, "密码不能为空",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The response is expected to be a JSON object with a result field and an optional message
	 * field.
	 */
	protected void loadData(final String phone, final String passwords) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("pwd", passwords);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.SETPASSWORD,
				params, new RequestCallBack<String>() {
					// A new callback object is made per request, so these fields start null. After
					// a parse failure result stays null, and neither branch below runs.
					private String result;
					private String message;
					private JSONObject jsonObject;
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							jsonObject = new JSONObject(responseInfo.result);
							System.out.println(responseInfo.result);
							// getString throws when result is absent, which leads to the
							// network-error toast.
							result = jsonObject.getString("result");
							message = jsonObject.optString("message");
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(Password.this, "网络错误", Toast.LENGTH_SHORT).show();
						}
						// Both "success" and "failure", compared case-insensitively, show the
						// server's message; any other result value shows nothing.
						if ("success".equalsIgnoreCase(result)) {
							Toast.makeText(Password.this, message,-1).show();
						}else if ("failure".equalsIgnoreCase(result)) {
							Toast.makeText(Password.this, message,-1).show();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Password.this, "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
	}

}
