/*
 * Shows a full-width popup with two password fields and a submit button, and drives a two-step
 * network flow from it. On submit, both fields must be non-empty and equal. The password is then
 * posted together with the phone number read from the "config" preferences when the popup was
 * built. A reply whose result is success triggers a second post that fetches the user's
 * communities, stores them in preferences and opens a community-choice dialog. Both requests go
 * through xUtils HttpUtils and report back through callbacks, so the constructor only wires the
 * views and the popup's window settings.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landanix.app.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPicPopupWindow extends PopupWindow {  
    
    private Button submit;  
    private View mMenuView;
  
	private EditText password;

	private EditText perpassword;

	/**
	 * Both entered values are overwritten on every tap of submit, so they always hold the latest
	 * attempt.
	 */
	private String passwords;

	private String prepasswords;

	private Context mContext;

	/**
	 * Read once in the constructor. If no phone was ever stored, it is "" and that empty value is
	 * posted as the mobile parameter.
	 */
	private String phone;

	private SharedPreferences sp;

	protected static final String tag = "SelectPicPopupWindow";

    public SelectPicPopupWindow(final Activity context) {  
        super(context);  
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);  
        
        password = (EditText) mMenuView.findViewById(R.id.password);
        perpassword = (EditText) mMenuView.findViewById(R.id.perpassword);
        submit = (Button) mMenuView.findViewById(R.id.submit);
        // The same "config" file is read by SeniorSchool and ServiceStarLayout for the community
        // ID.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		 phone = sp.getString("phone", "");
		  
        submit.setOnClickListener(new View.OnClickListener()  
        {  
            public void onClick(View v)  
            {  
            	passwords = password.getText().toString();
            	prepasswords = perpassword.getText().toString();
            	// If either field is empty, a toast is shown and no request is sent.
            	if (TextUtils.isEmpty(passwords)||TextUtils.isEmpty(prepasswords)) {
					Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else {
					// The comparison is an exact String.equals, so a difference in case or an
					// extra space counts as a mismatch.
					if (passwords.equals(prepasswords)) {
						loadData(phone,passwords);
					}else {
						Toast.makeText(context, "密码不一致", Toast.LENGTH_SHORT).show();
					}
				}

            }  
        });  

        this.setContentView(mMenuView);  
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
        // Focusable lets the two EditTexts receive keyboard input while the popup is showing.
        this.setFocusable(true);  
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        this.setBackgroundDrawable(dw);   
    }

		/**
		 * Posts mobile and pwd to the set-password endpoint. A new anonymous callback is created
		 * on each call, so result and message belong to that one request.
		 */
		protected void loadData(String phone,String passwords) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile",phone);
			params.addBodyParameter("pwd",passwords);
			httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.SETPASSWORD ,params,new RequestCallBack<String>() {
				
				private String result;
				private String message;
				private JSONObject jsonObject;

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e(tag, responseInfo.result);
					// If the body is not valid JSON or has no result key, getString throws and
					// result stays null. The checks below then match neither branch, so only the
					// error toast appears.
					try {
						jsonObject = new JSONObject(responseInfo.result);
						System.out.println(responseInfo.result);
						 result = jsonObject.getString("result");
						 // optString gives "" when message is absent, so the toast below can be
						 // empty.
						 message = jsonObject.optString("message");
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					}
					// Calling equalsIgnoreCase on the literal handles a null result. Any value
					// other than success or failure shows nothing.
					if ("success".equalsIgnoreCase(result)) {
						Toast.makeText(mContext, message, -1).show();
						// Only a success reply chains to the one-argument overload, which fetches
						// the community list for the same phone number.
						loadData(phone);
					}else if ("failure".equalsIgnoreCase(result)) {
						Toast.makeText(mContext, message, -1).show();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Posts only the phone number. When the reply parses, it caches the raw communitys array
		 * under "shequs" and opens the dialog. On any JSON error it shows a toast and returns
		 * before the dialog is created.
		 */
		protected void loadData(String phone) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile",phone);
			httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.USERINFORMATION,params,new RequestCallBack<String>() {
				
				private List<String> arrayList;
				private String[] arrs;
				private String communityId;
				private String name;
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						System.out.println(responseInfo.result);
						JSONArray array = jsonObject.getJSONArray("communitys");
						System.out.println(array.toString());
						// The loop only prints each entry, and communityId and name end up holding
						// the last entry's values. A missing key in any entry throws, which skips
						// both the cache write and the dialog.
						for (int i = 0; i < array.length(); i++) {
							 communityId = array.getJSONObject(i).getString("communityId");
							 name = array.getJSONObject(i).getString("name");
							System.out.println(communityId);
							System.out.println(name);
						}
						// commit writes synchronously, so the stored array is saved before the
						// dialog below is constructed.
						sp.edit().putString("shequs", array.toString()).commit();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
						return;
					}
					// The listener's back() does nothing here.
					MyDialog dialog = new MyDialog(mContext, "选择社区", new MyDialog.OnCustomDialogListener() {
						
						@Override
						public void back() {
						}
					});
					dialog.show();
				}
				
				// An HTTP failure leaves the popup as it is: no toast and no dialog.
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
		}
}
