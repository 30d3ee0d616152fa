/*
 * Shows a pageable list of entries fetched from the MONEYINSURANCE endpoint and opens
 * ZXLiCai_Detail for a tapped entry. loadData posts a page number and a page size of 30 from a new
 * thread. Its success callback parses a JSON array into six parallel lists, then sends a FINANCIAL
 * message to the handler, which attaches or refreshes MyFinancialAdapter and ends both list
 * indicators. The callback, the adapter and the click listener all read the same lists by the same
 * index. onCreate wires the list and its listeners before the first loadData(1), because the
 * callbacks use lv.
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

public class ZXEnjoy_Financial extends BaseActivity {

	/**
	 * Loads and caches the row images for getView; it is created in onCreate before any adapter
	 * can exist.
	 */
	BitmapUtils bitmapUtils;
	private CustomListView lv;
	MyFinancialAdapter mAdapter;
	/**
	 * The only message code the handler acts on; it is sent both after a clean parse and after a
	 * parse error.
	 */
	protected static final int FINANCIAL = 10;
	/**
	 * Last page whose body parsed as an array; it starts at 1 and is the base that load-more adds
	 * one to.
	 */
	private int currentPage = 1;
	/**
	 * Six parallel lists, one entry per item; the adapter sizes itself from titleList, so the
	 * other five must hold at least as many entries.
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
		bitmapUtils = new BitmapUtils(this);
		setContentView(R.layout.zxenjoy_financial);
		findViewById();
		setListener();
		loadData(1);
	}

	/**
	 * A no-argument overload beside the platform lookup: binds the list and hooks up its refresh
	 * and load-more gestures.
	 */
	private void findViewById() {
		lv = (CustomListView) findViewById(R.id.lv);
		lv.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh starts over at page 1, which clears the lists once its response
				// parses.
				loadData(1);
			}
		});
		// Load-more asks the page after the last one shown, and appends it to the list.
		lv.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(currentPage + 1);
			}
		});
	}

	private void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Extras keys "title", "phone", "des" and "published" must match what
				// ZXLiCai_Detail reads.
				Intent intent = new Intent(ZXEnjoy_Financial.this,
						ZXLiCai_Detail.class);
				// position is one ahead of the list index: a tap reported as position 1 reads
				// index 0 of each list.
				Bundle bundle = new Bundle();
				//主图标题
				bundle.putString("title", titleList.get(position - 1));
				bundle.putString("phone", phoneList.get(position - 1));
				bundle.putString("des", desList.get(position - 1));
				bundle.putString("published", publishedList.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs one page request on a fresh thread and leaves all list and view changes to the
	 * callbacks. For example, loadData(3) posts currentPage=3 and pageSize=30; if the body parses,
	 * the returned entries are appended and currentPage becomes 3.
	 */
	private void loadData(final int page) {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("pageSize", 30 + "");
				params.addBodyParameter("currentPage", page + "");
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.MONEYINSURANCE,
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Logs the raw response body to standard output.
								System.out.println(responseInfo.result);
								// If parsing throws, the handler is told all the same, so the
								// list redraws and both indicators complete.
								Message message = Message.obtain();
								try {
									JSONArray jsonArray = new JSONArray(
											responseInfo.result);
									// Page 1 clears all six lists before refilling, so a refresh
									// replaces the entries and a later page is appended to them.
									if (page == 1) {
										titleList.clear();
										desList.clear();
										imgList.clear();
										summaryList.clear();
										phoneList.clear();
										publishedList.clear();
									}
									// Set as soon as the body parses as an array, even an empty
									// one, so after an empty page 3 the next load-more asks for
									// page 4; a parse failure leaves it unchanged.
									currentPage = page;
									// Each pass adds one entry to every list (an absent field
									// gives an empty text), so index i is the same item in all
									// six lists.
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

									message.what = FINANCIAL;
								} catch (Exception e) {
									e.printStackTrace();
									message.what = FINANCIAL;
								}
								// The message carries only the code; the lists are already changed
								// above, and the adapter redraw waits until the handler runs.
								handler.sendMessage(message);
							}

							@Override
							public void onFailure(HttpException error,
												  String msg) {
								// A transport failure sends no message, so the adapter is left as
								// it was; these two calls stop both spinners directly.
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
	 * Created as a field while the activity is constructed, so it takes that thread's looper and
	 * handleMessage runs on it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case FINANCIAL:
					// The first delivered message creates and attaches the adapter; every later
					// one only asks the list to redraw from the shared lists.
					if (mAdapter == null) {

						mAdapter = new MyFinancialAdapter();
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
	 * Reads the activity's lists directly rather than a copy, so it sees every change the callback
	 * makes.
	 */
	class MyFinancialAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			// The row count comes from titleList alone.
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
		 * Reuses a recycled row through the holder in its tag, and inflates item_hotel only when
		 * no row is given. It fills in the title, the summary (not the description), the image
		 * from imgurl and a labelled phone number.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.item_hotel, null);

				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);

				//内容
				holder.tvDes = (TextView) convertView.findViewById(R.id.tvDes);

				holder.tvPhone = (TextView) convertView.findViewById(R.id.tvphone);

				holder.img = (ImageView) convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvTitle.setText(titleList.get(position));

			//摘要

			holder.tvDes.setText(summaryList.get(position));
			// Hands the imgurl string to BitmapUtils, which loads the image into the row's view.
			bitmapUtils.display(holder.img, imgList.get(position));

			holder.tvPhone.setText("联系电话:" + phoneList.get(position));
			return convertView;

		}

		/**
		 * Keeps the row's looked-up views so that a recycled row skips the findViewById calls.
		 */
		class ViewHolder {
			private TextView tvTitle;
			private TextView tvDes, tvPhone;
			private ImageView img;
		}

	}
}
