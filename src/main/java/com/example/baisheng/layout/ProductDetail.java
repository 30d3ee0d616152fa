/*
 * Shows one product's detail screen. onCreate reads the stored phone and the productId extra,
 * binds the views, starts the detail request, wires the listeners and asks for the cart count. The
 * detail response fills the activity's fields and posts PRODUCT to the handler, which calls
 * setPage to render prices, stock and the image gallery. buyCount is shared by setPage, the plus
 * and minus listeners and the add-to-cart request. A successful add posts SUCCESS, which queries
 * the cart again so the badge count refreshes.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.adapter.GalleryAdapter;
import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.view.BadgeView;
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
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetail extends BaseActivity {
	/**
	 * Message codes for the handler: SUCCESS follows a successful cart add, PRODUCT follows a
	 * fully parsed detail response.
	 */
	protected static final int SUCCESS = 30;
	protected static final int PRODUCT = 20;
	Gallery gallery;
	TextView tv_name, c_price, real_price;
	private ImageView img_moren;
	View btn_product_detail;
	TextView tv_product, tv_origin, tv_capacity, tv_mode,
			tv_shelf_life, tv_description;
	TextView btn_buycar;
	TextView tv_progress;
	LinearLayout ll_product_detail;
	/**
	 * Number of entries in the cart array returned by the server; it is the text shown on the
	 * badge.
	 */
	private int buyCarCount;
	View btnBuycar;
	BadgeView badge;

	private Context mContext;

	/**
	 * Read from the launching intent and sent with both the detail request and the add-to-cart
	 * request.
	 */
	int productId;
	/**
	 * Phone number from the "config" preferences, or an empty string when none is stored; sent as
	 * the "mobile" parameter.
	 */
	private String phone;
	private SharedPreferences sp;

	String capacity;

	String expiratime;

	String name;

	String imgurl;

	String lotnumber;

	String proDescription;
	Float netweight;

	String placeoforigin;

	Float cost;
	Float price;
	Float salesprice;

	String specification;

	String storecondition;

	int stockamount;

	String unit;

	/**
	 * Image URLs taken from the response's productSet array, in array order; when the list is
	 * empty, setPage shows img_moren instead of the gallery.
	 */
	List<String> imgList = new ArrayList<String>();

	int servicedays;

	TextView remain_count;
	/**
	 * Set to 1 by setPage, then kept between 1 and stockamount by the plus and minus listeners.
	 */
	int buyCount;// 购买商品的初始数

	private GalleryAdapter galleryAdapter;

	TextView tv_num;

	ImageView minus_num;

	ImageView plus_num;

	/**
	 * 消息处理handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Any other code is ignored, including 0, which is what a Message.obtain message still
			// carries when parsing failed.
			switch (msg.what) {
			case PRODUCT:
				setPage();
				break;
			case SUCCESS:
				findBuyCar(phone);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		// "config" is the same preferences file ProductList reads its community ID from.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		phone = sp.getString("phone", "");
		// The launching intent must carry a productId int in its extras, as ProductList puts it
		// there.
		productId = this.getIntent().getExtras().getInt("productId");
		mContext = getApplicationContext();
		// Views must be bound before loadData and setLinstener, because the listeners and setPage
		// use these fields.
		initView();
		loadData(productId);
		setLinstener();
		// Fetches the cart size when the screen opens so the badge matches the server's cart.
		findBuyCar(phone);
	}

	// xutils获取购物车数量
	private void findBuyCar(final String phone) {
		new Thread() {
			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone);
				httpUtils
						.send(HttpRequest.HttpMethod.POST,
								NetInterface.FINDBUYCAR,
								params, new RequestCallBack<String>() {

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										System.out.println(responseInfo.result);
										try {
											JSONArray array = new JSONArray(
													responseInfo.result);
											// The badge count is the number of elements in the
											// returned array, so a cart array with three entries
											// gives "3".
											buyCarCount = array.length();
											System.out.println(buyCarCount);
											// 若小于0则为0
											buyCarCount = (buyCarCount < 0) ? 0
													: buyCarCount;
											// The padding and the badge change only for a positive
											// count; with an empty cart the badge keeps the "0"
											// set in initView and show is not called.
											if (buyCarCount > 0) {
												// Only the top and right padding get the
												// padding_level3 dimension; left and bottom are 0.
												btnBuycar.setPadding(
														0,
														(int) mContext
																.getResources()
																.getDimension(
																		R.dimen.padding_level3),
														(int) mContext
																.getResources()
																.getDimension(
																		R.dimen.padding_level3),
														0);
												badge.show();
												badge.setText(buyCarCount + "");
											}

										} catch (JSONException e) {
											// A response that is not a JSON array leaves the badge
											// as it was.
											e.printStackTrace();
										}

									}

									// A failed request is ignored, so the badge keeps its last
									// value.
									@Override
									public void onFailure(HttpException error,
											String msg) {

									}
								});
			}
		}.start();
	}

	// 初始化View
	private void initView() {
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		gallery = (Gallery) findViewById(R.id.gallery);
		tv_name = (TextView) findViewById(R.id.tv_name);
		real_price = (TextView) findViewById(R.id.real_price);
		c_price = (TextView) findViewById(R.id.c_price);
		btn_product_detail = findViewById(R.id.btn_product_detail);
		ll_product_detail = (LinearLayout) findViewById(R.id.ll_product_detail);
		img_moren = (ImageView) findViewById(R.id.img_moren);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_origin = (TextView) findViewById(R.id.tv_origin);
		tv_capacity = (TextView) findViewById(R.id.tv_capacity);
		tv_mode = (TextView) findViewById(R.id.tv_mode);
		tv_shelf_life = (TextView) findViewById(R.id.tv_shelf_life);
		tv_description = (TextView) findViewById(R.id.tv_description);

		btn_buycar = (TextView) findViewById(R.id.btn_buycar);

		btnBuycar = findViewById(R.id.btnBuycar);

		// The badge is attached to the cart button; findBuyCar calls show on it only when the cart
		// is not empty.
		badge = new BadgeView(this, btnBuycar);
		badge.setText("0");
		remain_count = (TextView) findViewById(R.id.remain_count);
		tv_num = (TextView) findViewById(R.id.tv_num);
		minus_num = (ImageView) findViewById(R.id.minus_num);
		plus_num = (ImageView) findViewById(R.id.plus_num);

	}

	/**
	 * Posts productId to the GETSHOPPINGID endpoint and copies the response's fields into this
	 * activity's fields for setPage to read.
	 */
	private void loadData(final int productId) {
		new Thread() {

			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("productId", productId + "");
				httpUtils
						.send(HttpRequest.HttpMethod.POST,
								NetInterface.GETSHOPPINGID,
								params, new RequestCallBack<String>() {
									// The image array of the response; each element provides one
									// gallery URL.
									private JSONArray productSet;

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										System.out.println(responseInfo.result);
										Message msg = Message.obtain();
										try {
											JSONObject jsonObject = new JSONObject(
													responseInfo.result);
											// getString and the other getters throw JSONException
											// when a key is missing, which skips every later field
											// and leaves msg.what at 0.
											name = jsonObject.getString("name");
											proDescription = jsonObject
													.getString("proDescription");
											placeoforigin = jsonObject
													.getString("placeoforigin");
											capacity = jsonObject
													.getString("capacity");
											expiratime = jsonObject
													.getString("expiratime");
											imgurl = jsonObject
													.getString("imgurl");
											lotnumber = jsonObject
													.getString("lotnumber");
											// Numbers are read as double and narrowed to float, so
											// 12.5 is stored as 12.5f.
											netweight = (float) jsonObject
													.getDouble("netweight");

											cost = (float) jsonObject
													.getDouble("cost");
											price = (float) jsonObject
													.getDouble("price");
											salesprice = (float) jsonObject
													.getDouble("salesprice");

											specification = jsonObject
													.getString("specification");
											storecondition = jsonObject
													.getString("storecondition");

											unit = jsonObject
													.getString("unit");
											stockamount = jsonObject
													.getInt("stockamount");

											servicedays = jsonObject
													.getInt("servicedays");
											productSet = jsonObject
													.getJSONArray("productSet");

											System.out.println(stockamount);
											// Each productSet element adds its imgurl, so the
											// gallery order matches the server's array order.
											for (int i = 0; i < productSet
													.length(); i++) {
												imgList.add(productSet
														.getJSONObject(i)
														.getString("imgurl"));
											}
											System.out.println(imgList
													.toString());
											// PRODUCT is set only after every field and image has
											// been parsed.
											msg.what = PRODUCT;	
										} catch (JSONException e) {
											// On a parse error a toast is shown, and the message
											// below still goes out with what 0, which the handler
											// ignores, so the page stays unfilled.
											e.printStackTrace();
											Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
										}
										// Hands control to the handler, which runs setPage on the
										// main thread.
										handler.sendMessage(msg);

									}

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// Network failure only shows a toast; no message is
										// posted, so setPage never runs.
										Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
									}
								});
			}
		}.start();

	}

	/**
	 * 设置页面
	 */
	protected void setPage() {
		// Example: salesprice 9.9 and unit "box" give "￥9.9/box" in real_price; a null unit leaves
		// out the "/unit" suffix.
		tv_name.setText(name);
		StringBuilder sb = new StringBuilder();
		sb.append("￥"+salesprice);
		if (unit != null) {
			sb.append("/").append(unit);
		}
		real_price.setText(sb.toString());
		
	
		StringBuilder sb1 = new StringBuilder();
		// price goes to c_price with the same format, so both prices share one unit.
		sb1.append("￥"+price);
		if (unit != null) {
			sb1.append("/").append(unit);
		}
		c_price.setText(sb1.toString());
		tv_product.setText(name);
		tv_origin.setText(placeoforigin);
		tv_capacity.setText(capacity);
		tv_mode.setText(storecondition);
		tv_shelf_life.setText(expiratime);
		tv_description.setText(proDescription);
		remain_count.setText("商品剩余" + stockamount);
		buyCount = 1; // 商品数量初始值为一
		// The shown remainder already counts the one item chosen: stock 5 gives tv_num "1" and a
		// remainder of 4; stock 0 gives -1, which goes to the out-of-stock branch.
		int count = stockamount - buyCount;// 商品减去数量1
		if (count >= 0) {
			tv_num.setText(buyCount + "");
			remain_count.setText("商品剩余" + count);
		} else {
			// With no stock the quantity shows 0 and the add, plus and minus buttons are disabled.
			tv_num.setText("0");
			remain_count.setText("商品缺货");
			btn_buycar.setEnabled(false);// 缺货禁用“加入购物车按钮”
			plus_num.setEnabled(false);// 缺货禁用加1按钮
			minus_num.setEnabled(false);// 缺货禁用减1按钮

		}
		// With no productSet images the default image is shown and the gallery hidden.
		if (imgList.size() == 0) {
			img_moren.setVisibility(View.VISIBLE);
			gallery.setVisibility(View.GONE);
		} else {
			img_moren.setVisibility(View.GONE);
			gallery.setVisibility(View.VISIBLE);
			// The adapter is built only once the image list is filled, so the gallery gets every
			// URL.
			galleryAdapter = new GalleryAdapter(mContext, imgList);
			gallery.setAdapter(galleryAdapter);
			
		}
	}

	private void setLinstener() {
		// The stockamount check blocks the request when nothing is in stock; the request sends the
		// current buyCount.
		btn_buycar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 商品剩余小于1不可加入购物车
				if (stockamount > 0) {
					addBuyCar(phone, buyCount, productId);
				}
			}
		});

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 设置商品图片进度
				int count = imgList.size();
				// Positions start at 0, so the first of four images shows "1/4".
				tv_progress.setText((position + 1) + "/" + count);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// 购买商品加1
		plus_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count is raised first and then checked; with stock 3 and buyCount 3 it
				// becomes 4, tmp is -1 and the count goes back to 3 with the display unchanged.
				buyCount++;
				int tmp = stockamount - buyCount;
				// 商品剩余
				if (tmp >= 0) {
					tv_num.setText(buyCount + "");
					remain_count.setText("商品剩余" + tmp);
				} else {
					// 超出库存时不增加
					buyCount--;
				}

			}
		});
		// 购买商品减1
		minus_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count never drops below 1; with stock 5, going from 2 to 1 shows a remainder
				// of 4.
				buyCount--;
				if (buyCount < 1) {
					buyCount = 1;
				}
				tv_num.setText(buyCount + "");
				remain_count.setText("商品剩余" + (stockamount - buyCount));
			}
		});

		btnBuycar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 界面跳转到购物车
				if (v.getId() == R.id.btnBuycar) {
					Intent intent = new Intent(ProductDetail.this,
							BuyCar_Layout.class);
					startActivity(intent);
				}
			}
		});
	}

	// xutils添加商品到购物车
	private void addBuyCar(final String phone, final int buyCount,
			final int productId) {
		// Posts mobile, productId and amount to the ADDBUYCAR endpoint; the parameters are final
		// copies taken when the button was tapped.
		new Thread() {
			@Override
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone);
				params.addBodyParameter("productId", productId + "");
				params.addBodyParameter("amount", buyCount + "");
				httpUtils
						.send(HttpRequest.HttpMethod.POST,
								NetInterface.ADDBUYCAR,
								params, new RequestCallBack<String>() {
									// The server's status word and the text shown to the user in a
									// toast.
									private String result;
									private String message;

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										System.out.println(responseInfo.result);
										Message msg = Message.obtain();
										try {
											JSONObject jsonObject = new JSONObject(
													responseInfo.result);
											result = jsonObject
													.getString("result");
											message = jsonObject
													.getString("message");
											// The status is compared ignoring case; only "success"
											// sets SUCCESS, so only a successful add makes the
											// handler refresh the badge through findBuyCar.
											if (result
													.equalsIgnoreCase("success")) {
												Toast.makeText(mContext,
														message,
														-1)
														.show();
												msg.what = SUCCESS;

											} else if (result
													.equalsIgnoreCase("failure")) {
												Toast.makeText(mContext,
														message,
														-1)
														.show();
											} else if (result
													.equalsIgnoreCase("shortage")) {
												Toast.makeText(mContext,
														message,
														-1)
														.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Sent in every parsed case; a message without SUCCESS
										// keeps what 0 and the handler ignores it.
										handler.sendMessage(msg);
									}

									// Network failure is ignored: no toast and no badge refresh.
									@Override
									public void onFailure(HttpException error,
											String msg) {
									}
								});
			}
		}.start();
	}

}
