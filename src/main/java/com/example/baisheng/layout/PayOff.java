/*
 * Checkout for the cart lines chosen on the previous screen, which arrive as three parallel string
 * lists of counts, cart line ids and product ids. On start it fetches the user's whole cart to
 * find the name, image and price of each chosen line, and it also fetches the payment methods. The
 * handler then computes the total and fills the list. The user must pick an address through the
 * address manager and a payment method from a dialog before makeOrder posts the order. A
 * successful reply opens the result and payment screens and closes checkout.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算：列出购物车中选中的商品和总价，选择收货地址和支付方式后提交订单并开始支付。
 */
public class PayOff extends BaseActivity implements View.OnClickListener {

	/**
	 * Message tags; the handler uses what to choose between showing the cart and handling the
	 * order reply.
	 */
	private static final int CAR = 10;
	private static final int ORDER = 30;

	private MyListView lv_product;
	private TextView total_price, tvAddress, tvPayMethod;
	private BitmapUtils bitmapUtils;
	private String phone;
	/**
	 * address and orderreceivingId come back from the address manager, and orderpaywayId comes
	 * from the dialog; all stay null until chosen, which blocks ordering.
	 */
	private String address, orderreceivingId, orderpaywayId;

	// 购物车传来的选中条目（数量、购物车条目id、商品id）
	private ArrayList<String> countList, buyproductIdList, productIdList;
	/**
	 * Filled in the order of buyproductIdList, one entry per matching cart line, so index i in
	 * these three lists describes the same product.
	 */
	List<String> nameList = new ArrayList<String>();
	List<String> imgList = new ArrayList<String>();
	List<Float> salespriceList = new ArrayList<Float>();
	/**
	 * Parallel lists: the dialog's item index picks the id at the same index.
	 */
	List<String> paywayIdList = new ArrayList<String>();
	List<String> paywayNameList = new ArrayList<String>();

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CAR:
				float total = 0;
				for (int i = 0; i < salespriceList.size(); i++) {
					// Total is the sum of price times count, pairing the two by index; for
					// example, prices 12.5 and 3 with counts "2" and "1" give 28, shown as
					// "总计：28.00元". A count that is not a number makes parseFloat throw.
					total = total + salespriceList.get(i) * Float.parseFloat(countList.get(i));
				}
				// "##0.00" always prints two decimals and at least one integer digit, so 0.5
				// becomes "0.50".
				total_price.setText("总计：" + new DecimalFormat("##0.00").format(total) + "元");
				lv_product.setAdapter(new PayOffAdapter());
				break;
			case ORDER:
				JSONObject object = (JSONObject) msg.obj;
				if ("success".equalsIgnoreCase(object.optString("result"))) {
					// The result screen starts first and payment second, so payment ends up on
					// top; finish then removes checkout from the back stack.
					Intent intent = new Intent(PayOff.this, PayResault.class);
					intent.putExtra("address", address);
					startActivity(intent);
					Intent pay = new Intent(PayOff.this, JARActivity.class);
					pay.putExtra("tn", object.optString("tn"));
					pay.putExtra("orderNo", object.optString("ordernumber"));
					startActivity(pay);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_external);
		phone = getSharedPreferences("config", MODE_PRIVATE).getString("phone", "");
		Bundle bundle = getIntent().getExtras();
		// Extras must hold all three lists, with counts and cart line ids lined up by index.
		countList = bundle.getStringArrayList("count");
		buyproductIdList = bundle.getStringArrayList("buyproductId");
		productIdList = bundle.getStringArrayList("productId");
		bitmapUtils = new BitmapUtils(this);

