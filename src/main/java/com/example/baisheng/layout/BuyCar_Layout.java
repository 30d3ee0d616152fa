/*
 * Shows the shopping cart for the phone number stored in preferences, as a list whose rows can be
 * ticked, changed in quantity, deleted or sent on to checkout. On creation it posts the phone
 * number to the cart endpoint on a background thread, fills parallel lists (one entry per cart
 * line, same index in each) from the JSON array, and sends a what=20 message to the main-thread
 * handler, which builds the adapter. Ticked rows are tracked by position in the adapter's static
 * map, which the activity's listeners read while they keep a running count and total. Deletions
 * count outstanding requests in deleteNum, and when the last what=40 message arrives the activity
 * finishes and starts a fresh copy, which reloads the cart.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyCar_Layout extends BaseActivity {

	/**
	 * Static so the static nested adapter can load row images with it; replaced on every onCreate.
	 */
	static BitmapUtils bitmapUtils;
	private CheckBox select_all;
	private TextView product_num;
	private ListView product_lv;
	private TextView total_price;
	private View delete;
	private View payoff;
	private MyListAdapter mAdapter;
	private SharedPreferences sp;
	private String totlePrice1;
	/**
	 * Static so the adapter's quantity requests can send it without a reference to the activity.
	 */
	static String phone;
	/**
	 * Number of ticked rows shown as the item count; raised and lowered by the row-tap and
	 * select-all listeners.
	 */
	private int checkNum;
	/**
	 * Delete requests still awaiting a reply; raised in loadDatadelete and lowered by each what=40
	 * message in the handler.
	 */
	private int deleteNum;
	/**
	 * amountList, buyproductIdList, nameList, imgList, stockamountList, salespriceList and
	 * productIdList are parallel: index i of each describes cart line i, matching the list
	 * position and the keys of the adapter's selection map.
	 */
	List<String> amountList = new ArrayList<String>();
	/**
	 * The lists ending in 1 are scratch copies holding only the ticked rows, rebuilt by the
	 * checkout and delete listeners.
	 */
	List<String> amountList1 = new ArrayList<String>();
	List<String> buyproductIdList = new ArrayList<String>();
	List<String> buyproductIdList1 = new ArrayList<String>();
	
	List<String> nameList=new ArrayList<String>();
	List<String> imgList=new ArrayList<String>();
	List<String> stockamountList=new ArrayList<String>();
	List<Float> salespriceList=new ArrayList<Float>();
	/**
	 * onCreate replaces this static list because a restarted activity would otherwise append to
	 * the previous instance's entries while its other lists start empty.
	 */
	static List<String> productIdList=new ArrayList<String>();
	List<String> productIdList1=new ArrayList<String>();
	
	Map<String,Boolean> map=new HashMap<String,Boolean>();
	private Boolean isChecked = false;
	/**
	 * Running total of price times quantity over the ticked rows; totlePrice1 holds the same value
	 * formatted with two decimals.
	 */
	private float totlePrice = 0;
	 List<Integer> listItemID=new ArrayList<Integer>();
	 
	/**
	 * findViewById must run before any handler message, since case 20 sets the adapter on
	 * product_lv; the cart request is only started here and answers later through the handler.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The phone number defaults to the empty string when none is stored and is sent as-is as
		// the cart owner.
		sp = getSharedPreferences("config",Context.MODE_PRIVATE);
		phone= sp.getString("phone", "");
		productIdList = new ArrayList<String>();
		
		bitmapUtils = new BitmapUtils(this);
		setContentView(R.layout.buy_car_layout);
		findViewById();
		loadBuyCar(phone);
		initView();
		
	}
/**
 * Installs the checkout, select-all and row-tap listeners; all three index the selection map and
 * the parallel lists by the same list position.
 */
