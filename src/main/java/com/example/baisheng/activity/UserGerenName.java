/*
 * Edits the user's name. The typed text is sent as a form POST together with the clientId passed
 * in by the launching intent. The click handler rejects empty input, and loadData then starts a
 * thread that issues the request to NetInterface.UPDATECLIENT. The server's JSON reply decides
 * which toast appears, and a success clears the field.
 */
package com.example.baisheng.activity;

import com.example.baisheng.utils.NetInterface;
import android.os.Bundle;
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

/**
 * 我的信息---个人资料界面
 */
public class UserGerenName extends BaseActivity {
	private EditText etAddname;
	private TextView te_subbaocu;
	/**
	 * Holds the latest submitted text; the request body reads this field rather than loadData's
	 * parameters, which carry the same values when called from onClick.
	 */
	private String edname;
	private String Id ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// clientId extra from the launching intent, read once and sent with every update.
		Id = getIntent().getStringExtra("clientId");
		setContentView(R.layout.activity_usergeren_name);
		etAddname = (EditText) findViewById(R.id.etAddname);
		te_subbaocu = (TextView) findViewById(R.id.te_subbaocu);
			
		SetOnClick();
	}
	
	private void SetOnClick() {
		
		te_subbaocu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//获取输入的信息
				edname = etAddname.getText().toString();				
				
				//非空判断
				if( edname==null || edname.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
				}else{
					loadData(Id,edname);
				}
			}

			private void loadData(final String clientId, final String username) {
				new Thread(){
					public void run() {
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("clientId", Id);
						params.addBodyParameter("username", edname);
						
						httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.UPDATECLIENT, params, new RequestCallBack<String> (){
							private String result;
							private String message;

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								
								// If the body is not JSON or lacks "result", the error toast is
								// shown and result stays null, since this callback object is new
								// for each request.
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									System.out.println(responseInfo.result);
									result = jsonObject.getString("result");
									System.out.println(result);
									message = jsonObject.optString("message");
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(getApplicationContext(), "网络错误!", Toast.LENGTH_SHORT).show();
								}
								
								// Only "success" or "failure", in any case, show the server's
								// message; optString yields an empty string when message is
								// absent, and any other result shows nothing.
								if ("success".equalsIgnoreCase(result)) {
									Toast.makeText(getApplicationContext(), message, -1).show();
									// Clearing the field means tapping again without typing hits
									// the empty-input check.
									etAddname.setText("");
								} else if("failure".equalsIgnoreCase(result)){
									Toast.makeText(getApplicationContext(), message, -1).show();
								}
							}
									
							@Override
							public void onFailure(HttpException error, String msg) {
								// Reached when the request itself fails rather than when the
								// server reports failure.
								Toast.makeText(getApplicationContext(), "网络错误!", Toast.LENGTH_SHORT).show();
							}
									
						});
					};
				}.start();
			}
			
		});		
	}

}
