/*
 * Lists the user's service records fetched from the server. onCreate reads phone and ID from the
 * "config" preferences and calls loadData, which posts them to the GETSERVICE endpoint from a new
 * thread. Each returned row adds its time, name and address to three parallel lists, and then
 * MYSERVICE is sent to the handler. The handler attaches a new MySerAdapter, whose rows show these
 * three values by position.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//我的服务
public class MydeService extends BaseActivity {

	private SharedPreferences sp;
	private String phone;
	private String Id;
	private ListView lv;
	private String mobile;
	private String communityId;
	private MySerAdapter myadapter;
	/**
	 * Service names; their count sets the number of rows the adapter reports.
	 */
	private List<String> titlelist=new ArrayList<String>();
	/**
	 * Message code for "data parsed"; the handler acts on no other code.
	 */
	protected static final int MYSERVICE = 100;
	private List<String> dateList=new ArrayList<String>();
	private List<String> desList=new ArrayList<String>();

	/**
	 * Built during activity construction, so it runs on the main thread, where setAdapter is
	 * allowed.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MYSERVICE:
				myadapter = new MySerAdapter();
				myadapter.notifyDataSetChanged();
				lv.setAdapter(myadapter);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		phone = sp.getString("phone", "");
		Id = sp.getString("ID","");
		setContentView(R.layout.myde_service);
		lv = (ListView)findViewById(R.id.lv);
		loadData(phone, Id);
	}

	private void loadData(final String mobile, final String communityId) {
		new Thread(){
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The body uses the fields Id and phone rather than the method parameters.
				params.addBodyParameter("communityId",Id);
				params.addBodyParameter("mobile", phone);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.GETSERVICE,
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);
								Message message = Message.obtain();
								try {
									JSONArray jsonArray = new JSONArray(responseInfo.result);
									for (int i = 0; i < jsonArray.length(); i++) {
										// getString, unlike optString, throws when a row lacks
										// createtime, name or address. The catch then skips
										// setting what, so the handler ignores the message and no
										// adapter is attached.
										dateList.add(jsonArray.getJSONObject(i).getString("createtime"));
										titlelist.add(jsonArray.getJSONObject(i).getString("name"));
										desList.add(jsonArray.getJSONObject(i).getString("address"));
									}
									message.what=MYSERVICE;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Sent whether or not parsing succeeded; only what decides if the
								// list is filled.
								handler.sendMessage(message);
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								// On a request failure only a "network error" toast is shown, and
								// the list stays empty.
								Toast.makeText(getApplicationContext(), "网络错误!", Toast.LENGTH_SHORT).show();
							}
						});
			};
		}.start();
	}

	class MySerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return titlelist.size();
		}

		@Override
		public Object getItem(int position) {
			return titlelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated with the activity as context. The three text views are looked up once
				// and stored in the holder.
				convertView = View.inflate(MydeService.this, R.layout.item_myservice, null);
				holder.repair_time=(TextView) convertView.findViewById(R.id.repair_time);
				holder.repair_type=(TextView) convertView.findViewById(R.id.repair_type);
				holder.add_ress=(TextView) convertView.findViewById(R.id.add_ress);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.repair_type.setText(titlelist.get(position));
			holder.repair_time.setText(dateList.get(position));
			// The prefix reads "repair address".
			holder.add_ress.setText("  维修地址:"+ desList.get(position));
			return convertView;
		}
		
		/**
		 * Holds a row's three text views in its tag so reused rows need no new lookups.
		 */
		class ViewHolder {

			private TextView repair_time;
			private TextView repair_type;
			private TextView add_ress;
		}
		
	}

}
