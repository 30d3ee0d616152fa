/*
 * Shows a paged list of service entries fetched by POST from one of two endpoints, picked by two
 * tab labels. Each request runs on a new thread through xUtils HttpUtils. The reply is parsed as a
 * JSON array into four parallel lists (image, name, description, phone), and a message is posted
 * to the handler. The handler builds or refreshes the adapter and ends the list's refresh and
 * load-more indicators. A tab click swaps the tab colours, reloads page 1 and rebinds the refresh
 * and load-more listeners to its endpoint. An item click opens the detail screen with that entry's
 * fields.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;

public class BoJin_Housekeeper extends BaseActivity implements View.OnClickListener
{
	/**
	 * Passed to both loaders, but the request body's communityId is filled from iD, not from this
	 * value.
	 */
	private int communityId;
	private TextView tvHouseKp;
	private TextView tvWater;
	/**
	 * Neither page size nor curragePage is reassigned, so every refresh or tab switch asks for
	 * page 1 of 10 entries.
	 */
	private int pageSize = 10;
	private int curragePage = 1;

	private CustomListView container;
	private XListView lv;
	private boolean isRefresh;

	/**
	 * Message code for replies from the JIAZHENG endpoint; JISU below marks replies from
	 * SPEEDWATER.
	 */
	protected static final int BoJin = 100;
	private MyBojAdapter bojinAdapter;
	private SharedPreferences sp;
	/**
	 * Read from key "ID" of the private "config" preferences, with an empty string as the default,
	 * and sent as communityId.
	 */
	private String iD;
	private String id;
	private Context context;
	protected static final int JISU = 101;
	private int morePage = 1;// 翻页参数

	/**
	 * These four lists are kept in step by index and shared by the loaders, the adapter and the
	 * item click.
	 */
	private List<String> titlelist = new ArrayList<String>();
	private List<String> imgList = new ArrayList<String>();
	private List<String> desList = new ArrayList<String>();
	private List<String> phoneList = new ArrayList<String>();
	private List<String> newsList = new ArrayList<String>();

	BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bitmapUtils=new BitmapUtils(this);
		sp = getSharedPreferences("config", this.MODE_PRIVATE);
		iD = sp.getString("ID", "");
		setContentView(R.layout.bojin_housekeeper_layout);

		tvHouseKp=(TextView)findViewById(R.id.tvHouseKp);
		tvWater=(TextView)findViewById(R.id.tvWater);
		container = (CustomListView) findViewById(R.id.mListView);
		lv = (XListView) findViewById(R.id.lv);
		
		// The first load uses the JIAZHENG endpoint, which matches the highlighted tab set on the
		// next line.
		loadData(communityId, curragePage, pageSize, true);
		tvHouseKp.setBackgroundColor(Color.parseColor("#404064"));
		container.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				loadData(communityId, curragePage, pageSize, true);
			}
		});

		container.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore()
			{
				// morePage is the last page shown; a first page (refresh or tab switch) sets it
				// back to 1.
				loadData(communityId, morePage + 1, pageSize, false);
				System.out.println("aaaaaaaaaaaaa"+morePage);
				
			}
		});
		setListener();
		initData();
	}

	private void setListener()
	{
		// Opens the detail screen with the title, description, phone and image URL of the tapped
		// entry.
		container.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(BoJin_Housekeeper.this, BoJin_itemHousekwatir.class);
				Bundle bun = new Bundle();
				// The lists are read at position minus one, so list row 1 maps to entry 0.
				bun.putString("title", titlelist.get(position-1));
				bun.putString("des", desList.get(position-1));
				bun.putString("phone",phoneList.get( position-1));
				bun.putString("imgurl",imgList.get(position-1));
				intent.putExtras(bun);
				startActivity(intent);
			}
		});
	}

	private void initData()
	{
		tvHouseKp.setOnClickListener(this);
		tvWater.setOnClickListener(this);
	}
	

	
	@Override
	public void onClick(View v)
	{
		// Each branch highlights its tab and reloads page 1. It then replaces both list listeners
		// so that later pull-to-refresh and load-more calls keep using the same endpoint.
		switch (v.getId())
		{
		case R.id.tvHouseKp:
			tvHouseKp.setBackgroundColor(Color.parseColor("#404064"));
			tvWater.setBackgroundColor(Color.parseColor("#FF70A9"));
			loadData(communityId, curragePage, pageSize, true);
			container.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh()
				{
					loadData(communityId, curragePage, pageSize, true);
				}
			});
			container.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore()
				{
					loadData(communityId, morePage + 1, pageSize, false);
					System.out.println("aaaaaaaaaaaaa"+morePage);
					
				}
			});
			break;
		case R.id.tvWater:
			tvWater.setBackgroundColor(Color.parseColor("#404064"));
			tvHouseKp.setBackgroundColor(Color.parseColor("#FF70A9"));
			loadIntData(communityId, curragePage, pageSize);
			container.setOnRefreshListener(new CustomListView.OnRefreshListener() {
				@Override
				public void onRefresh()
				{
					loadIntData(communityId, curragePage, pageSize);
				}
			});
			container.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore()
				{
					loadIntData(communityId, morePage + 1, pageSize);
				}
			});
			break;
		}
	}

	/**
	 * Parameters shadow the fields of the same names. The send call is asynchronous, and its
	 * result reaches the UI only through the handler.
	 */
	private void loadData(final int communityId, final int curragePage,
			final int pageSize, boolean isRefresh)
	{
		new Thread()
		{
			public void run()
			{
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// The server receives iD here; the communityId parameter does not reach the
				// request.
				params.addBodyParameter("communityId", iD);
				params.addBodyParameter("curragePage", curragePage + "");
				params.addBodyParameter("pageSize", pageSize + "");
				http.send(HttpRequest.HttpMethod.POST,
						NetInterface.JIAZHENG, params,
						new RequestCallBack<String>()
						{
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								System.out.println(responseInfo.result);
								Message message = Message.obtain();
								JSONArray array;
								try
								{
									System.out.println(responseInfo.result);
									array = new JSONArray(responseInfo.result);
									// A first page clears the four lists and a later one is
									// appended, one entry to each list, so each index describes
									// the same item; this runs on the callback thread while the
									// adapter may read them.
									if (curragePage == 1) {
										imgList.clear();
										titlelist.clear();
										desList.clear();
										phoneList.clear();
									}
									// Records the page just applied, so the next load-more asks
									// for one past it. For example, with morePage 2 the request is
									// page 3, and success sets morePage to 3.
									morePage = curragePage;
									for (int i = 0; i < array.length(); i++)
									{
										
										imgList.add(array.getJSONObject(i).optString("imgurl"));
										titlelist.add(array.getJSONObject(i).optString("name"));
										desList.add(array.getJSONObject(i).optString("description"));
										phoneList.add(array.getJSONObject(i).optString("phone"));
									}
									String ll=titlelist.toString();
									System.out.println(ll);
									
									
									System.out.println(titlelist.toString());
									// what is set on a JSONException too, so the list is
									// redrawn and the refresh/load-more indicators complete.
									message.what = BoJin;
								} catch (JSONException e)
								{

									e.printStackTrace();
									message.what = BoJin;
								}

								handler.sendMessage(message);
							}

							@Override
							public void onFailure(HttpException error,
									String msg)
							{
								// On failure the lists are left as they were. Both indicators are
								// still completed so the list can be pulled or scrolled again.
								Toast.makeText(getApplicationContext(),
										"请求数据失败", Toast.LENGTH_LONG).show();
								container.onRefreshComplete();
								container.onLoadMoreComplete();
							}
						});

			};
		}.start();
	}

	/**
	 * Mirrors loadData for the SPEEDWATER endpoint and tags its result JISU. Because it fills the
	 * same four lists, the two tabs never hold separate data.
	 */
	private void loadIntData(final int communityId, final int curragePage,
			final int pageSize)
	{
		new Thread()
		{
			public void run()
			{
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", iD);
				params.addBodyParameter("curragePage", curragePage + "");
				params.addBodyParameter("pageSize", pageSize + "");
				http.send(HttpRequest.HttpMethod.POST,
						NetInterface.SPEEDWATER, params,
						new RequestCallBack<String>()
						{

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo)
							{
								System.out.println(responseInfo.result);
								Message message = Message.obtain();
								JSONArray array;
								try
								{
									array = new JSONArray(responseInfo.result);
									
									if (curragePage == 1) {
										imgList.clear();
										titlelist.clear();
										desList.clear();
										phoneList.clear();
									}
									morePage = curragePage;
									for (int i = 0; i < array.length(); i++)
									{
										imgList.add(array.getJSONObject(i).optString("imgurl"));
										titlelist.add(array.getJSONObject(i).optString("name"));
										desList.add(array.getJSONObject(i).optString("description"));
										phoneList.add(array.getJSONObject(i).optString("phone"));
									}
									message.what = JISU;
								} catch (JSONException e)
								{

									e.printStackTrace();
									message.what = JISU;
								}

								handler.sendMessage(message);
							}

							@Override
							public void onFailure(HttpException error,
									String msg)
							{
								Toast.makeText(getApplicationContext(),
										"请求数据失败", Toast.LENGTH_LONG).show();
								container.onRefreshComplete();
								container.onLoadMoreComplete();
							}
						});

			};
		}.start();
	}
	
	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread, which
	 * is where adapter changes must happen.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JISU:
				// The adapter is attached once and afterwards only notified. It reads the shared
				// lists directly, so no copy is passed in.
				if (bojinAdapter == null) {
					bojinAdapter =new MyBojAdapter();
					container.setAdapter(bojinAdapter);
				} else {
					bojinAdapter.notifyDataSetChanged();
				}
				container.onRefreshComplete();
				container.onLoadMoreComplete();

				break;
			case BoJin:
				// newsList collects titles only; the adapter reads titlelist, not newsList.
				if (isRefresh) {
					newsList.clear();
				}
				newsList.addAll(titlelist);
				System.out.println("A"+String.valueOf(newsList));
				if (bojinAdapter == null) {
					bojinAdapter =new MyBojAdapter();
					container.setAdapter(bojinAdapter);
				} else {
					bojinAdapter.notifyDataSetChanged();
				}
				container.onRefreshComplete();
				container.onLoadMoreComplete();

				break;
			}
		}

	};
	
	
	/**
	 * The count comes from titlelist, and each row reads the other lists at the same index, so all
	 * four must have equal length.
	 */
	class MyBojAdapter extends BaseAdapter
	{

		

		@Override
		public int getCount()
		{
			return titlelist.size();
		}

		@Override
		public Object getItem(int position)
		{
			return titlelist.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view;
			ViewHolder holder = null;
			// A recycled row reuses the ViewHolder stored in its tag instead of looking up its
			// child views again.
			if (convertView == null)
			{
				holder = new ViewHolder();
				view = View.inflate(getApplicationContext(),
						R.layout.item_bo_jin_guanjia, null);
				holder.tv_Title = (TextView) view
						.findViewById(R.id.tv_Title);
				holder.tv_miaoshu = (TextView) view
						.findViewById(R.id.tv_miaoshu);
				holder.tv_img = (ImageView) view.findViewById(R.id.tv_img);
				view.setTag(holder);
			} else
			{
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_Title.setText(titlelist.get(position));
			holder.tv_miaoshu.setText(desList.get(position));
			// BitmapUtils loads the image from the entry's URL into the reused ImageView.
			bitmapUtils.display(holder.tv_img, imgList.get(position));
			return view;
		}

	}

	/**
	 * Caches a row's title, description and image views so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		private TextView tv_Title;
		private TextView tv_miaoshu;
		private ImageView tv_img;
	}
	
}
