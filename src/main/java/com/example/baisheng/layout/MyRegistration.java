/*
 * Activates an account in two steps: the entered phone number first requests an SMS code, then the
 * number and the typed code are posted for checking. Both steps share send, which toasts the
 * server's message. The mobile argument tells the steps apart: null for the code request, the
 * number for the check. Only a successful check saves the number under "phone" in the "config"
 * preferences and opens the popup window at the bottom of the screen.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
 * 账户激活：验证手机号，获取并校验短信验证码，然后设置密码
 */
public class MyRegistration extends BaseActivity {

	private EditText et_rephone;
	private EditText et_yzm;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_goods_registration);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		et_rephone = (EditText) findViewById(R.id.et_rephone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		findViewById(R.id.btn_getyzm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not trimmed, so the number is sent exactly as typed.
				String mobile = et_rephone.getText().toString();
				if (TextUtils.isEmpty(mobile)) {
					Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					RequestParams params = new RequestParams();
					params.addBodyParameter("mobile", mobile);
					// Passing null marks this as the code request, so success only shows the
					// toast.
					send(NetInterface.VERIFICATION, params, null);
				}
			}
		});
		findViewById(R.id.tv_zhu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mobile = et_rephone.getText().toString();
				String yzm = et_yzm.getText().toString();
				if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(yzm)) {
					Toast.makeText(getApplicationContext(), "手机号或验证码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					RequestParams params = new RequestParams();
					params.addBodyParameter("mobile", mobile);
					params.addBodyParameter("yzm", yzm);
					// Passing the number lets send store it after a successful check.
					send(NetInterface.CHECKYZM, params, mobile);
				}
			}
		});
	}

	/**
	 * 发送请求并提示服务器的消息；验证码校验成功（mobile不为空）后保存手机号并弹出设置密码窗口
	 */
	private void send(String url, RequestParams params, final String mobile) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both start as null, so a reply that fails to parse still reaches the lines
				// below, and the success check then fails.
				String result = null;
				String message = null;
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					result = jsonObject.getString("result");
					message = jsonObject.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				if ("success".equalsIgnoreCase(result) && mobile != null) {
					// commit writes synchronously, so the number is stored before the popup is
					// shown.
					sp.edit().putString("phone", mobile).commit();
					// Anchored to the window's decor view, centred horizontally at the bottom edge
					// with no offset.
					new SelectPicPopupWindow(MyRegistration.this).showAtLocation(
							getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