		lv_product = (MyListView) findViewById(R.id.lv_product);
		total_price = (TextView) findViewById(R.id.total_price);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvPayMethod = (TextView) findViewById(R.id.tvPayMethod);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnAddress).setOnClickListener(this);
		findViewById(R.id.btnPayMethod).setOnClickListener(this);
		findViewById(R.id.pay_rightnow).setOnClickListener(this);

		// Both loads run concurrently, and the payment dialog lists whatever has arrived so far,
		// which is nothing while the reply is still pending.
		loadBuyCar();
		loadPayWay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnAddress:
			// The request code is not checked in onActivityResult; any returned intent that
			// carries an address id is accepted.
			startActivityForResult(new Intent(this, Addressmanager.class), 0);
			break;
		case R.id.btnPayMethod:
			new AlertDialog.Builder(this).setTitle("支付方式")
					.setItems(paywayNameList.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							orderpaywayId = paywayIdList.get(which);
							tvPayMethod.setText(paywayNameList.get(which));
						}
					}).show();
			break;
		case R.id.pay_rightnow:
			if (TextUtils.isEmpty(orderreceivingId)) {
				Toast.makeText(getApplicationContext(), "请选择收货地址", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(orderpaywayId)) {
				Toast.makeText(getApplicationContext(), "请选择支付方式", Toast.LENGTH_SHORT).show();
			} else {
				makeOrder();
			}
			break;
		}
	}

	// 地址管理返回选中的地址
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back without data or without an id keeps the previous choice.
		if (data != null && data.getStringExtra("orderreceivingId") != null) {
			address = data.getStringExtra("address");
			orderreceivingId = data.getStringExtra("orderreceivingId");
			tvAddress.setText(address);
		}
	}

	// 购物车中选中条目的商品名称、图片和价格
	private void loadBuyCar() {
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone);
				new HttpUtils().send(HttpRequest.HttpMethod.POST, NetInterface.FINDBUYCAR, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message message = Message.obtain();
						try {
							JSONArray array = new JSONArray(responseInfo.result);
							for (String buyproductId : buyproductIdList) {
								for (int i = 0; i < array.length(); i++) {
									// Each chosen id is matched against every cart entry, and an
									// id with no match adds nothing to the three lists.
									if (array.getJSONObject(i).getString("buyproductId").equals(buyproductId)) {
										JSONObject product = array.getJSONObject(i).getJSONObject("productid");
										nameList.add(product.getString("name"));
										imgList.add(product.getString("imgurl"));
										salespriceList.add((float) product.getDouble("salesprice"));
									}
								}
							}
							// what is set only after parsing finishes, so on a JSON error the
							// message goes out with what 0, the handler ignores it and the list
							// stays empty.
							message.what = CAR;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendMessage(message);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			};
		}.start();
	}

	// 支付方式
	private void loadPayWay() {
		new Thread() {
			public void run() {
				new HttpUtils().send(HttpRequest.HttpMethod.POST, NetInterface.GETPAYMETHOD, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 回调已在主线程，直接记下支付方式
						try {
							JSONArray array = new JSONArray(responseInfo.result);
							for (int i = 0; i < array.length(); i++) {
								paywayIdList.add(array.getJSONObject(i).getString("orderpaywayId"));
								paywayNameList.add(array.getJSONObject(i).getString("name"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			};
		}.start();
	}

	// 提交订单
	private void makeOrder() {
		new Thread() {
			public void run() {
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone);
				// Ids and counts are joined in the same order, so ids [a, b] with counts [2, 1]
				// become "a,b" and "2,1", and the two lists pair by position.
				params.addBodyParameter("buyproductId", TextUtils.join(",", buyproductIdList));
				params.addBodyParameter("amount", TextUtils.join(",", countList));
				params.addBodyParameter("orderreceivingId", orderreceivingId);
				params.addBodyParameter("orderpaywayId", orderpaywayId);
				new HttpUtils().send(HttpRequest.HttpMethod.POST, NetInterface.MAKEORDER, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Message message = Message.obtain();
						try {
							message.obj = new JSONObject(responseInfo.result);
							// As in loadBuyCar, a parse failure leaves what at 0 and the handler
							// does nothing.
							message.what = ORDER;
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
			};
		}.start();
	}

	/**
	 * Rows come from the lists filled in loadBuyCar, and the count shown comes from countList at
	 * the same index.
	 */
	class PayOffAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return nameList.size();
		}

		@Override
		public Object getItem(int position) {
			return nameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(PayOff.this, R.layout.item_payoff_product, null);
			}
			// The price is printed as a plain Float, so 12.5 shows as "￥12.5", without the
			// two-decimal format used for the total.
			bitmapUtils.display((ImageView) convertView.findViewById(R.id.product_pic), imgList.get(position));
			((TextView) convertView.findViewById(R.id.product_name)).setText(nameList.get(position));
			((TextView) convertView.findViewById(R.id.product_price)).setText("￥" + salespriceList.get(position));
			((TextView) convertView.findViewById(R.id.tv_num)).setText("×" + countList.get(position));
			return convertView;
		}
	}
}
