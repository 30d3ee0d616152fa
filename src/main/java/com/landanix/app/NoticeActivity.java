/*
 * Shows a paged list of announcements for the community whose ID is saved under "ID" in the
 * "config" preferences. loadData posts the community ID, a page size of 30 and a page number from
 * a background thread. Its success callback fills four parallel lists and sends NOTICE to handler,
 * which attaches or refreshes CommonListAdapter and ends the list's refresh and load-more states.
 * Pull-to-refresh asks for page 1, which replaces the lists, and load-more asks for page + 1,
 * which appends to them.
 */
package com.landanix.app;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.layout.NoticeDetail;
import com.example.baisheng.view.CustomListView;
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
 * 公告
 * 
 */
public class NoticeActivity extends BaseActivity {
	private CustomListView LV;
	protected static final int NOTICE = 10;
	private CommonListAdapter mAdapter;
	private HttpUtils httpUtils;
	private LinearLayout ll;
	private Handler mHandler;
	private SharedPreferences sp;
	/**
	 * Read once in onCreate; it is an empty string if nothing was ever saved under "ID".
	 */
	private String ID;
	// 已加载到的页
	int page = 1;
	/**
	 * Parallel lists: index i in each holds the same announcement, because each parsed object adds
	 * exactly one entry to all four.
	 */
	List<String> titleList = new ArrayList<String>();
	List<String> desList = new ArrayList<String>();
	List<String> dataList = new ArrayList<String>();
	List<String> imgList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		ID = sp.getString("ID", "");
		System.out.println(ID);
		mHandler = new Handler();
		findViewById();
		loadData(ID, 1);
		LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(NoticeActivity.this, NoticeDetail.class);
				Bundle data = new Bundle();
				// The click position is reduced by one before indexing, so the row at position 1
				// opens item 0. The same index reads all four lists, and the four values go to
				// NoticeDetail.
				data.putString("title", titleList.get(position - 1));
				data.putString("des", desList.get(position - 1));
				data.putString("data", dataList.get(position - 1));
				data.putString("imgurl", imgList.get(position - 1));
				i.putExtras(data);
				startActivity(i);
			}
		});
	}

	private void findViewById() {
		LV = (CustomListView) findViewById(R.id.LV);
		ll = (LinearLayout) findViewById(R.id.ll);
		LV.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadData(ID, 1);
			}
		});
		LV.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// page holds the last page that loaded successfully; after pages 1 and 2 it is 2,
				// so this requests page 3.
				loadData(ID, page + 1);
			}

		});

	}

	protected static final int LOAD = 20;
	protected static final int REFRESH = 30;

	protected void loadData(final String ID, final int num) {
		new Thread() {
			public void run() {
				httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", ID);

				// Every request asks for 30 items. The page number is sent under the key
				// "curragePage", spelled exactly as here.
				params.addBodyParameter("pageSize", "30");
				params.addBodyParameter("curragePage", String.valueOf(num));
				httpUtils
						.send(HttpRequest.HttpMethod.POST,
								NetInterface.GETANNOUNCEMENT,
								params, new RequestCallBack<String>() {
									private String title;

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										System.out.println(responseInfo.result);

										Message msg = Message.obtain();
										try {
											JSONArray jsonArray = new JSONArray(
													responseInfo.result);

											// Page 1 (first load or pull-to-refresh) empties the
											// lists so the new results replace the old ones; any
											// other page appends.
											if (num == 1) {
												titleList.clear();
												desList.clear();
												imgList.clear();
												dataList.clear();
											}

											for (int i = 0; i < jsonArray
													.length(); i++) {
												// optString returns an empty string for a missing
												// key, so every object still adds one entry to each
												// list and the lists stay the same length.
												titleList.add(jsonArray
														.getJSONObject(i)
														.optString("title"));
												desList.add(jsonArray
														.getJSONObject(i)
														.optString("content"));
												imgList.add(jsonArray
														.getJSONObject(i)
														.optString("imgurl"));
												dataList.add(jsonArray
														.getJSONObject(i)
														.optString("createtime"));
											}
											System.out.println(titleList
													.toString());
											System.out.println(desList
													.toString());
											System.out.println(dataList
													.toString());
											msg.what = NOTICE;
											// page advances only after the whole array parsed. If
											// parsing fails, the next load-more asks for the same
											// page again.
											page = num;

										} catch (JSONException e) {
											e.printStackTrace();
											// NOTICE is also sent on a parse error, so the handler
											// still ends the list's refresh and load-more
											// indicators.
											msg.what = NOTICE;
										}
										handler.sendMessage(msg);
									}

									@Override
									public void onFailure(
											HttpException arg0, String arg1) {
										Toast.makeText(
												getApplicationContext(),
												"网络错误!", Toast.LENGTH_SHORT)
												.show();
										// Both completion calls run because the failed request may
										// have been either a refresh or a load-more.
										LV.onRefreshComplete();
										LV.onLoadMoreComplete();
									}

								});
			};
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NOTICE:
				// The adapter reads the shared lists directly. It is created on the first NOTICE,
				// and later messages only notify it that the lists changed.
				if (mAdapter == null) {
					mAdapter = new CommonListAdapter();
					LV.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				LV.onRefreshComplete();
				LV.onLoadMoreComplete();

				break;
			}
		};
	};

	class CommonListAdapter extends BaseAdapter {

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

			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the three TextViews are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.notice_item, null);
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tvTime);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tvContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvContent.setText(desList.get(position));
			holder.tvTitle.setText(titleList.get(position));
			holder.tvTime.setText(dataList.get(position));
			return convertView;
		}

		class ViewHolder {
			private TextView tvTitle;
			private TextView tvTime;
			private TextView tvContent;
		}
	}
}
