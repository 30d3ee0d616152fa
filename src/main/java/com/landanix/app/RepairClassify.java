/*
 * Lists repair service categories for the community saved under "ID", split into two lists by
 * status. onCreate starts loadData for status "indoor" and loadData1 for "outdoor". Both post to
 * the same endpoint from a background thread and append each returned object's name, description
 * and serviceId to their own three parallel lists. They then send REPAIR or REPAIR1 to handler,
 * which attaches RepairAdapter to lV1 or RepairAdapter1 to lV2. Tapping a row in either list opens
 * AddRepair for that category, and the iv_data image opens MydeService.
 */
package com.landanix.app;

import com.example.baisheng.utils.NetInterface;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.layout.AddRepair;
import com.example.baisheng.layout.MydeService;
import com.example.baisheng.view.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 报修分类
 */
public class RepairClassify extends BaseActivity {
	/**
	 * The handler tells the two results apart by this code and REPAIR1 (30), so the two values
	 * must stay different.
	 */
	protected static final int REPAIR = 10;

	private MyListView lV1, lV2;
	private ImageView iv_data;
	/**
	 * Lists without a suffix hold the "indoor" results shown in lV1. The lists ending in 1 hold
	 * the "outdoor" results shown in lV2. Index i in the three lists of one set describes the same
	 * category.
	 */
	List<String> titleList = new ArrayList<String>();
	List<String> titleList1 = new ArrayList<String>();
	List<String> desList = new ArrayList<String>();
	List<String> desList1 = new ArrayList<String>();
	List<String> serviceIdList = new ArrayList<String>();
	List<String> serviceIdList1 = new ArrayList<String>();
	private SharedPreferences sp;
	private String id;
	private RepairAdapter repairAdapter;
	private RepairAdapter1 repairAdapter1;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		id = sp.getString("ID", "");
		System.out.println(id);
		setContentView(R.layout.repair_classify);
		initListView();
		loadData(id);
		loadData1(id);
	}

	private void loadData(final String id) {
		// Only the indoor request shows this dialog. It is dismissed in both its success and its
		// failure callback, and the outdoor request never touches it.
		progressDialog = ProgressDialog.show(RepairClassify.this, "请稍等...",
				"获取数据中...", true);
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", id);
				params.addBodyParameter("status", "indoor");
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.SERVICELIEBIAO,
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								progressDialog.dismiss();
								System.out.println(responseInfo.result);

								Message msg = Message.obtain();
								try {
									JSONArray jsonArray = new JSONArray(
											responseInfo.result);
									// The lists are only appended to, never cleared, so they hold
									// one load per onCreate. getString throws JSONException when a
									// key is missing, which ends the loop.
									for (int i = 0; i < jsonArray.length(); i++) {
										titleList
												.add(jsonArray
														.getJSONObject(i)
														.getString("name"));
										desList.add(jsonArray
												.getJSONObject(i).getString(
														"description"));
										serviceIdList.add(jsonArray
												.getJSONObject(i).getString(
														"serviceId"));
									}
									System.out.println(titleList.toString());
									System.out.println(desList.toString());
									// msg.what is set only once the whole array has parsed. After
									// a JSONException it stays 0, which matches no case in the
									// handler, so no adapter is attached to lV1.
									msg.what = REPAIR;

								} catch (JSONException e) {
									e.printStackTrace();
								}
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"网络错误!", Toast.LENGTH_SHORT).show();
							}

						});
			};
		}.start();

	}

	private static final int REPAIR1 = 30;

	private void loadData1(final String id) {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", id);
				params.addBodyParameter("status", "outdoor");
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.SERVICELIEBIAO,
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);

								Message msg = Message.obtain();
								try {
									JSONArray jsonArray = new JSONArray(
											responseInfo.result);
									for (int i = 0; i < jsonArray.length(); i++) {
										titleList1
												.add(jsonArray
														.getJSONObject(i)
														.getString("name"));
										desList1.add(jsonArray
												.getJSONObject(i).getString(
														"description"));
										serviceIdList1.add(jsonArray
												.getJSONObject(i).getString(
														"serviceId"));
									}
									System.out.println(titleList1.toString());
									System.out.println(desList1.toString());
									// Same rule as the indoor request: if parsing fails, no
									// REPAIR1 is sent and lV2 gets no adapter.
									msg.what = REPAIR1;

								} catch (JSONException e) {
									e.printStackTrace();
								}
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(getApplicationContext(),
										"网络错误!", Toast.LENGTH_SHORT).show();
							}

						});
			};
		}.start();
	}

	/**
	 * Each message builds a new adapter over the shared lists and sets it on its list.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REPAIR:

				repairAdapter = new RepairAdapter();
				lV1.setAdapter(repairAdapter);
				break;
			case REPAIR1:
				repairAdapter1 = new RepairAdapter1();
				lV2.setAdapter(repairAdapter1);
				break;
			}
		};
	};

	private void initListView() {
		lV1 = (MyListView) findViewById(R.id.LV1);
		lV2 = (MyListView) findViewById(R.id.LV2);
		iv_data = (ImageView) findViewById(R.id.iv_data);
		lV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RepairClassify.this, AddRepair.class);
				Bundle data = new Bundle();
				// The category's name goes under "content", and its serviceId goes with it; the
				// description is not passed on.
				data.putString("content", titleList.get(position));
				data.putString("serviceId", serviceIdList.get(position));
				intent.putExtras(data);
				startActivity(intent);
			}
		});
		lV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RepairClassify.this, AddRepair.class);
				Bundle data = new Bundle();
				// Same as the indoor list, but the outdoor lists are read with the row position.
				data.putString("content", titleList1.get(position));
				data.putString("serviceId", serviceIdList1.get(position));
				intent.putExtras(data);
				startActivity(intent);
			}
		});
		iv_data.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentmyser = new Intent(RepairClassify.this,
						MydeService.class);
				startActivity(intentmyser);
			}
		});
	}

	class RepairAdapter extends BaseAdapter {
		private TextView tvTitle, tvDes;

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Object getItem(int position) {
			return titleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item_repair view is inflated for every row and convertView is not used. The
			// tvTitle and tvDes fields only hold the views of the row built last.
			View view = View.inflate(getApplicationContext(),
					R.layout.item_repair, null);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvDes = (TextView) view.findViewById(R.id.tvDes);
			tvTitle.setText(titleList.get(position));
			System.out.println(titleList.get(position));
			tvDes.setText(desList.get(position));
			System.out.println(desList.get(position));
			return view;
		}

	}

	/**
	 * Same as RepairAdapter, but it reads the outdoor lists titleList1 and desList1.
	 */
	class RepairAdapter1 extends BaseAdapter {
		private TextView tvTitle, tvDes;

		@Override
		public int getCount() {
			return titleList1.size();
		}

		@Override
		public Object getItem(int position) {
			return titleList1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(),
					R.layout.item_repair, null);
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvDes = (TextView) view.findViewById(R.id.tvDes);
			tvTitle.setText(titleList1.get(position));
			System.out.println(titleList1.get(position));
			tvDes.setText(desList1.get(position));
			System.out.println(desList1.get(position));
			return view;
		}

	}
}
