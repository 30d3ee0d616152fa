/*
 * Shows a star service worker's photo, name, job number and vote total, all taken from the
 * launching intent's extras, and lets the signed-in user vote for that worker. Tapping the support
 * button reads the phone saved in prefs "config" and POSTs it with the worker id to
 * NetInterface.STAR. A reply whose result equals "success" (case ignored) replaces the shown vote
 * total, and the reply's message is toasted in either case.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.base.BaseActivity;
import com.lidroid.xutils.BitmapUtils;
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
 * 星级服务人员详情，可为其点赞
 */
public class StarDetail extends BaseActivity {

	/**
	 * Vote-count label, first filled from the "votestotal" extra and later overwritten by each
	 * successful reply in support.
	 */
	private TextView tvToupiao;
	/**
	 * Worker id from the "pointlikeuserId" extra; support sends it with every vote.
	 */
	private String pointlikeuserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.star_detail);
		// The launching intent must carry extras, since getExtras returns null when there are none
		// and the next line reads from it.
		Bundle bundle = getIntent().getExtras();
		pointlikeuserId = bundle.getString("pointlikeuserId");
		new BitmapUtils(this).display((ImageView) findViewById(R.id.img), bundle.getString("img"));
		((TextView) findViewById(R.id.tv_name)).setText(bundle.getString("name"));
		((TextView) findViewById(R.id.tv_num)).setText("工号：" + bundle.getString("jobnumber"));
		tvToupiao = (TextView) findViewById(R.id.tvToupiao);
		tvToupiao.setText(bundle.getString("votestotal"));
		findViewById(R.id.btn_support).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is read at click time, so a value saved after the screen opened is
				// still used; if none was ever saved, "" is sent.
				support(getSharedPreferences("config", MODE_PRIVATE).getString("phone", ""));
			}
		});
	}

	private void support(String mobile) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pointlikeuserId", pointlikeuserId);
		params.addBodyParameter("mobile", mobile);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, NetInterface.STAR, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Only a success result updates the label; for example, result "SUCCESS" with
					// votestotal "12" sets the label to "12".
					if ("success".equalsIgnoreCase(jsonObject.getString("result"))) {
						tvToupiao.setText(jsonObject.getString("votestotal"));
					}
					// The toast shows for success and non-success replies alike; if "result" or
					// "message" is missing, getString throws and the catch below skips the toast.
					Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Transport errors get a fixed toast and leave the shown total unchanged.
				Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
