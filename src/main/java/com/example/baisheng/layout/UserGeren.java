/*
 * Shows the user's nickname, sex and phone, and wires nine rows to other screens. On every resume
 * it POSTs the phone saved in prefs "config" to NetInterface.GETBYMOBILEPHONE. It copies clientId,
 * username, sex and mobile from the reply into fields, then posts a USER message so the handler
 * writes them into the views. Each opened screen receives whatever clientId the latest reply set;
 * this is null until the first reply arrives.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.activity.MsageMyXiaoxi;
import com.example.baisheng.activity.UserGerenName;
import com.example.baisheng.activity.UserGerenSex;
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
 * 个人中心
 */
public class UserGeren extends BaseActivity {

	/**
	 * Message code that tells the handler a reply was parsed in full.
	 */
	protected static final int USER = 10;
	private TextView editor_username;
	private TextView editor_sex;
	private TextView tvphone;
	/**
	 * Written by loadData's callback and read by open's listeners at click time, so a later reload
	 * is picked up without rewiring.
	 */
	private String clientId;
	private String username;
	private String sex;
	private String mobile;
	private SharedPreferences sp;

	/**
	 * Created during construction, so it is bound to the main thread's looper and touches the
	 * views there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other code, such as the 0 left after a parse failure, leaves the views showing
			// their previous values.
			if (msg.what == USER) {
				editor_username.setText(username);
				editor_sex.setText(sex);
				tvphone.setText(mobile);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_geren_layout);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		editor_username = (TextView) findViewById(R.id.editor_username);
		editor_sex = (TextView) findViewById(R.id.editor_sex);
		tvphone = (TextView) findViewById(R.id.tvphone);
		// Each id must exist in user_geren_layout, or findViewById returns null and open fails on
		// it.
		open(R.id.rl_name, UserGerenName.class);
		open(R.id.editor_girl, UserGerenSex.class);
		open(R.id.modifyPwd, ModifPwdm.class);
		open(R.id.btnMessage, MsageMyXiaoxi.class);
		open(R.id.btn_complain, MySuggestions.class);
		open(R.id.support, ServiceStarLayout.class);
		open(R.id.check, SoftwareRuanjian.class);
		open(R.id.btnAbout, CommunityCultureDetail.class);
		open(R.id.position, Periphery_Shequ.class);
	}

	@Override
	protected void onResume() {
		// Because loading happens here and not in onCreate, it also runs on the first show, after
		// onCreate.
		super.onResume();
		//改过昵称或性别后回到这里时重新加载
		loadData(sp.getString("phone", ""));
	}

	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// screen is captured as a final parameter, so each listener keeps its own target
				// class.
				Intent intent = new Intent(UserGeren.this, screen);
				// clientId is read when the row is tapped, not when the listener is set.
				intent.putExtra("clientId", clientId);
				startActivity(intent);
			}
		});
	}

	private void loadData(final String phone) {
		// HttpUtils.send is itself asynchronous, so this thread only issues the request and then
		// ends.
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.GETBYMOBILEPHONE, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Message message = Message.obtain();
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									// Fields are assigned one by one; if, say, "sex" is missing,
									// clientId and username are already updated but what stays 0,
									// so the views are not refreshed.
									clientId = jsonObject.getString("clientId");
									username = jsonObject.getString("username");
									sex = jsonObject.getString("sex");
									mobile = jsonObject.getString("mobile");
									message.what = USER;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Sent even after a parse failure; the handler ignores it because
								// what is still 0.
								handler.sendMessage(message);
							}

							@Override
							public void onFailure(HttpException error, String msg) {
							}
						});
			};
		}.start();
	}
}
