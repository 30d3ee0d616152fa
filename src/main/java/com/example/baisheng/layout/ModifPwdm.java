/*
 * Lets the user change a password. The OK button checks that all three fields are filled and that
 * the new password matches its confirmation, then posts the client id with the new and old
 * passwords to the update endpoint. The client id comes from the "clientId" extra of the launching
 * intent. The JSON reply carries result and message: on "success" the message is shown and the
 * fields are cleared, and on "failure" only the message is shown. Cancel closes the screen.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class ModifPwdm extends BaseActivity {

	private Button btnOk_pw;
	private Button btnCancel;
	private EditText et_oldpwd;
	private EditText et_newpwd;
	private EditText et_verifypwd;
	private String oldpwd;
	private String newpwd;
	private String phone;
	private String Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Id = getIntent().getStringExtra("clientId");
		System.out.println("IDIDIDIDIIDIDDDDDDDDDDDDDDDDDDDDI:" + Id);
		setContentView(R.layout.modify_pwd_layout);
		btnOk_pw = (Button) findViewById(R.id.btnOk_pw);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		et_verifypwd = (EditText) findViewById(R.id.et_verifypwd);

		SetData();

	}

	private void SetData() {

		btnOk_pw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oldpwd = et_oldpwd.getText().toString();
				newpwd = et_newpwd.getText().toString();
				String verifypwd = et_verifypwd.getText().toString();

				// getText().toString() does not yield null, so these checks in effect reject empty
				// input. They run in the order old, new, confirmation, and only the first empty
				// field is reported; for example, a filled old password with an empty new one
				// shows only the new-password prompt.
				if (oldpwd != null && !oldpwd.equalsIgnoreCase("")) {
					if (newpwd != null && !newpwd.equalsIgnoreCase("")) {
						if (verifypwd != null && !verifypwd.equalsIgnoreCase("")) {
							// Case-sensitive comparison, unlike the emptiness checks above, which
							// compare against an empty string.
							if (newpwd.equals(verifypwd)) {

								loadData(Id, newpwd);

							} else {
								Toast.makeText(getApplicationContext(), "新密码和确认新密码不一致", Toast.LENGTH_SHORT).show();

							}
						} else {
							Toast.makeText(getApplicationContext(), "请输入确认新密码", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();

					}

				} else {
					Toast.makeText(getApplicationContext(), "请输入原密码", Toast.LENGTH_SHORT).show();
				}

			}

			private void loadData(final String clientId, final String pwd) {

				new Thread() {

					@Override
					public void run() {

						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						// The body is built from the fields Id, newpwd and oldpwd, which the click
						// handler set from the inputs just before this call.
						params.addBodyParameter("clientId", Id);
						params.addBodyParameter("pwd", newpwd);
						params.addBodyParameter("oldpwd", oldpwd);

						httpUtils.send(HttpRequest.HttpMethod.POST,
								NetInterface.UPDATECLIENT, params,
								new RequestCallBack<String>() {
							private String result;
							private String message;

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {

								try {
									// getString throws if a key is missing. When parsing stops
									// before result is assigned, result stays null because each
									// request gets a new callback object.
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									System.out.println(responseInfo.result);
									result = jsonObject.getString("result");
									System.out.println(result);
									message = jsonObject.getString("message");

								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The literal comes first, so a null result falls through without
								// an exception. Any value other than success or failure shows
								// nothing and leaves the fields as typed.
								if ("success".equalsIgnoreCase(result)) {

									Toast.makeText(getApplicationContext(), message, -1).show();
									et_oldpwd.setText("");
									et_newpwd.setText("");
									et_verifypwd.setText("");
								} else {

									if ("failure".equalsIgnoreCase(result)) {
										Toast.makeText(getApplicationContext(), message, -1).show();
									}
								}

							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// A network or HTTP failure shows a generic error toast and keeps
								// the typed passwords.
								Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
							}
						});

					}
				}.start();

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