@SuppressLint("NewApi")
private void initView() {
	 /**
	  * 结算
	  */
	payoff.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clearing first keeps a second checkout tap from appending the ticked rows twice.
			amountList1.clear();
			buyproductIdList1.clear();
			productIdList1.clear();
			//遍历listview的条目，如果条目被选中，获取这个条目中的购买数量和buyproductId
			for (int i = 0; i <product_lv.getCount(); i++) {
				// The map has an entry for every row because the adapter fills it with false when
				// it is built, so get(i) finds a value here.
				if(MyListAdapter.getIsSelected().get(i)){
					amountList1.add(amountList.get(i));
					buyproductIdList1.add(buyproductIdList.get(i));
					productIdList1.add(productIdList.get(i));
				}
			}
			Intent intent=new Intent(BuyCar_Layout.this,PayOff.class);
			Bundle bundle=new Bundle();
			// The casts hold because these fields were created as ArrayList; PayOff receives three
			// index-aligned lists under the keys count, buyproductId and productId.
			bundle.putStringArrayList("count", (ArrayList<String>) amountList1);
			bundle.putStringArrayList("buyproductId", (ArrayList<String>) buyproductIdList1);
			bundle.putStringArrayList("productId", (ArrayList<String>) productIdList1);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	});
	/**
	 * 选择所有商品
	 */
	select_all.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 购物车还没加载出来，没有可选的商品
			if (mAdapter == null) {
				// With no adapter there are no rows, so the box is forced back to unticked.
				select_all.setChecked(false);
				return;
			}
			if(select_all.isChecked()){
				for (int i = 0; i < nameList.size(); i++) {
					MyListAdapter.getIsSelected().put(i, true);
				}
					// The total is rebuilt over every row instead of added to, so rows already
					// ticked are not counted twice. Example: prices 12.5 and 3.0 with quantities 2
					// and 4 give 25.0 + 12.0 = 37.0, shown as 37.00.
					totlePrice = 0;
					DecimalFormat fnum = new DecimalFormat("##0.00");
					totlePrice1 = fnum.format(totlePrice);
					checkNum = nameList.size();
					for (int i = 0; i < salespriceList.size(); i++) {
						Float price= salespriceList.get(i);
						totlePrice=totlePrice+price*Float.parseFloat(amountList.get(i));
						DecimalFormat fnum1 = new DecimalFormat("##0.00");
						totlePrice1 = fnum1.format(totlePrice);
					}
				dataChanged();
			}else{
				for (int i = 0; i < nameList.size(); i++) {
					// Only rows that were ticked lower the count, so rows already unticked leave
					// checkNum unchanged.
					if (MyListAdapter.getIsSelected().get(i)) {
						MyListAdapter.getIsSelected().put(i, false);
						checkNum--;
					}
				}
				totlePrice = 0;
				DecimalFormat fnum1 = new DecimalFormat("##0.00");
				totlePrice1 = fnum1.format(totlePrice);
				dataChanged();
			}
			
		}
	});
	/**
	 * 点击条目，选择条目并计算所有商品的数量和金额
	 */
	product_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// 更改CheckBox的选中状态
			 MyListAdapter.ViewHolder holder = (MyListAdapter.ViewHolder) view.getTag();
			// Tapping a row toggles its checkbox, and the new state is stored under the row's
			// position so getView restores it when the row view is reused.
			holder.select.toggle();
			// 将CheckBox的选中状况记录下来
			 MyListAdapter.getIsSelected().put(position, holder.select.isChecked());
			// 调整选定条目
			if (holder.select.isChecked() == true) {
				checkNum++;
				// Price and quantity are read back from the row's text, so they reflect any
				// quantity already shown. Example: price 12.5 and quantity 2 add 25.0, formatted
				// by ##0.00 as 25.00.
				String price = holder.tv_price.getText().toString();
				System.out.println(price + "................");
				String num = holder.tv_num.getText().toString();
				totlePrice = totlePrice + Float.parseFloat(price)*Float.parseFloat(num);
				DecimalFormat fnum = new DecimalFormat("##0.00");
				totlePrice1 = fnum.format(totlePrice);
			} else {
				// Unticking any single row also clears select all, and the same price times
				// quantity is subtracted.
				select_all.setChecked(false);
				checkNum--;
				String price = holder.tv_price.getText().toString();
				System.out.println(price + "................");
				String num = holder.tv_num.getText().toString();
				totlePrice = totlePrice - Float.parseFloat(price)*Float.parseFloat(num);
				DecimalFormat fnum = new DecimalFormat("##0.00");
				totlePrice1 = fnum.format(totlePrice);
			}
			product_num.setText("共" + checkNum + "件商品");
			total_price.setText("总计：" + totlePrice1);

		}
	});
}
/**
 * 刷新所有商品的金额和数量
 */
