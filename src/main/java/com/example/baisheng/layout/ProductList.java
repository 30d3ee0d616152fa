/*
 * Lists the products of one category. onCreate reads the community ID from the "config"
 * preferences and categoryId and categorysubId from the intent extras. It then sends one of two
 * POST requests: with the sub-category (pageSize 30) when categorysubId is nonzero, otherwise by
 * category only (pageSize 10). Either response fills six parallel lists, where the same index
 * holds the same product, and a message to the handler installs a new MyProductListAdapter that
 * reads them. Tapping a row opens ProductDetail with that row's productId.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class ProductList extends BaseActivity {

	private ListView lv;
	/**
	 * Loads each row's image from its URL into the row's ImageView.
	 */
	BitmapUtils bitmapUtils;
	/**
	 * Both codes lead to the same action in the handler; they only record which request finished.
	 */
	protected static final int GETPRODUCT = 20;
	protected static final int GETPRODUCTNOCLASSIFY = 30;
	private MyProductListAdapter mAdapter;
	private SharedPreferences sp;
	/**
	 * Community ID stored under "ID" in "config"; an empty string when not set.
	 */
	private String id;
	private int categoryId;
	private int categorysubId;

	/**
	 * Parallel lists: index i in each list describes the same product, in the server's order. The
	 * adapter counts rows by nameList and reads the other lists at the same position.
	 */
	List<Integer> productIdList = new ArrayList<Integer>();
	List<String> nameList = new ArrayList<String>();
	List<String> proDescriptionList = new ArrayList<String>();
	List<Float> priceList = new ArrayList<Float>();
	List<Float> salespriceList = new ArrayList<Float>();
	List<String> imgurlList = new ArrayList<String>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Either code sets a new adapter over the filled lists; 0, left by a failed parse,
			// falls to default and nothing is shown.
			switch (msg.what) {
			case GETPRODUCT:
				mAdapter = new MyProductListAdapter();
				lv.setAdapter(mAdapter);
				break;
			case GETPRODUCTNOCLASSIFY:
				mAdapter = new MyProductListAdapter();
				lv.setAdapter(mAdapter);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		id = sp.getString("ID", "");
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so a missing categorysubId selects the
		// category-only request.
		categoryId = bundle.getInt("categoryId");
		categorysubId = bundle.getInt("categorysubId");
		System.out.println("categoryId...." + categoryId);
		System.out.println("categorysubId...." + categorysubId);
		bitmapUtils = new BitmapUtils(this);
		// The layout must be set before findViewById looks up the list view.
		setContentView(R.layout.product_list);
		findViewById();
		// 0 means no sub-category was chosen.
		if (categorysubId != 0) {
			loadData(id, categoryId, categorysubId);
		} else {
			loadNoCategorysubIdData(id, categoryId);
		}
	}

	// 无二级分类时按一级分类加载商品
	private void loadNoCategorysubIdData(final String communityId,
			final int categoryId) {
		// Requests the first page of up to 10 products for the category and community.
		new Thread() {

			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("categoryId", categoryId + "");
				params.addBodyParameter("communityId", communityId);
				params.addBodyParameter("pageSize", "10");
				params.addBodyParameter("currentPage", "1");
				httpUtils
						.send(HttpRequest.HttpMethod.POST,
								NetInterface.PRODUCTLISTNOCLASSIFY,
								params, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										System.out.println(responseInfo.result);
										Message message = Message.obtain();
										JSONArray array;
										try {
											array = new JSONArray(
													responseInfo.result);
											System.out.println(array);
											// Each array element adds one value to every list, in
											// the same order. optString gives "" for a missing
											// text field, while a missing price, salesprice or
											// productId throws JSONException and ends the loop.
											for (int i = 0; i < array.length(); i++) {
												imgurlList.add(array
														.getJSONObject(i)
														.optString("imgurl"));
												nameList.add(array
														.getJSONObject(i)
														.optString("name"));
												proDescriptionList
														.add(array
																.getJSONObject(i)
																.optString(
																		"proDescription"));
												priceList.add(Float
														.valueOf((float) array
																.getJSONObject(i)
																.getDouble("price")));
												salespriceList
														.add(Float
																.valueOf((float) array
																		.getJSONObject(
																				i)
																		.getDouble("salesprice")));
												productIdList.add(array
														.getJSONObject(i)
														.getInt("productId"));
											}
											// Set only when the whole array has been parsed.
											message.what = GETPRODUCTNOCLASSIFY;
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
										}

										// Always sent; after a parse error it still has what 0,
										// which the handler ignores.
										handler.sendMessage(message);
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// Network failure only shows a toast; no message is posted
										// and the list stays empty.
										Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
									}
								});
			}
		}.start();
	}

	/**
	 * Requests the first page of up to 30 products filtered by category, sub-category and
	 * community.
	 */
	private void loadData(final String id, final int categoryId,
			final int categorysubId) {
		new Thread() {

			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("categoryId", categoryId + "");
				params.addBodyParameter("categorysubId", categorysubId + "");
				params.addBodyParameter("communityId", id);
				params.addBodyParameter("pageSize", "30");
				params.addBodyParameter("currentPage", "1");
				httpUtils
						.send(HttpRequest.HttpMethod.POST,
								NetInterface.PRODUCTLIST,
								params, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										System.out.println(responseInfo.result);
										Message message = Message.obtain();
										JSONArray array;
										try {
											array = new JSONArray(
													responseInfo.result);
											
											// Same parsing as the category-only request, so both
											// fill the lists in the same shape for the adapter.
											for (int i = 0; i < array.length(); i++) {
												imgurlList.add(array
														.getJSONObject(i)
														.optString("imgurl"));
												nameList.add(array
														.getJSONObject(i)
														.optString("name"));
												proDescriptionList
														.add(array
																.getJSONObject(i)
																.optString(
																		"proDescription"));
												priceList.add((float) array
														.getJSONObject(i)
														.getDouble("price"));
												salespriceList
														.add((float) array
																.getJSONObject(i)
																.getDouble(
																		"salesprice"));
												productIdList.add(array
														.getJSONObject(i)
														.getInt("productId"));
											}
											System.out.println(salespriceList
													.toString());
											// Set after the loop completes, so a thrown
											// JSONException leaves what at 0.
											message.what = GETPRODUCT;
											System.out
													.println(productIdList
															.toString());

										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
										}

										handler.sendMessage(message);
									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
									}
								});
			}
		}.start();
	}

	/**
	 * Binds the list view and its item click handler; it is a separate helper, not
	 * Activity.findViewById.
	 */
	private void findViewById() {
		lv = (ListView) findViewById(R.id.lv_product);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ProductList.this,
						ProductDetail.class);
				Bundle bundle = new Bundle();
				// The list position indexes productIdList, which is in the same order as the
				// adapter's rows.
				bundle.putInt("productId", productIdList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Adapter
	 */
	class MyProductListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count comes from nameList; the other lists are read at the same positions.
			return nameList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the product name; the row views themselves are built in getView.
			return nameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no recycled view; the ViewHolder tag saves
			// repeating the findViewById lookups when a row is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.productlistitem, null);
				holder.img = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.price = (TextView) convertView
						.findViewById(R.id.tv_cprice);
				holder.salesprice = (TextView) convertView
						.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every field is set again on each call because a recycled row still shows the
			// previous product's data.
			bitmapUtils.display(holder.img, imgurlList.get(position));
			holder.tv_title.setText(nameList.get(position));
			holder.tv_name.setText(proDescriptionList.get(position));
			// The list price is shown struck through, while salesprice is the price charged; for
			// example "￥12.0" crossed out next to "￥9.9".
			holder.price
					.setText("￥" + String.valueOf(priceList.get(position)));// 市场价格
			holder.salesprice.setText("￥"
					+ String.valueOf(salespriceList.get(position)));

			/*
			 * 中划线
			 */
			holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			return convertView;
		}

		/**
		 * Holds one row's child views; stored as the row's tag.
		 */
		class ViewHolder {
			private ImageView img;
			private TextView tv_title;
			private TextView tv_name;
			private TextView price;
			// 实际价格
			private TextView salesprice;
		}

	}

}
