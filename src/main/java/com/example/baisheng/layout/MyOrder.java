/*
 * Shows the signed-in user's orders in a list with two tabs: all orders and orders awaiting
 * payment. The phone number saved in the "config" preferences identifies the user in each POST
 * request. Each load runs on a new thread, parses the JSON array reply into parallel lists held as
 * fields, then posts a message to the handler, which attaches a fresh adapter reading those lists
 * by row index. Tapping a row opens MyOrderDefault with that row's order id.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

public class MyOrder extends BaseActivity implements View.OnClickListener {

	private View  search_Container,btnBack;
	private TextView wait_payoff,all_order;
	/**
	 * Text color of the selected tab; the other tab is set back to black on each switch.
	 */
	private int COLOR_SELECTED = Color.parseColor("#E8659B");
	private ListView order_lv;
	private MyorderAdapter mAdapter;
	private SharedPreferences sp;
	
	/**
	 * Parallel lists with one entry per order at the same index; the adapter reads all of them by
	 * row position, so they must stay equal in length.
	 */
	List<String> bodyList = new ArrayList<String>();
	List<String> payList = new ArrayList<String>();
	List<String> deliverystatusList = new ArrayList<String>();
	List<String> totalpriceList = new ArrayList<String>();
	List<String> orderIdList = new ArrayList<String>();
	List<String> ordernumberList = new ArrayList<String>();
	List<String> createtimeList = new ArrayList<String>();
	List<String> nameList = new ArrayList<String>();
	List<String> subjectList = new ArrayList<String>();
	List<Integer> buyProIdList = new ArrayList<Integer>();
	
	/**
	 * Values for Message.what telling the handler which load finished; both cases currently
	 * rebuild the adapter the same way.
	 */
	private static final int ALLORDER=10;
	private static final int PAYORDER=20;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order);
		
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Falls back to an empty string when no phone was saved, and that value is then sent as
		// the mobile parameter.
		phone = sp.getString("phone", "");

		// Calls the private no-argument overload below, not Activity.findViewById(int).
		findViewById();
	}

	private void findViewById() {
		wait_payoff = (TextView) findViewById(R.id.wait_payoff);
		wait_payoff.setTextColor(Color.BLACK);
		all_order = (TextView) findViewById(R.id.all_order);
		all_order.setTextColor(Color.BLACK);
		search_Container = findViewById(R.id.search_container);
		btnBack = findViewById(R.id.btnBack);
		order_lv = (ListView) findViewById(R.id.order_lv);

		wait_payoff.setOnClickListener(this);
		all_order.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		
		// show all orders by default
		all_order.setTextColor(COLOR_SELECTED);
		// The first load runs here, so the list fills as soon as the screen opens.
		loadAllOrder(phone);
		
		// open the order details on item click
		order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyOrder.this,MyOrderDefault.class);
				Bundle bundle = new Bundle();
				// The position indexes orderIdList directly, matching the adapter row built from
				// the same index.
				bundle.putString("orderID", orderIdList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
	}
	
	// loads all orders of the user
	private void loadAllOrder(final String phone){
		new Thread(){

			public void run() {
				
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The first page of at most 30 orders for this mobile number; the parameter names
				// are the keys the request sends.
				params.addBodyParameter("mobile", phone);
				params.addBodyParameter("pageSize", "30");
				params.addBodyParameter("curragePage", "1");
				
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.GETALLORDER, params , new RequestCallBack<String>(){
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						// Clearing before parsing makes a repeat tap replace the rows instead of
						// appending to them.
						bodyList.clear();
						payList.clear();
						deliverystatusList.clear();
						totalpriceList.clear();
						orderIdList.clear();
						ordernumberList.clear();
						createtimeList.clear();
						nameList.clear();
						subjectList.clear();
						buyProIdList .clear();
						
						Message message=Message.obtain();
						JSONArray array=null;
						JSONArray array2 = null;
						try {
							array = new JSONArray(responseInfo.result);
							for (int i = 0; i < array.length(); i++) {
								// optString yields an empty string for a missing key, so each
								// order adds exactly one entry to every list and the indices stay
								// aligned.
								bodyList.add(array.getJSONObject(i).optString("body"));
								payList.add(array.getJSONObject(i).optString("pay"));
								deliverystatusList.add(array.getJSONObject(i).optString("deliverystatus"));
								totalpriceList.add(array.getJSONObject(i).optString("totalprice"));
								orderIdList.add(array.getJSONObject(i).optString("orderId"));
								ordernumberList.add(array.getJSONObject(i).optString("ordernumber"));
								createtimeList.add(array.getJSONObject(i).optString("createtime"));
								// The pay-way name comes from a nested object; an order without
								// that object gets an empty string.
								nameList.add(array.getJSONObject(i).optJSONObject("orderpaywayid") == null ? "" : array.getJSONObject(i).getJSONObject("orderpaywayid").optString("name"));
								subjectList.add(array.getJSONObject(i).optString("subject"));
								
								// optJSONArray returns null when the key is missing or not an
								// array, and each loop pass overwrites the previous value.
								array2 = array.getJSONObject(i).optJSONArray("buyproductSet");
								
							}
							
							String buyNum = null;
							String buyproId =null;
							// products of the last order; none when the list is empty
							if (array2 != null) {
								for(int i=0;i<array2.length();i++){
									// getString and getJSONObject throw when a key is missing,
									// which jumps to the catch block.
									buyNum=array2.getJSONObject(i).getString("amount");
									buyproId=array2.getJSONObject(i).getJSONObject("productid").getString("productId");
								}
							}
							System.out.println("buyNum0000000????"+buyNum);
							System.out.println("buyproId????"+buyproId);
							// what is set on both paths so the handler still refreshes the list
							// after a parse error.
							message.what=ALLORDER;
						} catch (JSONException e) {
							e.printStackTrace();
							// If element 2 of a five-element array is not an object, its first
							// getJSONObject call throws before any list gets an entry, so the
							// lists keep orders 0 and 1 and stay aligned.
							message.what=ALLORDER;
						}	
						// The list view is only touched inside the handler, not in this callback.
						handler.sendMessage(message);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			};
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		// Each tab click moves the highlight and reloads the list from the server.
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.all_order:
			all_order.setTextColor(COLOR_SELECTED);
			wait_payoff.setTextColor(Color.BLACK);
			loadAllOrder(phone);
			break;
		case R.id.wait_payoff:
			wait_payoff.setTextColor(COLOR_SELECTED);
			all_order.setTextColor(Color.BLACK);
			loadPayOrder(phone);
			break;
		
		default:
			break;
		}
	}

	// loads the unpaid orders of the user
	private void loadPayOrder(final String phone2) {
		new Thread(){
			public void run() {
				
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone2);
				// The unpaid tab asks for up to 50 orders, while the all-orders tab asks for 30.
				params.addBodyParameter("pageSize", "50");
				params.addBodyParameter("curragePage", "1");
				
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.GETPAYORDER, params , new RequestCallBack<String>(){
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Message message=Message.obtain();
						// buyProIdList is not cleared here, but the adapter never reads it.
						bodyList.clear();
						payList.clear();
						deliverystatusList.clear();
						totalpriceList.clear();
						orderIdList.clear();
						ordernumberList.clear();
						createtimeList.clear();
						nameList.clear();
						subjectList.clear();
						JSONArray array=null;
						try {
							array = new JSONArray(responseInfo.result);
							for (int i = 0; i < array.length(); i++) {
								bodyList.add(array.getJSONObject(i).optString("body"));
								payList.add(array.getJSONObject(i).optString("pay"));
								deliverystatusList.add(array.getJSONObject(i).optString("deliverystatus"));
								totalpriceList.add(array.getJSONObject(i).optString("totalprice"));
								orderIdList.add(array.getJSONObject(i).optString("orderId"));
								ordernumberList.add(array.getJSONObject(i).optString("ordernumber"));
								createtimeList.add(array.getJSONObject(i).optString("createtime"));
								nameList.add(array.getJSONObject(i).optJSONObject("orderpaywayid") == null ? "" : array.getJSONObject(i).getJSONObject("orderpaywayid").optString("name"));
								subjectList.add(array.getJSONObject(i).optString("subject"));
							}
							// As in the all-orders path, a parse error still sends the message so
							// the list shows whatever was parsed.
							message.what=PAYORDER;
						} catch (JSONException e) {
							e.printStackTrace();
							message.what=PAYORDER;
						}	
						handler.sendMessage(message);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			};
		}.start();
	}
	
	
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update the list view.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALLORDER:
				// A new adapter is built on every load; it reads the activity's lists directly, so
				// it shows their current contents.
				mAdapter = new MyorderAdapter();
				mAdapter.notifyDataSetChanged();
				order_lv.setAdapter(mAdapter);
				break;
			case PAYORDER:
				mAdapter = new MyorderAdapter();
				mAdapter.notifyDataSetChanged();
				order_lv.setAdapter(mAdapter);
				break;
			}
		}
	};

	class MyorderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from bodyList alone and relies on every other list having the
			// same length.
			return bodyList.size();
		}

		@Override
		public Object getItem(int position) {
			return bodyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are recycled; the ViewHolder stored in the tag saves repeating the
			// findViewById lookups.
			if(convertView==null){
				holder=new ViewHolder();
				convertView=View.inflate(MyOrder.this.getApplicationContext(), R.layout.item_myorder, null);
				holder.tvSupplierName = 	(TextView) convertView.findViewById(R.id.tvSupplierName);
				holder.cancel_order = (TextView) convertView.findViewById(R.id.cancel_order);
				holder.operate_of_state = (TextView) convertView.findViewById(R.id.operate_of_state);
				holder.order_state = (TextView) convertView.findViewById(R.id.order_state);
				holder.order_total_money = (TextView) convertView.findViewById(R.id.order_total_money);
				holder.order_code = (TextView) convertView.findViewById(R.id.order_code);
				holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			holder.tvSupplierName.setText(subjectList.get(position));
			
			// payment state: unpaid, paid (then delivery state), cancelpaid
			if(payList.get(position).equals("unpaid")){
				holder.order_state.setText("\u72b6\u6001\uff1a\u672a\u4ed8\u6b3e");
			}else if(payList.get(position).equals("paid")){
				// For paid orders this text is the default, and the delivery status below replaces
				// it when it is unshipped, shipped or received.
				holder.order_state.setText("\u72b6\u6001\uff1a\u4ee3\u53d1\u8d27");
				
				holder.operate_of_state.setVisibility(View.GONE);
				if(deliverystatusList.get(position).equals("unshipped")){
					holder.order_state.setText("\u72b6\u6001\uff1a\u4ee3\u53d1\u8d27");
				}else if(deliverystatusList.get(position).equals("shipped")){
					holder.order_state.setText("\u72b6\u6001\uff1a\u5df2\u53d1\u8d27");
				}else if(deliverystatusList.get(position).equals("received")){
					holder.order_state.setText("\u72b6\u6001\uff1a\u5df2\u7b7e\u6536");
				}
			}else if(payList.get(position).equals("cancelpaid")){
				holder.order_state.setText("\u72b6\u6001\uff1a\u53d6\u6d88\u8ba2\u5355");
			}	
				
			
			// Price and order number are shown with fixed prefixes; the creation time is shown as
			// received.
			holder.order_total_money.setText("\u603b\u4ef7\uff1a" +totalpriceList.get(position));
			holder.order_code.setText("\u8ba2\u5355\u53f7\uff1a" +ordernumberList.get(position));
			holder.order_time.setText(createtimeList.get(position));
			
			// Both action views are hidden for every row whatever its state, which also covers
			// recycled views.
			holder.cancel_order.setVisibility(View.GONE);
			holder.operate_of_state.setVisibility(View.GONE);
			return convertView;
		}
		/**
		 * Holds one row's text views so getView can fill a recycled row without looking them up
		 * again.
		 */
		class ViewHolder{
			private TextView tvSupplierName,cancel_order,operate_of_state,order_state,
			order_total_money,order_code,order_time;
			
		}		
	}
	
	
}
