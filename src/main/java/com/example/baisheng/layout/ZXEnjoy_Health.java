/*
 * Shows a pageable list of entries from the HEALTHCARE endpoint and opens ZXHealth_Detail for a
 * tapped entry. A request thread posts pageSize 30 and the wanted page. The success callback fills
 * six parallel lists from the JSON array and signals the handler, which creates or refreshes
 * MyHealthAdapter and closes the refresh and load-more indicators. The callback, adapter and click
 * listener share those lists by index, and currentPage links each load-more to the last page that
 * parsed.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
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
import com.example.baisheng.view.CustomListView;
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

public class ZXEnjoy_Health extends BaseActivity {

	private CustomListView lv;
	BitmapUtils bitmapUtils;
	MyHealthAdapter mAdapter;
	/**
	 * Message code sent once a response body has been handled, whether or not it parsed.
	 */
	protected static final int HRALTH = 10;
	/**
	 * Page of the last parsed response; load-more asks for this value plus one.
	 */
	private int currentPage = 1;
	/**
	 * Parallel lists filled in one loop, so index i is the same entry in each; getCount uses
	 * titleList.
	 */
	List<String> imgList = new ArrayList<String>();
	List<String> titleList = new ArrayList<String>();
	List<String> summaryList = new ArrayList<String>();
	List<String> desList = new ArrayList<String>();
	List<String> phoneList = new ArrayList<String>();
	List<String> publishedList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxenjoy_healthy);
		bitmapUtils = new BitmapUtils(this);
		findView();
		setListener();
		loadData(1);
	}

	/**
	 * Sends one paged POST from a new thread; the callbacks do the list changes. loadData(1)
	 * replaces the entries, and loadData(n) for n above 1 appends.
	 */
	private void loadData(final int page) {
		new Thread() {

			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("pageSize", 30 + "");
				params.addBodyParameter("currentPage", page + "");
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.HEALTHCARE,
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Prints the raw body before parsing.
								System.out.println(responseInfo.result);
								// If the JSON fails to parse, the handler is told all the same,
								// so the list redraws and both indicators complete.
								Message message = Message.obtain();
								try {
									JSONArray jsonArray = new JSONArray(
											responseInfo.result);
									// Page 1 clears the lists first, so a reload replaces the
									// entries; a later page is added to them.
									if (page == 1) {
										titleList.clear();
										desList.clear();
										imgList.clear();
										summaryList.clear();
										phoneList.clear();
										publishedList.clear();
									}
									// Updated even when the array is empty. After pages 1 and 2
									// have loaded, an empty page 3 still moves it to 3, so the
									// next load-more asks for 4.
									currentPage = page;
									// An absent field gives an empty string from optString, so
									// every pass adds exactly one entry to each list.
									for (int i = 0; i < jsonArray.length(); i++) {
										imgList.add(jsonArray
												.getJSONObject(i)
												.optString("imgurl"));
										titleList.add(jsonArray
												.getJSONObject(i).optString(
														"title"));
										summaryList.add(jsonArray
												.getJSONObject(i).optString(
														"summary"));
										desList.add(jsonArray
												.getJSONObject(i).optString(
												"description"));
										phoneList.add(jsonArray
												.getJSONObject(i).optString(
												"phone"));
										publishedList.add(jsonArray.getJSONObject(i).optString(
												"published"));
									}

									message.what = HRALTH;
								} catch (Exception e) {
									e.printStackTrace();
									message.what = HRALTH;
								}
								// Only the code travels in the message; the handler works from the
								// lists filled above.
								handler.sendMessage(message);
							}

							@Override
							public void onFailure(HttpException error,
												  String msg) {
								// No handler message on network failure: the toast shows and the
								// spinners are stopped here, and the adapter keeps its old data.
								Toast.makeText(getApplicationContext(), "网络错误!",
										Toast.LENGTH_SHORT).show();
								lv.onRefreshComplete();
								lv.onLoadMoreComplete();
							}
						});
			}
		}.start();
	}

	/**
	 * Opening the detail screen passes four extras whose keys ZXHealth_Detail reads by the same
	 * names.
	 */
	private void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ZXEnjoy_Health.this,
						ZXHealth_Detail.class);
				Bundle bundle = new Bundle();
				// Indexes are shifted by one: the first data row arrives as position 1 and maps to
				// index 0.
				bundle.putString("title", titleList.get(position-1));
				bundle.putString("phone", phoneList.get(position-1));
				bundle.putString("des", desList.get(position-1));
				bundle.putString("published", publishedList.get(position-1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Binds the list and both gesture listeners; setListener and loadData rely on lv being set
	 * here first.
	 */
	private void findView() {
		lv = (CustomListView) findViewById(R.id.lv);
		lv.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		// Pull-to-refresh asks page 1 again; load-more asks the page after the last one shown.
		lv.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(currentPage + 1);
			}
		});
	}

	/**
	 * Built during construction, so it binds to that thread's looper and runs adapter changes
	 * there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case HRALTH:
					// The first message attaches a new adapter; later messages only notify it, as
					// it already reads the updated lists.
					if (mAdapter == null) {

						mAdapter = new MyHealthAdapter();
						lv.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
					lv.onRefreshComplete();
					lv.onLoadMoreComplete();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Adapter over the activity's lists; its size follows titleList.
	 */
	class MyHealthAdapter extends BaseAdapter {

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


		/**
		 * Inflates item_hotel only when there is no view to recycle. Each row shows the title, the
		 * summary in the description field, the image and the phone number after a label.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_hotel, null);

				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvTitle);

				holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tvPhone = (TextView) convertView.findViewById(R.id.tvphone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText(titleList.get(position));

			holder.tvDes.setText(summaryList.get(position));
			// BitmapUtils fetches the image for imgurl and sets it on the view.
			bitmapUtils.display(holder.img, imgList.get(position));

			holder.tvPhone.setText("联系电话:" + phoneList.get(position));
			return convertView;

		}

		/**
		 * Cached views of one row, stored in the row's tag.
		 */
		class ViewHolder {
			private TextView tvTitle;
			private TextView tvDes,tvPhone;
			private ImageView img;
		}

	}
}
