/*
 * Hosts the home screen: a fixed grid of ten shortcuts, a picture slideshow filled from a server,
 * and an icon that opens the user page. onCreate reads the community id saved under "ID" in the
 * "config" preferences. laoadData posts that id to the advertisement endpoint from a new thread
 * and hands the parsed images and titles to handler with the AD code. loadData posts the same id
 * to the community endpoint and only prints the reply. The grid's click positions line up with the
 * names and ids arrays, so all three must keep the same order.
 */
package com.landanix.app;

import com.example.baisheng.utils.NetInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.baisheng.layout.BaiSheng;
import com.example.baisheng.layout.BoJin_Housekeeper;
import com.example.baisheng.layout.Rental;
import com.example.baisheng.layout.Sale;
import com.example.baisheng.layout.UserGeren;
import com.example.baisheng.layout.WonderfulActivity;
import com.example.baisheng.layout.ZXEnjoy;
import com.example.baisheng.view.ItemScrollPic;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeActivity extends FragmentActivity{

	private ItemScrollPic scrollPic;
	private GridView list_home;
	private GridAdapter gridAdapter;
	/**
	 * Grid labels; getCount uses this array's length, and getView indexes ids with the same
	 * position, so ids needs at least as many entries as names.
	 */
	private static String names[] = {
		"通知公告","维修服务","精彩活动","社区大学","铂金管家",
		"中信尊享","百生甄选","在售项目","租赁中心","关于中信会"
	};
	private static int ids[] = {
		R.drawable.selector_notice,R.drawable.selector_repair,R.drawable.selector_community_activity,R.drawable.selector_old_colledge,
		R.drawable.bojinguanjia,R.drawable.pwzx,R.drawable.bszx,R.drawable.zsxm,R.drawable.zlzx,R.drawable.about_zx
	};
	private Context context;
	private ImageView iv_data;
	private SharedPreferences sp;
	
	ViewPager mViewpage;
	private List<String> priceList;
	
	private int preEnabledPos = 0;
	BitmapUtils bitmapUtils;
	
	LinearLayout ll_point_group;
	private boolean isStart = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Must be read before laoadData runs, because the request thread takes its communityId
		// from this field.
		iD = sp.getString("ID", "");//请求服务器用的ID
		setContentView(R.layout.toolbars_my_goods);
		
		sp= getSharedPreferences("config",Context.MODE_PRIVATE);
		bitmapUtils = new BitmapUtils(this);
		list_home = (GridView) findViewById(R.id.list_home);
		iv_data = (ImageView) findViewById(R.id.iv_data);
		scrollPic = (ItemScrollPic) findViewById(R.id.scrollpic);

		initCategoryLV();
		laoadData();
		list_home.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming move events keeps the grid from scrolling, while returning false for
				// every other action still lets taps reach the item click listener.
				if(MotionEvent.ACTION_MOVE == event.getAction()){
					return true;
				}
				return false;
			}
		});
		String id = sp.getString("ID", "");
		loadData(id);
		
		iv_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent11 = new Intent(HomeActivity.this,UserGeren.class);
				startActivity(intent11);
			}
		});
		
	}

	private List<ImageView> imageViewList;

	
	/**
	 * 获取广告图片的网络
	 */
	protected static final int AD = 10;

	/**
	 * Filled in parallel, one entry per advertisement object, so index i in each list describes
	 * the same item; the lists are only appended to and are never cleared.
	 */
	List<String> imgList = new ArrayList<String>();
	List<String> titleList = new ArrayList<String>();
	List<String> desList = new ArrayList<String>();

	/**
	 * 加载广告
	 */
	private void laoadData() {
		new Thread(){
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", iD);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.IDADVERTISEMENT, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// what stays 0 if parsing throws, so the handler's switch matches nothing
						// and the slideshow is not set; any objects parsed before the failure
						// remain in the lists.
						Message message = Message.obtain(); 
						try {
							JSONArray jsonArray = new JSONArray(result);
							for (int i = 0; i < jsonArray.length(); i++) {
								imgList.add(jsonArray.getJSONObject(i).getString("imgurl"));
								titleList.add(jsonArray.getJSONObject(i).getString("title"));
								desList.add(jsonArray.getJSONObject(i).getString("description"));
							}
							message.what = AD;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendMessage(message);
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
				});
			};
		}.start();
		
	}

	final int[] images = new int[] { R.drawable.ic_launcher,R.drawable.ic_launcher, R.drawable.ic_launcher,
			R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher,R.drawable.ic_launcher };
	
	
	private String iD;

	/**
	 * Created without an explicit looper, so it runs on the thread that created the activity, and
	 * the slideshow view is updated there rather than on the request thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AD:
				// Image URLs are passed as an array and titles as a list; the descriptions
				// collected in desList are not passed.
				scrollPic.initImageids(imgList.toArray(new String[0]),titleList);	
				break;
			}
		};
	};

/**
 * 请求社区信息并打印结果
 */
	private void loadData(String id) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("communityId", id);
		httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.GETCOMMUNITY, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The community reply is only written to standard output; nothing on screen uses
				// it.
				System.out.println(responseInfo.result);
				
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}
	
	private void initCategoryLV() {
		gridAdapter = new GridAdapter();
		list_home.setAdapter(gridAdapter);
		list_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions 0 to 9 match names in order; position 9 opens the about page in an
				// external viewer through ACTION_VIEW instead of starting an activity in this app.
				switch (position) {
				case 0:// 通知公告
					Intent intent1 = new Intent(HomeActivity.this,NoticeActivity.class);
					startActivity(intent1);
					break;
				case 1:// 维修服务
					 Intent intent = new Intent(HomeActivity.this,RepairClassify.class);
					 startActivity(intent);
					 break;
				case 2:					
					 Intent intent2 = new Intent(HomeActivity.this,WonderfulActivity.class);
					 startActivity(intent2);						
					break;
				case 3: //社区大学
					 Intent intent3 = new Intent(HomeActivity.this,CommunityCollegeActivity.class);
					 startActivity(intent3);
						
					break;
				case 4://铂金管家
					Intent intent4 = new Intent(HomeActivity.this,BoJin_Housekeeper.class);
					startActivity(intent4);
					break;
				case 5://中信尊享
					Intent intent5 = new Intent(HomeActivity.this,ZXEnjoy.class);
					startActivity(intent5);
					break;
				case 6://百生甄选
					Intent intent6 = new Intent(HomeActivity.this,BaiSheng.class);
					startActivity(intent6);
					break;
				case 7://在售项目
					Intent intent7 = new Intent(HomeActivity.this,Sale.class);
					startActivity(intent7);
					break;
				case 8://租赁中心
					Intent intent8 = new Intent(HomeActivity.this,Rental.class);
					startActivity(intent8);
					break;
				case 9:
					String url = "http://club-portal.example/subiwcm/mapping/about.vsml";
					Intent intent9 = new Intent(Intent.ACTION_VIEW);
					intent9.setData(Uri.parse(url));
					startActivity(intent9);
					break;
				}
			}
		});
	}
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return names.length;
		}

		@Override
		public Object getItem(int position) {
			// Clicks are resolved by position alone, so item and id values are not needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and filled from names and ids at the same
			// index.
			View view = View.inflate(HomeActivity.this,
					R.layout.item_grid_home, null);
			
			ImageView iv_item = (ImageView) view.findViewById(R.id.iv_item);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
			tv_item.setText(names[position]);
			iv_item.setImageResource(ids[position]);
			return view;
		}
		
	}

}
