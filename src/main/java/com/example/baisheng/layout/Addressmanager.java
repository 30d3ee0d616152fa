/*
 * Shows the user's saved delivery addresses and returns the tapped one to the screen that opened
 * it. onCreate reads the stored phone number, binds the views and starts a background POST. The
 * success callback parses the JSON array into five parallel lists and posts message 30, whose
 * handler installs MyAddAdapter over those lists. Tapping a row puts that row's address and id on
 * the result intent and finishes, while each row's edit control and the add button open other
 * screens.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landanix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Addressmanager extends BaseActivity {

	private MyAddAdapter mAdapter;
	private MyListView address_lv;
	private Button add_address;
	private SharedPreferences sp;
	private String phone;
	private ImageView iv_back;
	
	/**
	 * The five lists are parallel: index i in each holds one field of the i-th address from the
	 * response, and the adapter and both click handlers read them by the same list position.
	 */
	List<String> orderreceivingIdList = new ArrayList<String>();
	List<String> receaddressList = new ArrayList<String>();
	List<String> recenameList = new ArrayList<String>();
	List<String> recephoneList = new ArrayList<String>();
	List<String> statusList = new ArrayList<String>();

	/**
	 * Created on the activity's thread, so handleMessage runs there; what 30 arrives only after
	 * the whole response array has been parsed, and only then is a new adapter built over the
	 * filled lists.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 30:
				mAdapter = new MyAddAdapter();
				address_lv.setAdapter(mAdapter);
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manager);


		// The phone number saved under "phone" in the "config" preferences identifies the user for
		// the address query; an empty string is used when none is stored.
		sp=getSharedPreferences("config", MODE_PRIVATE);
		phone = sp.getString("phone", "");
			
		// 初始化界面
		findViewById();
		// The request starts before the item listener is set, but rows only exist once message 30
		// installs the adapter, so no click can arrive earlier.
		loadAddress(phone);
		address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The activity's own launching intent is reused to carry the chosen address text
				// and its id back with result code 0, so the caller must start this screen for a
				// result to read them.
				Intent intent = getIntent();
                intent.putExtra("address", receaddressList.get(position));  
                intent.putExtra("orderreceivingId", orderreceivingIdList.get(position));
                setResult(0, intent);  
                //将该Activity关闭  
                finish();
				
			}
		});
	}


	// 加载我的地址列表
	private void loadAddress(String phone) {
		// The request is sent from a new thread, and its parsed result reaches the list view only
		// through a Message to handler.
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The body carries the phone number read in onCreate under the key "mobile".
				params.addBodyParameter("mobile", Addressmanager.this.phone);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.GETADDRESS, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);
								Message msg = Message.obtain();
								try {
									// The body must be a JSON array of objects each holding
									// orderreceivingId, receaddress, recename, recephone and
									// status; a non-array body or a missing key throws
									// JSONException, msg.what stays 0 and the handler ignores the
									// message.
									JSONArray orderobject = new JSONArray(
											responseInfo.result);
									for (int i = 0; i < orderobject.length(); i++) {
										orderreceivingIdList.add(orderobject.getJSONObject(i).getString("orderreceivingId"));
										receaddressList.add(orderobject.getJSONObject(i).getString("receaddress"));
										recenameList.add(orderobject.getJSONObject(i).getString("recename"));
										recephoneList.add(orderobject.getJSONObject(i).getString("recephone"));
										statusList.add(orderobject.getJSONObject(i).getString("status"));
									}
									msg.what = 30;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Sent in both outcomes; only what 30 causes the list to be
								// rebuilt.
								handler.sendMessage(msg);
							}

							// A failed request sends no message, so no adapter is set and the list
							// stays empty.
							@Override
							public void onFailure(HttpException error,
									String msg) {
							}
						});
			};
		}.start();
	}

	private void findViewById() {
		address_lv = (MyListView) findViewById(R.id.address_lv);
		add_address = (Button) findViewById(R.id.btnManage);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		add_address.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(Addressmanager.this,CreateAddress.class);				
				startActivity(intent);
			}
		});
	}


	/**
	 * Row count follows orderreceivingIdList, so the other four lists must be at least as long for
	 * getView to read them by position.
	 */
	class MyAddAdapter extends BaseAdapter{
		private TextView address_name;
		private ImageView selected_flag;
		private TextView telephone_number;
		private TextView address_detail;
		private TextView set_default;
		private View edit_address;
	
		@Override
		public int getCount() {
			return orderreceivingIdList.size();
		}
	
		@Override
		public Object getItem(int position) {
			return orderreceivingIdList.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, but its child views are looked up again on every call
			// and stored in the adapter's fields, which therefore only hold the most recently
			// bound row.
			if (convertView == null) {
				convertView = View.inflate(Addressmanager.this,
						R.layout.item_add_manager, null);
			}
			address_name = (TextView) convertView
					.findViewById(R.id.address_name);
			selected_flag = (ImageView) convertView
					.findViewById(R.id.selected_flag);
			telephone_number = (TextView) convertView
					.findViewById(R.id.telephone_number);
			address_detail = (TextView) convertView
					.findViewById(R.id.address_detail);
			set_default = (TextView) convertView.findViewById(R.id.set_default);
			edit_address = convertView.findViewById(R.id.edit_address);
	
			address_name.setText(recenameList.get(position));
			telephone_number.setText(recephoneList.get(position));
			address_detail.setText(receaddressList.get(position));
			// Only status "odefault" marks the default address; other rows hide the flag and the text.
			if (statusList.get(position).equals("odefault")) {
				selected_flag.setVisibility(View.VISIBLE);
				set_default.setText("默认地址");
			} else {
				selected_flag.setVisibility(View.GONE);
				set_default.setText("");
			}
	
			// 修改地址
			edit_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(Addressmanager.this,EditAddress.class);		
					Bundle bundle=new Bundle();
					bundle.putString("name",recenameList.get(position));
					bundle.putString("phone",recephoneList.get(position));
					bundle.putString("receaddress",receaddressList.get(position));
					bundle.putString("orderreceivingId",orderreceivingIdList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
	
			return convertView;
		}
	
	}
}
