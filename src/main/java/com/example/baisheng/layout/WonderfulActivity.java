/*
 * Shows a list of items fetched for the community ID stored in the "config" preferences and opens
 * a detail screen for the tapped item. onCreate reads the ID, inflates the layout, wires the list
 * click in findViewById, then calls loadData. loadData posts the ID to NetInterface.HIGHLIGHTS and
 * parses the JSON array reply into parallel string lists. A WONDERFUL message to the handler then
 * attaches a fresh MyAdapter over those lists. Position N in the list view maps to entry N of
 * every list, and the click handler copies those entries into the Intent for WonderfulDetail.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WonderfulActivity extends BaseActivity {
	private ListView listView1;
	private ProgressDialog progressDialog;
	private BitmapUtils bitmapUtils;
	private MyAdapter mAdapter;
	/**
	 * Message code telling the handler that parsing finished. A message left at its default what
	 * of 0 falls to the default branch and leaves the list without an adapter.
	 */
	protected static final int WONDERFUL = 10;
	/**
	 * Holds the last parsed reply; the parsing loop reads each item from it.
	 */
	private JSONArray array;
	/**
	 * Parallel lists with one entry per array element, all appended in the same loop pass so that
	 * one index names one item across every list.
	 */
	List<String> titleList = new ArrayList<String>();
	List<String> imgList = new ArrayList<String>();
	List<String> summaryList = new ArrayList<String>();
	List<String> desList = new ArrayList<String>();
	List<String> registrationstatusList = new ArrayList<String>();
	List<String> publishedList = new ArrayList<String>();
	List<String> phoneList = new ArrayList<String>();
	private SharedPreferences sp;
	/**
	 * Community ID from preferences, sent as the communityId request parameter; it is an empty
	 * string when nothing was stored under "ID".
	 */
	private String iD;

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there, where
	 * changing listView1 is allowed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WONDERFUL:
				// The adapter is built only after the lists are filled, so getCount already sees
				// the full item count when the list first draws.
				mAdapter = new MyAdapter();
				listView1.setAdapter(mAdapter);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "config" file and "ID" key must match whatever code stores the community ID; a
		// mismatch gives the empty default.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		iD = sp.getString("ID", "");
		System.out.println(iD);
		// 图片加载工具
		bitmapUtils = new BitmapUtils(this);
		setContentView(R.layout.wonderful_activity);
		// Must follow setContentView, or the list lookup finds nothing in the layout.
		findViewById();
		loadData(iD);

	}

	/**
	 * This no-argument overload only looks up the list and sets its item click listener.
	 */
	private void findViewById() {
		listView1 = (ListView) findViewById(R.id.listView1);

		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WonderfulActivity.this,
						WonderfulDetail.class);
				Bundle bundle = new Bundle();
				// position indexes the parallel lists directly, so the tapped row's values reach
				// the detail screen under the keys WonderfulDetail reads.
				bundle.putString("title", titleList.get(position));
				bundle.putString("img", imgList.get(position));
				bundle.putString("summary", summaryList.get(position));
				bundle.putString("des", desList.get(position));
				bundle.putString("phone", phoneList.get(position));
				bundle.putString("published", publishedList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then sends the POST request from a new
	 * thread.
	 */
	private void loadData(String ID) {
		
		progressDialog = ProgressDialog.show(WonderfulActivity.this, "请稍等...",
				"获取数据中...", true);
		new Thread() {
			
			

			@Override
			public void run() {
				String url = NetInterface.HIGHLIGHTS;
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", ID);
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Dismissed before parsing, so the dialog closes whether or not
								// the reply parses.
								progressDialog.dismiss();
								System.out.println(responseInfo.result);
								// Message.obtain starts with what at 0. It becomes WONDERFUL only
								// after the whole array is read, so a JSONException (a reply that
								// is not an array, or an item missing a key) sends a message the
								// handler ignores. Example: a reply of two objects adds two
								// entries to each list, and getCount then returns 2.
								Message message = Message.obtain();
								try {
									array = new JSONArray(responseInfo.result);
									for (int i = 0; i < array.length(); i++) {
										titleList.add(array.getJSONObject(i)
												.getString("title"));
										imgList.add(array.getJSONObject(i)
												.getString("imgurl"));
										summaryList.add(array.getJSONObject(i)
												.getString("summary"));
										desList.add(array.getJSONObject(i)
												.getString("description"));
										registrationstatusList.add(array
												.getJSONObject(i).getString(
														"registrationstatus"));
										publishedList.add(array
												.getJSONObject(i).getString(
														"published"));
										phoneList.add(array
												.getJSONObject(i).getString(
														"phone"));
									}
									message.what = WONDERFUL;

								} catch (JSONException e) {
									e.printStackTrace();
								}
								handler.sendMessage(message);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// The failure path sends no message, so the list stays empty and
								// only the toast reports the error.
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"网络错误!", Toast.LENGTH_SHORT).show();
							}
						});
			}
		}.start();
	}

	/**
	 * Sized by titleList, while getView also reads imgList at the same position, so it relies on
	 * the lists having equal lengths.
	 */
	class MyAdapter extends BaseAdapter {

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
			// The row ID is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when no recycled one is passed in. The holder is stored as
			// the view's tag so that a reused row skips the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_wonderful_activity, null);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// BitmapUtils loads the image at this URL into the row's ImageView.
			bitmapUtils.display(holder.iv_pic, imgList.get(position));
			holder.tv_title.setText(titleList.get(position));
			return convertView;
		}

		class ViewHolder {
			private ImageView iv_pic;
			private TextView tv_title;
		}
	}
}
