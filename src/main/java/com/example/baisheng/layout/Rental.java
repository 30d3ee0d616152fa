/*
 * Shows a paged, pull-to-refresh list of rental listings and opens a detail screen when a row is
 * tapped. loadData starts a thread that POSTs status "rental" with a page size and page number.
 * Its success callback parses the JSON array into parallel field lists, then posts RENTAL to the
 * handler, which sets the adapter on the first result and later only notifies it, then ends the
 * list's refresh and load-more indicators. Refresh reloads page 1 and load-more asks for
 * currentPage + 1, so currentPage links each response to the next request.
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

public class Rental extends BaseActivity {
	private CustomListView lv;
	MyRentalAdapter mAdapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Parallel field lists, one entry per listing at the same index; each parsed item appends to
	 * all seven, so the adapter and the click handler can read any of them at one position.
	 */
	List<String> imgList = new ArrayList<String>();
	List<String> titleList = new ArrayList<String>();
	List<String> phoneList = new ArrayList<String>();
	List<String> desList = new ArrayList<String>();
	List<String> summaryList = new ArrayList<String>();
	List<String> publishedList = new ArrayList<String>();
	List<String> specialoffersList = new ArrayList<String>();
	/**
	 * Code posted by onSuccess to tell the handler that the lists have changed.
	 */
	protected static final int RENTAL = 10;
	/**
	 * Last page whose response parsed as a JSON array; load-more requests the page after it.
	 */
	private int currentPage = 1;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RENTAL:

				// The adapter is built on the first result only; later results reuse it and just
				// tell it the shared lists changed.
				if (mAdapter == null) {
					mAdapter = new MyRentalAdapter();
					lv.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				// 数据刷新完毕
				lv.onRefreshComplete();
				// 数据加载完毕
				lv.onLoadMoreComplete();

				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rental);
		bitmapUtils = new BitmapUtils(this);
		findViewById();
		setClistener();
		loadData(1);
	}

	/**
	 * Fetches one page on a new thread; page 1 replaces the list contents and any higher page
	 * appends to them.
	 */
	private void loadData(final int page) {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("status", "rental");
				// Every request asks for 30 items.
				params.addBodyParameter("pageSize", "30");
				params.addBodyParameter("currentPage", page + "");
				String url = NetInterface.FINDBYSTATUS;
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);
								Message msg = Message.obtain();
								try {
									JSONArray jarr = new JSONArray(responseInfo.result);
									// Only page 1 clears, so a refresh replaces the rows while
									// load-more appends. Clearing happens after the body parses,
									// so a body that is not a JSON array leaves the old rows in
									// place.
									if (page == 1) {
										titleList.clear();
										desList.clear();
										imgList.clear();
										summaryList.clear();
										phoneList.clear();
										publishedList.clear();
										specialoffersList.clear();
									}
									// Set before the loop, so an empty page still counts: if page
									// 2 comes back empty, the next load-more asks for page 3.
									currentPage = page;
									for (int i = 0; i < jarr.length(); i++) {
										// optString returns a default rather than throwing on a
										// missing key, so an incomplete item still adds one entry
										// to every list and keeps them aligned.
										imgList.add(jarr.getJSONObject(i)
												.optString("urlname"));
										titleList.add(jarr.getJSONObject(i)
												.optString("title"));
										summaryList.add(jarr.getJSONObject(i)
												.optString("summary"));
										desList.add(jarr.getJSONObject(i)
												.optString("description"));
										phoneList.add(jarr.getJSONObject(i)
												.optString("mobile"));
										publishedList.add(jarr.getJSONObject(i)
												.optString("published"));
										specialoffersList
												.add(jarr
														.getJSONObject(i)
														.optString(
																"specialoffers"));
									}
									msg.what = RENTAL;
								} catch (Exception e) {
									e.printStackTrace();
									// The error path also posts RENTAL, so the handler still ends
									// both indicators when parsing fails.
									msg.what = RENTAL;
								}
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// No message is posted on a network failure; the indicators are
								// ended here directly and the lists keep their rows.
								Toast.makeText(getApplicationContext(), "网络错误!",
										Toast.LENGTH_SHORT).show();
								lv.onRefreshComplete();
								lv.onLoadMoreComplete();
							}
						});
			};
		}.start();

	}

	private void findViewById() {
		lv = (CustomListView) findViewById(R.id.LV);
		// Pull to refresh starts again from page 1.
		lv.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		lv.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// For example, after the first load currentPage is 1, so this requests page 2.
				loadData(currentPage + 1);
			}
		});
	}

	private void setClistener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(Rental.this, Rental_detail.class);
				Bundle bundle = new Bundle();
				// Reads index position - 1, so list position 1 maps to the first listing and
				// position 0 has no listing. These keys are the ones Rental_detail reads.
				bundle.putString("title", titleList.get(position - 1));
				bundle.putString("summary", summaryList.get(position - 1));
				bundle.putString("des", desList.get(position - 1));
				bundle.putString("phone", phoneList.get(position - 1));
				bundle.putString("published", publishedList.get(position - 1));
				i.putExtras(bundle);
				startActivity(i);
			}
		});
	}

	/**
	 * Reads the shared lists by index; titleList sets the row count, so every list read in getView
	 * must be at least as long.
	 */
	class MyRentalAdapter extends BaseAdapter {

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
			View view;
			ViewHolder holder;
			// A recycled row carries its ViewHolder in its tag, so the child lookups run only when
			// a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(getApplicationContext(),
						R.layout.item_sale, null);
				holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
				holder.tvRed = (TextView) view.findViewById(R.id.tvRed);
				holder.img = (ImageView) view.findViewById(R.id.img);
				holder.tvDes = (TextView) view.findViewById(R.id.tvDes);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// Every row loads its image through the one BitmapUtils created in onCreate.
			bitmapUtils.display(holder.img, imgList.get(position));
			holder.tvTitle.setText(titleList.get(position));
			holder.tvRed.setText(specialoffersList.get(position));
			holder.tvDes.setText(summaryList.get(position));
			return view;
		}

		class ViewHolder {
			private ImageView img;
			private TextView tvTitle;
			private TextView tvRed;
			private TextView tvDes;
		}
	}
}
