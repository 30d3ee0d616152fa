/*
 * Shows a pageable list of entries from the TOURISTHOTEL endpoint and opens ZXHotel_Detail for a
 * tapped entry. loadData posts the page and a size of 30 from a new thread. Its success callback
 * fills six parallel lists from the JSON array and messages the handler, which creates or
 * refreshes MyHotelAdapter and ends both list indicators. Unlike the other list screens here, rows
 * show the description in the main text and the summary in the phone field, and a tap also passes
 * the summary.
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

public class ZXEnjoy_hotel extends BaseActivity {


	/**
	 * Image loader used by getView for each row's imgurl.
	 */
	BitmapUtils bitmapUtils;
	private CustomListView lv;
	MyHotelAdapter mAdapter;
	/**
	 * The message code the handler switches on, sent after every response that reaches onSuccess.
	 */
	protected static final int HOTEL = 10;
	/**
	 * Last page that parsed; load-more requests the next one.
	 */
	private int currentPage = 1;
	/**
	 * Six lists kept the same length, one entry per item per response, read by the adapter and the
	 * click listener by index.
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
		setContentView(R.layout.zxenjoy_hotel);
		bitmapUtils = new BitmapUtils(this);
		findView();
		setListener();
		loadData(1);
	}

	/**
	 * Posts one page request on a new thread. Page 1 replaces the lists, and a higher page appends
	 * to them; currentPage follows the last page parsed.
	 */
	private void loadData(final int page) {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("pageSize", 30 + "");
				params.addBodyParameter("currentPage", page + "");
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.TOURISTHOTEL,
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Prints the raw body to standard output.
								System.out.println(responseInfo.result);
								// If parsing fails, the handler's HOTEL case is told all the
								// same, so the list redraws and both indicators complete.
								Message message = Message.obtain();
								try {
									JSONArray jsonArray = new JSONArray(
											responseInfo.result);
									// Page 1 clears all lists before the loop, so a reload shows
									// only the latest response; a later page is appended.
									if (page == 1) {
										titleList.clear();
										desList.clear();
										imgList.clear();
										summaryList.clear();
										phoneList.clear();
										publishedList.clear();
									}
									// Moves even when the array is empty, so each further
									// load-more asks for the next page number.
									currentPage = page;
									// optString turns a missing key into an empty string, so each
									// pass adds one entry to every list and keeps them aligned.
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
									// Prints all descriptions after the loop finishes.
									System.out.println(desList.toString());
									message.what = HOTEL;
								} catch (Exception e) {
									e.printStackTrace();
									message.what = HOTEL;
								}
								// The handler reads the lists directly; the message only tells it
								// which case to run.
								handler.sendMessage(message);
							}

							@Override
							public void onFailure(HttpException error,
												  String msg) {
								// On network failure no message is sent; the spinners are stopped
								// here and the current rows stay.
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
	 * A tap passes five extras, the four the other list screens send plus summary.
	 */
	private void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ZXEnjoy_hotel.this,
						ZXHotel_Detail.class);
				Bundle bundle = new Bundle();
				// The tapped position is one past the list index, so position 1 reads index 0.
				bundle.putString("title", titleList.get(position-1));
				bundle.putString("published", publishedList.get(position-1));
				bundle.putString("des", desList.get(position-1));
				bundle.putString("phone", phoneList.get(position-1));
				// The summary extra is passed only from this screen.
				bundle.putString("summary", summaryList.get(position-1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Sets lv and its listeners; this must run before setListener and loadData, which use lv.
	 */
	private void findView() {
		lv = (CustomListView) findViewById(R.id.lv);
		lv.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh asks page 1 again, which clears and refills the lists when it parses.
				loadData(1);
			}
		});
		lv.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// For example, after pages 1 and 2 have parsed, this asks for page 3.
				loadData(currentPage + 1);
			}
		});
	}

	/**
	 * Constructed with the activity, so it uses that thread's looper for the adapter work below.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case HOTEL:
					// The first message attaches a fresh adapter; later messages call
					// notifyDataSetChanged on the existing one.
					if (mAdapter == null) {

						mAdapter = new MyHotelAdapter();
						lv.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
					lv.onRefreshComplete();
					lv.onLoadMoreComplete();
					break;
			}
		}
	};

	/**
	 * Adapter reading the activity's lists; its count is titleList.size().
	 */
	class MyHotelAdapter extends BaseAdapter {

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
		 * Recycles rows through the holder in the tag and inflates item_hotel only for a new row.
		 */
		@Override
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

			// Shows the description here, where the other list screens show the summary.
			holder.tvDes.setText(desList.get(position));
			bitmapUtils.display(holder.img, imgList.get(position));

			// The phone field shows the summary text, with no label.
			holder.tvPhone.setText(summaryList.get(position));
			return convertView;

		}

		class ViewHolder {
			private TextView tvTitle;
			private TextView tvDes,tvPhone;
			private ImageView img;
		}

	}

}