protected void dataChanged() {
	// Redraws the rows so their checkboxes follow the selection map, then shows the count and the
	// formatted total with the currency unit.
	mAdapter.notifyDataSetChanged();
	product_num.setText("共" + checkNum + "件商品");
	total_price.setText("总计：" + totlePrice1 + "元");
}

	/**
	 * 加入在购物车中的商品
	 * @param phone
	 */
	private void loadBuyCar(final String phone) {
		// The request runs on a new thread, and its reply reaches the list only through the
		// handler, where the adapter is built.
		new Thread(){
			@Override
			public void run() {
				HttpUtils httpUtils=new HttpUtils();
				RequestParams params=new RequestParams();
				params.addBodyParameter("mobile", phone);
				httpUtils.send(HttpRequest.HttpMethod.POST,NetInterface.FINDBUYCAR, params, new RequestCallBack<String>() {

					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						// what stays 0 unless the whole array parses, so a malformed reply falls
						// to the handler's default case and no adapter is built.
						Message message=Message.obtain();
						try {
							// Each element needs amount and buyproductId plus a productid object
							// with name, imgurl, salesprice, productId and stockamount; a missing
							// key throws and stops the loop with the lists partly filled.
							JSONArray array=new JSONArray(responseInfo.result);
							for (int i = 0; i < array.length(); i++) {
								String amount = array.getJSONObject(i).getString("amount");
								amountList.add(amount);
								String buyproductId = array.getJSONObject(i).getString("buyproductId");
								buyproductIdList.add(buyproductId);
								String name = array.getJSONObject(i).getJSONObject("productid").getString("name");
								nameList.add(name);
								String imgurl = array.getJSONObject(i).getJSONObject("productid").getString("imgurl");
								imgList.add(imgurl);
								Float salesprice = (float)array.getJSONObject(i).getJSONObject("productid").getDouble("salesprice");
								salespriceList.add(salesprice);
								String productId = array.getJSONObject(i).getJSONObject("productid").getString("productId");
								productIdList.add(productId);
								String stockamount = array.getJSONObject(i).getJSONObject("productid").getString("stockamount");
								stockamountList.add(stockamount);
							}
							message.what=20;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendMessage(message);
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误",Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
		
	}
	/**
	 * Created with the activity on the main thread, so both cases run there and may touch views.
	 */
	Handler handler=new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				// 购物车数据加载完成
				case 20:
					// The adapter receives these same list objects, not copies, so quantity edits
					// made in the adapter show up in amountList when checkout reads it.
					mAdapter = new MyListAdapter(nameList, imgList, salespriceList,amountList,stockamountList,BuyCar_Layout.this);
					mAdapter.notifyDataSetChanged();
					product_lv.setAdapter(mAdapter);
					break;
				// 删除都完成后重新打开页面
				case 40:
					// Each delete reply sends one 40 message, and only the one that brings the
					// count to zero restarts the page. Example: three deletions set deleteNum to
					// 3, and the third reply takes it from 1 to 0.
					if (--deleteNum > 0) {
						break;
					}
					// Finishing and starting a new instance reloads the cart from the server
					// instead of removing rows locally.
					finish();
					Intent intent=new Intent(BuyCar_Layout.this, BuyCar_Layout.class);
					startActivity(intent);
					break;

				default:
					break;
				}
			};
	};
	/**
	 * Also wires the delete button, so it runs before the user can tap it.
	 */
	private void findViewById() {
		delete = findViewById(R.id.delete);
		select_all = (CheckBox) findViewById(R.id.select_all);
		product_num = (TextView) findViewById(R.id.product_num);
		product_lv = (ListView) findViewById(R.id.product_lv);
		total_price = (TextView) findViewById(R.id.total_price);
		payoff = findViewById(R.id.payoff);
		
		setOndelete();
	}
/**
 * 删除购物车里的商品.
 */
	private void setOndelete() {
		// With select all ticked every cart line is deleted; otherwise the ticked positions are
		// collected and deleted, one request per line.
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(select_all.isChecked()){
					for (int i = 0; i < buyproductIdList.size(); i++) {
						loadDatadelete(buyproductIdList.get(i));
					}
				}else{
					listItemID.clear();
					amountList1.clear();// 清除清除的记录
					buyproductIdList1.clear();
					productIdList1.clear();
				
					for (int i = 0; i < product_lv.getCount(); i++) {
						if (MyListAdapter.getIsSelected().get(i)) {
							amountList1.add(amountList.get(i));
							buyproductIdList1.add(buyproductIdList.get(i));
							productIdList1.add(productIdList.get(i));
						}
					}
				System.out.println("buyproductIdList1>>>>>>"+buyproductIdList1);
				for (int i = 0; i < buyproductIdList1.size(); i++) {
					loadDatadelete(buyproductIdList1.get(i));
					}
				}
			}
		});
		
	}
	/**
	 * 删除商品
	 * @param buyproductId
	 */
	private void loadDatadelete(final String buyproductId) {
		// Raised on the main thread inside the delete loop, so every request of a batch is counted
		// before the handler can process any reply.
		deleteNum++;
		new Thread(){
			@Override
			public void run() {
				HttpUtils httpUtils=new HttpUtils();
				RequestParams params=new RequestParams();
				params.addBodyParameter("buyproductId", buyproductId);
				httpUtils.send(HttpRequest.HttpMethod.POST,NetInterface.BUYPRODUCTGOU, params, new RequestCallBack<String>() {
					private String message;
					private String result; 
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// mess.what becomes 40 only when the reply parses.
						Message mess=Message.obtain();
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							System.out.println(responseInfo.result);
							result = jsonObject.getString("result");
							message = jsonObject.getString("message");
							mess.what=40;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendMessage(mess);
						if (result.equalsIgnoreCase("success")) {

							Toast.makeText(getApplicationContext(), message,
									-1).show();
						} else {
							
							if (result.equalsIgnoreCase("failure")) {

								Toast.makeText(getApplicationContext(), message,-1).show();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误",Toast.LENGTH_SHORT)
						.show();
						// A network failure still counts the request as finished, so the restart
						// is not held back by it.
						handler.sendEmptyMessage(40);
					}
				});
			}
			
		}.start();
	}

/**
 * Adapter over the activity's parallel lists; each row shows image, name, unit price and quantity
 * with minus and plus buttons.
 */
static class MyListAdapter extends BaseAdapter {

	/**
	 * Static map from row position to ticked state, reached through getIsSelected() by the
	 * activity's listeners; each new adapter replaces it.
	 */
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Boolean> isSelected= new HashMap<Integer, Boolean>();
	private LayoutInflater inflater = null;
	private ArrayList<String> nameLists;
	ArrayList<String> amountList;
	private ArrayList<String> imgList;
	private ArrayList<Float> salespriceList;
	ArrayList<String> stockamountList;
	Context context;

	/**
	 * The lists must be ArrayList instances or the casts throw, and the context must be a
	 * BuyCar_Layout because the quantity buttons cast it to reach product_lv.
	 */
	public MyListAdapter(List<String> nameList,List<String> imgList ,List<Float> salespriceList,List<String> amountList,List<String> stockamountList,Context context) {
		this.context=context;
		this.nameLists = (ArrayList<String>) nameList;
		this.amountList = (ArrayList<String>) amountList;
		this.imgList=(ArrayList<String>)imgList;
		this.salespriceList=(ArrayList<Float>)salespriceList;
		this.stockamountList=(ArrayList<String>)stockamountList;
		inflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	
	// 初始化isSelected的数据
		private void initDate() {
			// Puts false for every position so later get(i) calls find an entry, since a null
			// would fail when unboxed in the if tests.
			for (int i = 0; i < nameLists.size(); i++) {
				getIsSelected().put(i, false);			}
		}

	@Override
	public int getCount() {
		return nameLists.size();
	}

	@Override
	public Object getItem(int position) {
		return nameLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		// Views are inflated once and their holder is kept as the tag; recycled rows reuse it, and
		// the row-tap listener reads the same tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_buycar, null);
			holder.select=(CheckBox) convertView.findViewById(R.id.select);
			holder.product_pic = (ImageView) convertView.findViewById(R.id.product_pic);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.minus_num=convertView.findViewById(R.id.minus_num);
			holder.plus_num=convertView.findViewById(R.id.plus_num);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// 根据isSelected来设置checkbox的选中状况  作用是点击其他条目，被选中的条目不会改变
		holder.select.setChecked(getIsSelected().get(position));
		bitmapUtils.display(holder.product_pic, imgList.get(position));
		holder.product_name.setText(nameLists.get(position));
		// String.valueOf on the Float gives text such as 12.5, which the row-tap listener parses
		// back with Float.parseFloat.
		holder.tv_price.setText(""+String.valueOf(salespriceList.get(position)));
		holder.tv_num.setText(amountList.get(position));
		System.out.println("amountList>>>>"+amountList.size());
		// Final copy of the row view so the button listeners can pass it to performItemClick.
		final View row = convertView;
		 
		//减数量
		 holder.minus_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A ticked line is unticked as a tap does, so it leaves the count and the total.
				if (holder.select.isChecked()) {
					((BuyCar_Layout) context).product_lv.performItemClick(row, position, position);
				}
				// The untick above must come first: the tap listener subtracts price times the
				// quantity still shown, so changing tv_num before it would subtract the new
				// amount.
				int num = Integer.parseInt(holder.tv_num.getText().toString());
				num--;
	            holder.tv_num.setText(num+"");  
	            // Writing into amountList changes the activity's list as well, since both refer to
	            // the same object.
	            amountList.set(position,num+"");
	            holder.select.setChecked(false);
	            // Quantity never goes below 1. Example: 2 becomes 1 and the minus button is
	            // disabled; a tap at 1 would give 0, which is raised back to 1.
	            if (num <= 1) 		{ 
	            	holder.tv_num.setText("1");
	            	amountList.set(position, "1");
	            	holder.minus_num.setClickable(false); 
	            }  
	            // Sends the phone and this position's product id; the row already shows the new
	            // quantity without waiting for the reply.
	            loadMinus(phone,productIdList.get(position));
			}
		});
		//加数量
		holder.plus_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A ticked line is unticked as a tap does, so it leaves the count and the total.
				if (holder.select.isChecked()) {
					((BuyCar_Layout) context).product_lv.performItemClick(row, position, position);
				}
				int num = Integer.parseInt(holder.tv_num.getText().toString());
				num++;
	            holder.tv_num.setText(num+"");  
	            amountList.set(position, num+"");
	            holder.select.setChecked(false);
				// Stock is parsed from its string form, and reaching it clamps the quantity and
				// disables plus. Example: stock 5 and quantity 4 give 5, so the row shows 5 and
				// plus stops.
				if (num >= Integer.parseInt(stockamountList.get(position))) 		
					{ 
	            	holder.tv_num.setText(stockamountList.get(position));  
	            	amountList.set(position, stockamountList.get(position));
	            	holder.plus_num.setClickable(false); 
	            }  
				loadPlus(phone,productIdList.get(position));
			}
		});
		
		return convertView;
	}
	class ViewHolder {
		CheckBox select;
		private ImageView product_pic;
		private TextView product_name;
		private TextView tv_price;
		TextView tv_num;
		View minus_num;
		View plus_num;
	}
	/**
	 * Static so the activity's listeners can read the selection without holding the adapter.
	 */
	public static HashMap<Integer,Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer,Boolean> isSelected) {
		MyListAdapter.isSelected = isSelected;
	}
	/**
	 * 减购物车中的商品数量
	 * @param phone
	 * @param productId
	 */	
	 protected void loadMinus(final String phone,final String productId) {
		 // Posts mobile and productId to the minus endpoint on a new thread and shows the server's
		 // message for a success or failure result.
		 new Thread(){
			@Override
			public void run() {
				HttpUtils httpUtils=new HttpUtils();
				RequestParams params=new RequestParams();
				params.addBodyParameter("mobile", phone);
				params.addBodyParameter("productId", productId);
				httpUtils.send(HttpRequest.HttpMethod.POST,NetInterface.MINUS, params, new RequestCallBack<String>() {
					private String message;
					private String result; 
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("responseInfo????"+responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							System.out.println(responseInfo.result);
							result = jsonObject.getString("result");
							message = jsonObject.getString("message");
							System.out.println(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						if (result.equalsIgnoreCase("success")) {

							Toast.makeText(context, message,
									-1).show();
						} else {
							
							if (result.equalsIgnoreCase("failure")) {

								Toast.makeText(context, message,-1).show();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
			}
		}.start();
	}
	/**
	 * 加购物车中的商品数量
	 * @param phone
	 * @param productId
	 */	
	 protected void loadPlus(final String phone,final String productId) {
		 // Works like loadMinus against the plus endpoint, with one more result, shortage, whose
		 // message is shown too.
		 new Thread(){
				@Override
				public void run() {
					HttpUtils httpUtils=new HttpUtils();
					RequestParams params=new RequestParams();
					params.addBodyParameter("mobile", phone);
					params.addBodyParameter("productId", productId);
					httpUtils.send(HttpRequest.HttpMethod.POST,NetInterface.PLUS, params, new RequestCallBack<String>() {
						private String message;
						private String result; 
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							System.out.println("responseInfo????"+responseInfo.result);
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								System.out.println(responseInfo.result);
								result = jsonObject.getString("result");
								message = jsonObject.getString("message");
								System.out.println(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if (result.equalsIgnoreCase("success")) {

								Toast.makeText(context, message,
										-1).show();
							} else {
								
								if (result.equalsIgnoreCase("failure")) {

									Toast.makeText(context, message,-1).show();
								}
								if (result.equalsIgnoreCase("shortage")) {

									Toast.makeText(context, message,-1).show();
								}
							}
						}
						
						@Override
						public void onFailure(HttpException error, String msg) {
							
						}
					});
				}
			}.start();
		}
}
	
}
