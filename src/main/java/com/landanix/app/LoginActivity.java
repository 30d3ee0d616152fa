/*
 * Handles sign-in with a phone number and password, a link to registration, and a two-press
 * back-key exit. A login click checks that both fields are non-empty and calls loadData, which
 * posts them to the login endpoint. On a "success" result it saves the phone, posts it again to
 * the user-information endpoint, stores the returned communitys array and opens UserCommunityId.
 * The "config" preferences are shared with other screens that read what is stored here. isExit and
 * mHandler together form a two-second window in which a second back press leaves the app.
 */
package com.landanix.app;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.activity.UserCommunityId;
import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.layout.MyRegistration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText et_phone;
	private EditText et_password;
	private TextView editor_on;
	private TextView bt_home;
	private SharedPreferences sp;
	private String password;
	private String mobile;
	private HttpClient httpClient;
	private HttpResponse httpResp;
	private HttpEntity entity;
	private EditText et_search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_password = (EditText) findViewById(R.id.et_pwd);
		editor_on = (TextView) findViewById(R.id.tv_regist);
		bt_home = (TextView) findViewById(R.id.tv_login);
		setonClick();
		sp.edit().putString("phone", mobile).commit();
	}

	private void setonClick() {
		bt_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mobile = et_phone.getText().toString();
				password = et_password.getText().toString();
				// Both fields must be non-empty; only then is any request sent.
				if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
					Toast.makeText(getApplicationContext(), "用户名或密码不能为空!",
							Toast.LENGTH_SHORT).show();
				} else {
					System.out
							.println(NetInterface.LOGIN);
					loadData(mobile, password);
				}
			}

		});
		editor_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 Intent intent_on = new Intent(LoginActivity.this,	
				 MyRegistration.class);
				 startActivity(intent_on);
				 // The login screen is closed when moving on to registration.
				 finish();
			}
		});
	}

	/**
	 * 登录系统
	 */
	protected void loadData(String mobile,String password) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		
			params.addBodyParameter("mobile", mobile);
			params.addBodyParameter("pwd", password);
		
			System.out.println(params.toString());
		httpUtils.send(HttpRequest.HttpMethod.POST,
				NetInterface.LOGIN, params,
				new RequestCallBack<String>() {
					private String result;
					private String message;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsObject = new JSONObject(
									responseInfo.result);
							System.out.println(responseInfo.result);
							// getString throws if "result" is absent, while optString yields an
							// empty string when "message" is missing.
							result = jsObject.getString("result");
							message = jsObject.optString("message");
							System.out.println(result);
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "登陆失败",
									-1).show();
						}
						// If parsing failed, result is still null, so neither "success" nor
						// "failure" matches and only the error toast above is shown.
						if ("success".equalsIgnoreCase(result)) {
							//保存用户登录的手机
							sp.edit().putString("phone", mobile).commit();
							// Shows the server's message, which is empty when the reply carried
							// none.
							Toast.makeText(getApplicationContext(), message,
									-1).show();
							HttpUtils httpUtils = new HttpUtils();
							RequestParams params = new RequestParams();
								params.addBodyParameter("mobile", mobile);
							
							httpUtils.send(HttpRequest.HttpMethod.POST,
									NetInterface.USERINFORMATION, params,
									new RequestCallBack<String>() {
										private String name;
										private String communityId;
										private List<String> arrayList;
										private String [] arrs;
										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
												JSONObject jsObject;
											try {
												jsObject = new JSONObject(
														responseInfo.result);
												System.out
														.println(responseInfo.result);
												//获取的信息为JsonObject格式
												//获取communitys的数组
												JSONArray shequjson = jsObject.getJSONArray("communitys");
												System.out.println(shequjson.toString());
												// Each pass overwrites communityId and name, so
												// after the loop they hold only the last community's
												// values; the whole array is what gets saved.
												for (int i = 0; i < shequjson.length(); i++) {
													communityId = shequjson.getJSONObject(i).getString("communityId");
													name = shequjson.getJSONObject(i).getString("name");
													System.out.println(communityId);
													System.out.println(name);
												}
												
												//先转换成String字符串，保存里面的信息
												sp.edit().putString("shequs",shequjson.toString()).commit();
											} catch (JSONException e) {
												e.printStackTrace();
												Toast.makeText(getApplicationContext(), "网络错误", -1).show();
												// Returning here keeps the app on the login screen
												// when the user-information reply is not the
												// expected JSON.
												return;
											}
											Intent intenthomeid = new Intent(
													LoginActivity.this,
													UserCommunityId.class);
											startActivity(intenthomeid);
										}

										@Override
										public void onFailure(
												HttpException arg0, String arg1) {
											Toast.makeText(
													getApplicationContext(),
													"网络错误", -1)
													.show();
										}
									});

						} else if ("failure".equalsIgnoreCase(result)) {
							Toast.makeText(getApplicationContext(),
									"手机号或者密码错误!", -1).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "登陆失败",
								-1).show();
					}
				});
	}

	/**
	 * 连续按两次退出系统
	 */
	boolean isExit;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			// The base class handler is not called for the back key, so the press only goes
			// through exit().
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 退出
	 */
	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			// The empty message arrives after 2000 ms and clears isExit, so a second press counts
			// only within that window. For example, presses at 0 s and 1.5 s exit, while presses
			// at 0 s and 3 s just show the hint twice.
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			// The home screen is brought forward before the process is ended.
			System.exit(0);
		}
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

}
