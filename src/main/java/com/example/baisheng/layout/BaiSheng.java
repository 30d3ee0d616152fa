/*
 * Builds the category home screen: a banner pager of four local images with indicator dots and a
 * grid of up to seven server categories plus a "全部" cell. onCreate wires the grid click handler
 * and the pager, then loadData fetches the category array in the background and posts PRODUCT;
 * handler copies the first seven entries into the grid lists and only then installs GridAdapter.
 * The same handler drives the banner with what-0 messages that re-post themselves every 4000 ms
 * while isStart is true, started in onResume and stopped in onPause. Grid taps open either a
 * sub-category screen or a product list depending on each category's status.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.adapter.HomePagerAdapter;
import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.view.ShoppingGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landanix.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BaiSheng extends BaseActivity {
	/**
	 * Message code for "categories parsed"; it must differ from 0, which the same handler uses for
	 * the banner timer.
	 */
	protected static final int PRODUCT = 10;
	/**
	 * Index 7 of names is the "全部" entry appended as the last grid cell.
	 */
	private static String[] names = { "家畜", "水产", "水果", "蔬菜", "禽蛋", "酒水饮料", "调味", "全部" };
	private static int[] ids = { R.drawable.jiachu, 
			 R.drawable.shuichan,
			 R.drawable.shuiguo,
			                        R.drawable.shucai, R.drawable.qindan,
			                        R.drawable.jiushui,
			                        R.drawable.tiaowei,
			                       R.drawable.all };

	private GridAdapter gridAdapter;
	private ShoppingGridView list_baisheng;
	private Context context;
	private View iv_data;
	private List<ImageView> imageViewList;
	/**
	 * Index of the indicator dot currently enabled, kept so the next page change can disable it.
	 */
	private int preEnabledPos = 0;
	/**
	 * Gates the banner loop: handler only advances the pager and re-posts while this is true.
	 */
	private boolean isStart = true;
	private ProgressDialog progressDialog;
	// 存放分类的id，name，photo的集合
	List<String> categorysubnameList = new ArrayList<String>();// 所有的分类的名称
	/**
	 * categoryIdList and the other unsuffixed lists hold every category in server order; the lists
	 * ending in 1 hold at most the first seven, plus the trailing "全部" name, and back the grid.
	 */
	List<Integer> categoryIdList = new ArrayList<Integer>();
	List<Integer> categoryIdList1 = new ArrayList<Integer>();
	List<String> categorysubnameList1 = new ArrayList<String>();// 前7个的名称
	List<String> imageList = new ArrayList<String>(); // 所有的图片
	List<String> imageList1 = new ArrayList<String>();// 前7个图片
	List<String> statusList = new ArrayList<String>();
	BitmapUtils bitmapUtils;
	LinearLayout ll_point_group;
	ViewPager mViewpage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baisheng_fenlei);

		// 创建对象
		bitmapUtils = new BitmapUtils(this);

		mViewpage = (ViewPager) findViewById(R.id.viewpage);
		iv_data = findViewById(R.id.iv_data);
		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		// 初始化列表list
		list_baisheng = (ShoppingGridView) findViewById(R.id.list_baisheng);

		initCategoryLV();
		setPager();

		// Consuming ACTION_MOVE stops the grid from scrolling itself, while down and up events
		// still reach it so item clicks keep working.
		list_baisheng.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					return true;
				}
				return false;
			}
		});

		// 点击跳转到MyBaisheng界面
		iv_data.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent itent = new Intent(BaiSheng.this, MyBaisheng.class);
				startActivity(itent);
			}
		});

		// 加载数据
		loadData();

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The dialog is shown on the UI thread before the request and dismissed in both the
		// success and the failure callback.
		progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
		new Thread() {
			@Override
			public void run() {
				HttpUtils utils = new HttpUtils();
				String url = NetInterface.PRODUCTCLASSIFY;
				// POST with no body parameters; the callback fills the full category lists.
				utils.send(HttpRequest.HttpMethod.POST, url,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// Dismissed first, so the dialog closes even when the parsing
								// below fails.
								progressDialog.dismiss();
								System.out.println("loadData::::::::::::"
										+ responseInfo.result);

								Message msg = Message.obtain();
								try {
									JSONArray orderobject = new JSONArray(
											responseInfo.result);
									// Each object needs categoryname, imgurl, an int categoryId
									// and status; the four lists grow together, so index i
									// describes one category.
									for (int i = 0; i < orderobject.length(); i++) {

										categorysubnameList.add(orderobject
												.getJSONObject(i).getString(
														"categoryname"));
										imageList.add(orderobject
												.getJSONObject(i).getString(
														"imgurl"));
										categoryIdList.add(orderobject
												.getJSONObject(i).getInt(
														"categoryId"));
										statusList.add(orderobject
												.getJSONObject(i).getString(
														"status"));
									}
									System.out.println("categoryIdList==="
											+ categoryIdList.toString());
									// PRODUCT is set only after the whole array parsed.
									msg.what = PRODUCT;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// On a JSONException msg.what stays 0, the banner code, so the
								// handler treats it as a banner tick and no grid is built.
								handler.sendMessage(msg);
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								progressDialog.dismiss();
								Toast.makeText(getApplicationContext(),
										"网络错误!", Toast.LENGTH_SHORT).show();
							}

						});

			};

		}.start();
	}

	/**
	 * 初始化分类列表
	 */
	private void initCategoryLV() {

		// 注册列表条目的点击事件
		list_baisheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0..6 map to the first (up to) seven server categories and the cell after
				// them is "全部"; statusList is indexed directly here while ids come from
				// categoryIdList1, relying on both keeping the server's order.
				switch (position == categoryIdList1.size() ? 7 : position) {
				case 0: // 家畜
				case 1: // 水产
				case 2: // 水果
				case 3: // 蔬菜
				case 4: // 禽蛋
				case 5: // 酒水饮料
				case 6:// 调味
					// Status "have" opens the sub-category screen with the cell index as
					// selection, "none" opens the product list for that category directly, and any
					// other status does nothing.
					if (statusList.get(position).equals("have")) {
						Intent intent = new Intent(BaiSheng.this,
								BaiShengClassify.class);
						Bundle bundle = new Bundle();
						bundle.putInt("selection", position);
						bundle.putInt("categoryId",
								categoryIdList1.get(position));
						intent.putExtras(bundle);
						startActivity(intent);

					} else if (statusList.get(position).equals("none")) {
						Intent intent = new Intent(BaiSheng.this,
								ProductList.class);
						Bundle bundle = new Bundle();
						bundle.putInt("categoryId",
								categoryIdList1.get(position));
						intent.putExtras(bundle);
						startActivity(intent);
					}

					break;
				// The "全部" cell opens the sub-category screen at selection 0 with the first
				// category's id.
				case 7:
					Intent intent = new Intent(BaiSheng.this,
							BaiShengClassify.class);
					Bundle bundle = new Bundle();
					bundle.putInt("selection", 0);
					bundle.putInt("categoryId", categoryIdList1.get(0));
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 设置viewPager存储图片的list
	 */
	private void setPager() {
		// 初始化viewpager控件，并实例化其资源数据，使用适配器填充资源数据
		imageViewList = new ArrayList<ImageView>();
		// One indicator dot is added per banner image, so dot index i matches image index i.
		int[] ids = { R.drawable.lun_1, R.drawable.lun_2, R.drawable.lun_3,
				R.drawable.img_3 };

		for (int id : ids) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(id);
			imageViewList.add(iv);

			// 加小白点
			View point = new View(this);
			point.setBackgroundResource(R.drawable.point_bg);
			// Each dot is 25 by 5 pixels with a 5-pixel left gap; all start disabled, and the
			// enabled state marks the current page.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(25, 5);
			layoutParams.leftMargin = 5;
			point.setEnabled(false);
			point.setLayoutParams(layoutParams);
			ll_point_group.addView(point);
		}

		mViewpage.setAdapter(new HomePagerAdapter(imageViewList));
		// 将viewpage的中间值调整为一个比较大的值，再除以总数的余数等于0，使当前项为第一项
		int currentItem = Integer.MAX_VALUE / 2;
		// Integer.MAX_VALUE / 2 is 1073741823; with four images the remainder is 3, giving
		// 1073741820, so position % 4 is 0 and the first image shows.
		currentItem = currentItem - currentItem % imageViewList.size();

		mViewpage.setCurrentItem(currentItem);
		initViewPagerListener();
	}

	/**
	 * 初始化viewpager监听
	 */
	private void initViewPagerListener() {
		mViewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps the large pager position back to an image index, e.g. 1073741821 % 4 = 1
				// selects the second dot.
				position = position % imageViewList.size();
				ll_point_group.getChildAt(preEnabledPos).setEnabled(false);
				ll_point_group.getChildAt(position).setEnabled(true);
				preEnabledPos = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * 分类网格的适配器
	 * 
	 */
	class GridAdapter extends BaseAdapter {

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
			// A new row view is inflated on every call; convertView is not reused.
			View view = View.inflate(BaiSheng.this, R.layout.item_grid_home,
					null);
			ImageView iv_item = (ImageView) view.findViewById(R.id.iv_item);
			TextView tv_item = (TextView) view.findViewById(R.id.tv_item);

			tv_item.setText(categorysubnameList1.get(position));

			// The category cells show server images; the last is the "全部" cell with a local
			// drawable.
			if (position < imageList1.size()) {
				bitmapUtils.display(iv_item, imageList1.get(position));
			} else {
				iv_item.setImageResource(R.drawable.all);
			}
			return view;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 实现viewpage的轮播
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// One empty message starts the banner loop; each banner message re-posts another
				// after 4000 ms.
				handler.sendEmptyMessage(0);
			}
		});
		mThread.start();
		// onPause stops the loop, so one timer runs while the screen is in front.
		isStart = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isStart = false;
		// Removing the pending what-0 messages ends the timer chain, and isStart being false stops
		// any message already queued from re-posting.
		handler.removeMessages(0);
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 图片轮播
			if (isStart == true && msg.what == 0) {
				// Advances one page; onPageSelected then moves the enabled dot.
				mViewpage.setCurrentItem(mViewpage.getCurrentItem() + 1);
				// Any other pending banner message is dropped, so only one chain runs.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 4000);
			}

			switch (msg.what) {
			case PRODUCT:
				// At most seven categories are copied; fewer when the server has fewer.
				for (int i = 0; i < 7 && i < categoryIdList.size(); i++) {
					// 放入categoryname
					categorysubnameList1.add(categorysubnameList.get(i));
					// 放入图片imgurl
					imageList1.add(imageList.get(i));
					categoryIdList1.add(categoryIdList.get(i));
				}
				// 放入categoryname
				categorysubnameList1.add(names[7]);
				System.out.println(categorysubnameList1 + ":::::::"
						+ imageList);
				// The adapter is created only here, after the grid lists are filled, so the grid
				// stays empty until the categories arrive.
				gridAdapter = new GridAdapter();
				list_baisheng.setAdapter(gridAdapter);
				break;

			default:
				break;
			}
		};
	};
}
