/*
 * Shows a two-level product category screen: a list of top-level categories and a grid of
 * subcategories for the chosen one. onCreate reads the starting position and category id from the
 * intent, then starts two background POST requests. Their success callbacks fill shared lists and
 * post a message to the handler, which installs the matching adapter. Tapping a top-level row
 * either reloads the grid or opens ProductList, and tapping a grid cell opens ProductList for that
 * subcategory.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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

public class BaiShengClassify extends BaseActivity {

	protected static final int PRODUCT = 10;
	protected static final int CLASSIFIES = 20;

	/**
	 * Position of the top-level row to scroll to, taken from the intent; it also seeds poicId so
	 * the same row starts highlighted.
	 */
	private int selection;
	/**
	 * categorysubnameList, categoryIdList and statusList are parallel: index i of each describes
	 * top-level row i, in the order the server returned them.
	 */
	List<String> categorysubnameList = new ArrayList<String>();
	/**
	 * categorysubnameList1, categoryidList and imgList are parallel in the same way for grid
	 * cells, and are cleared and refilled on each subcategory load.
	 */
	List<String> categorysubnameList1 = new ArrayList<String>();
	List<Integer> categoryIdList = new ArrayList<Integer>();
	List<Integer> categoryidList = new ArrayList<Integer>();
	List<String> imgList = new ArrayList<String>();
	List<String> statusList = new ArrayList<String>();
	private ListView lv;
	private GridView lv1;
	private MyClassifiesAdapter mAdapter;
	private MyAdapter adapter;
	private BitmapUtils bitmapUtils;
	/**
	 * Position that MyClassifiesAdapter paints as selected; a row tap updates it before the list
	 * is redrawn.
	 */
	private int poicId = 0;
	/**
	 * Top-level id sent along with a grid tap; it follows the last tapped row, or the intent value
	 * if no row was tapped.
	 */
	private int categoryId;

	/**
	 * Built while the activity is constructed, so messages are handled on the main thread, where
	 * the adapters may be set. If parsing failed, what stays 0, no case matches and no adapter is
	 * installed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PRODUCT:
				mAdapter = new MyClassifiesAdapter();
				lv.setAdapter(mAdapter);
				// Repeated here because the calls made in onCreate run before any rows exist, so
				// they cannot scroll yet.
				lv.setSelection(selection);

				break;
			case CLASSIFIES:
				adapter = new MyAdapter();
				lv1.setAdapter(adapter);
				break;

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baisheng_classify);

		Bundle bundle = getIntent().getExtras();
		// A missing key reads as 0, which selects the first row and requests subcategories for
		// category id 0.
		selection = bundle.getInt("selection");
		poicId = selection;
		categoryId = bundle.getInt("categoryId");
		System.out.println("selection>>>>>" + selection);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		findViewById();
		// 分类信息
		loadData();
		System.out.println("selection_____" + selection);
		// 子分类列表
		loadCatData(categoryId);

		initView();
	}

	private void initView() {
		// 设置拖动位置为第几个条目
		lv.setSelection(selection);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// Changing poicId and notifying the adapter redraws the list, so the highlight
				// moves to the tapped row.
				poicId = position;
				mAdapter.notifyDataSetChanged();
				System.out.println("position:::" + position);
				System.out.println("statusList::::::" + statusList.get(position));

				System.out.println("categoryIdList::::::" + String.valueOf(categoryIdList.get(position)));
				categoryId = categoryIdList.get(position);
				// Only the exact status "have" means the category has subcategories, which are
				// then shown in the grid; any other status opens the product list directly.
				if (statusList.get(position).equals("have")) {

					loadCatData(categoryIdList.get(position));
				} else {
					Intent intent = new Intent(BaiShengClassify.this, ProductList.class);
					Bundle bundle = new Bundle();
					bundle.putInt("categoryId", categoryIdList.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
				// 设置被点击条目背景
				for (int i = 0; i < parent.getCount(); i++) {
					View v = parent.getChildAt(i - parent.getFirstVisiblePosition());
					if (position == i) {
						if (v != null) {

							v.setBackgroundColor(Color.LTGRAY);
						}
					} else {
						if (v != null) {
							v.setBackgroundColor(Color.TRANSPARENT);
						}
					}
				}
			}

		});
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BaiShengClassify.this, ProductList.class);
				Bundle bundle = new Bundle();
				System.out.println("categoryId;;;;" + categoryId);
				bundle.putInt("categoryId", categoryId);
				// The grid position indexes categoryidList directly, because MyAdapter shows cells
				// in the same order that loadCatData filled that list.
				bundle.putInt("categorysubId", categoryidList.get(position));
				System.out.println("categoryidList_____" + String.valueOf(categoryidList.get(position)));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载分类信息数据
	 */
	private void loadData() {

		new Thread() {

			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.PRODUCTCLASSIFY,
						new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("loadData::::::::::::" + responseInfo.result);
						Message msg = Message.obtain();
						try {
							JSONArray array = new JSONArray(responseInfo.result);

							for (int i = 0; i < array.length(); i++) {
								// Each element must have categoryname, categoryId and status. A
								// missing key throws, leaving the rows parsed so far in the lists
								// without showing them.
								categorysubnameList.add(array.getJSONObject(i).getString("categoryname"));

								categoryIdList.add(array.getJSONObject(i).getInt("categoryId"));
								statusList.add(array.getJSONObject(i).getString("status"));
							}
							System.out.println("categoryIdList===" + categoryIdList.toString());
							msg.what = PRODUCT;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();

	}

	private void findViewById() {
		lv = (ListView) findViewById(R.id.lv_list);
		lv.setSelection(selection);
		lv1 = (GridView) findViewById(R.id.lv_list1);
	}

	/**
	 * 加载子分类列表数据
	 */
	private void loadCatData(final Integer categoryId) {

		new Thread() {

			public void run() {

				HttpUtils httpUtils = new HttpUtils();
				final RequestParams params = new RequestParams();
				// The id is sent as a string form field named categoryId.
				params.addBodyParameter("categoryId", "" + String.valueOf(categoryId));
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.PRODUCTCLASSIFIES, params,
						new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("loadCatData::::" + responseInfo.result);
						Message message = Message.obtain();
						// Clearing before parsing makes a new category replace the grid contents
						// instead of appending to them.
						categorysubnameList1.clear();
						categoryidList.clear();
						imgList.clear();

						try {
							JSONArray array = new JSONArray(responseInfo.result);

							for (int i = 0; i < array.length(); i++) {
								categorysubnameList1.add(array.getJSONObject(i).getString("categorysubname"));
								categoryidList.add(array.getJSONObject(i).getInt("categorysubId"));
								imgList.add(array.getJSONObject(i).getString("imgurl"));
							}
							System.out.println("categoryidList---" + categoryidList);
							System.out.println("imgList---" + imgList);

							// Set only after every element parses, so a partial response never
							// triggers the grid adapter.
							message.what = CLASSIFIES;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();

	}

	/**
	 * Fills the subcategory grid from the second group of parallel lists. It inflates a new cell
	 * on every call and does not reuse convertView.
	 */
	class MyAdapter extends BaseAdapter {
		private ImageView iv_classify;
		private TextView tv_title;

		@Override
		public int getCount() {

			return categorysubnameList1.size();
		}

		@Override
		public Object getItem(int position) {
			return categorysubnameList1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(), R.layout.item_classifies, null);
			iv_classify = (ImageView) view.findViewById(R.id.iv_classify);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(categorysubnameList1.get(position));

			// A null or empty image URL shows the bundled "all" drawable; otherwise BitmapUtils
			// loads the picture from the URL into the cell.
			if (imgList.get(position) == null || imgList.get(position).length() == 0) {

				iv_classify.setImageResource(R.drawable.all);
			} else {

				bitmapUtils.display(iv_classify, imgList.get(position));
			}
			System.out.println("categorysubnameList1<<<<<" + categorysubnameList1.get(position));
			System.out.println("img<<<<<" + imgList.get(position));

			return view;
		}

	}

	/**
	 * Fills the top-level list; its row count and titles come from categorysubnameList.
	 */
	class MyClassifiesAdapter extends BaseAdapter {
		private TextView tv_title;

		@Override
		public int getCount() {
			return categorysubnameList.size();
		}

		@Override
		public Object getItem(int position) {
			return categorysubnameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(getApplicationContext(), R.layout.item_classifies1, null);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(categorysubnameList.get(position));

			System.out.println("categorysubnameList?????" + categorysubnameList.get(position));
			// The selected row gets a dark gray background, and every other row gets white with a
			// transparent title background.
			if (position == poicId) {

				view.setBackgroundResource(R.color.color_gray_dark);

			} else {
				tv_title.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundResource(R.color.color_white);
			}

			return view;
		}

	}

}
