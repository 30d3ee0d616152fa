/*
 * Shows one order, fetched by the id from the intent extras: its number, pay state, total, time,
 * payment method, delivery address and product lines. loadOrder fills the views and sets the inner
 * adapter from the reply, and shows the cancel and pay buttons only while the order is unpaid.
 * Both buttons go through send. A cancel shows the server message and reloads the order. Paying
 * again opens the payment screen with the transaction number and order number that the server
 * returns.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.unionpay.JARActivity;
import com.example.baisheng.view.MyListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landanix.app.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情：订单的状态、总价、地址和商品；未付款的订单可以取消或再次支付。
 */
public class MyOrderDefault extends BaseActivity implements View.OnClickListener {

	/**
	 * Supplied by the caller and sent as "orderId" in every request.
	 */
	private String orderID;
	private TextView order_code, order_state, order_total_money, order_time, tvAddress, tvPayMethod;
	private View cancel_order, pay;
	private MyListView lv_product;
	/**
	 * Starts empty, so the adapter reports zero rows until a reply replaces it.
	 */
	private JSONArray products = new JSONArray();
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_default);
		orderID = getIntent().getExtras().getString("orderID");
		bitmapUtils = new BitmapUtils(this);
		order_code = (TextView) findViewById(R.id.order_code);
		order_state = (TextView) findViewById(R.id.order_state);
		order_total_money = (TextView) findViewById(R.id.order_total_money);
		order_time = (TextView) findViewById(R.id.order_time);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvPayMethod = (TextView) findViewById(R.id.tvPayMethod);
		lv_product = (MyListView) findViewById(R.id.lv_product);
		cancel_order = findViewById(R.id.cancel_order);
		pay = findViewById(R.id.pay);
		cancel_order.setOnClickListener(this);
		pay.setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// Until this load completes, the buttons keep the visibility set in the layout.
		loadOrder();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.cancel_order:
			send(NetInterface.CANCERORDER);
			break;
		case R.id.pay:
			send(NetInterface.SECMAKEORDER);
			break;
		}
	}

	// 订单详情
	private void loadOrder() {
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("orderId", orderID);
				new HttpUtils().send(HttpRequest.HttpMethod.POST, NetInterface.GETORDERDEFAULT, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject order = new JSONObject(responseInfo.result);
							String payState = order.getString("pay");
							order_code.setText("订单号：" + order.getString("ordernumber"));
							// Any state other than "unpaid" or "paid" is shown as cancelled.
							order_state.setText("状态：" + ("unpaid".equals(payState) ? "未付款" : "paid".equals(payState) ? "已付款" : "已取消"));
							order_total_money.setText("总价：" + order.getString("totalprice"));
							order_time.setText(order.getString("createtime"));
							// The payment method and the address arrive as nested objects; if one
							// is missing, getJSONObject throws and the views after it are not
							// updated.
							tvPayMethod.setText(order.getJSONObject("orderpaywayid").getString("name"));
							JSONObject address = order.getJSONObject("orderreceivingid");
							tvAddress.setText(address.getString("recename") + "  " + address.getString("recephone") + "\n" + address.getString("receaddress"));
							// Replacing the array and setting a new adapter means a reload redraws
							// the product list.
							products = order.getJSONArray("buyproductSet");
							lv_product.setAdapter(new ProductAdapter());
							// Re-evaluated on every load, so the buttons follow the latest state
							// the server reports.
							cancel_order.setVisibility("unpaid".equals(payState) ? View.VISIBLE : View.GONE);
							pay.setVisibility("unpaid".equals(payState) ? View.VISIBLE : View.GONE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
			};
		}.start();
	}

	// 取消订单后重新显示订单；再次支付则用新的交易流水号打开支付
	private void send(final String url) {
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("orderId", orderID);
				new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Any non-success reply shows the server message, whichever button was
							// pressed.
							if (!"success".equalsIgnoreCase(jsonObject.getString("result"))) {
								Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							} else if (url.equals(NetInterface.SECMAKEORDER)) {
								Intent intent = new Intent(MyOrderDefault.this, JARActivity.class);
								intent.putExtra("tn", jsonObject.getString("tn"));
								intent.putExtra("orderNo", jsonObject.getString("ordernumber"));
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
								// Reloading starts a new request that refreshes the state text and
								// the button visibility.
								loadOrder();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
					}
				});
			};
		}.start();
	}

	/**
	 * Reads rows directly from the products array; each row holds an amount and a nested
	 * "productid" object.
	 */
	class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return products.length();
		}

		@Override
		public Object getItem(int position) {
			// opt returns null for an index out of range instead of throwing.
			return products.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(MyOrderDefault.this, R.layout.item_order_product, null);
			}
			JSONObject line = products.optJSONObject(position);
			JSONObject product = line.optJSONObject("productid");
			// The image, name and price come from the nested product, and the quantity comes from
			// the row itself; for example, salesprice 9.9 with amount 2 shows "￥9.9" and "×2".
			bitmapUtils.display((ImageView) convertView.findViewById(R.id.product_pic), product.optString("imgurl"));
			((TextView) convertView.findViewById(R.id.product_name)).setText(product.optString("name"));
			((TextView) convertView.findViewById(R.id.product_price)).setText("￥" + product.optString("salesprice"));
			((TextView) convertView.findViewById(R.id.tv_num)).setText("×" + line.optString("amount"));
			return convertView;
		}
	}
}
