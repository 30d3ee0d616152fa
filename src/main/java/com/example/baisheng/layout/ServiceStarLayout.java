/*
 * Shows a grid of service staff for the community stored under "ID" in the "config" preferences,
 * headed by a title, and opens StarDetail for a tapped person. onCreate starts two independent
 * background threads: one posts the community ID for the title, the other for the list of people,
 * so their replies can arrive in either order. Each callback sends a handler message. TITLE sets
 * the header text, and STAR builds the grid adapter over five parallel lists. Grid cells are
 * recycled through ViewHolder tags and sized at runtime to a third of the screen width less 40
 * pixels.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import org.json.JSONObject;

public class ServiceStarLayout extends BaseActivity {

	private TextView tvQ;
	BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private String title;
	/**
	 * Message codes. A message left at 0 after a parse error matches neither code and is ignored.
	 */
	protected static final int TITLE = 10;
	protected static final int STAR = 20;
	private GridView gV;
	private GVAdapter adapter;
	private SharedPreferences sp;

	/**
	 * These are parallel lists, filled together for each array entry. Index i in each refers to
	 * the same person, and the grid position indexes all of them.
	 */
	private List<String> imgList = new ArrayList<String>();
	private List<String> votestotalList = new ArrayList<String>();
	List<String> jobnumberList = new ArrayList<String>();
	List<String> nameList = new ArrayList<String>();
	List<String> pointlikeuserIdList = new ArrayList<String>();

	/**
	 * Holds a cell's views so that a recycled cell can skip the findViewById lookups.
	 */
	class ViewHolder {
		ImageView photo;
		TextView tvName;
		CheckBox voteCB;
		TextView tvToupiao;
		TextView tvNumber;
		String starId;
		RelativeLayout ll_toupiao, rl_name;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TITLE:

				// The callback already set this text before sending the message, so this sets the
				// same title again.
				tvQ.setText(title);
				break;
			case STAR:

				adapter = new GVAdapter();
				gV.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// An absent ID gives "", which both requests post unchanged.
		String ID = sp.getString("ID", "");
		setContentView(R.layout.service_star_layout);
		inflater = LayoutInflater.from(getApplicationContext());
		bitmapUtils = new BitmapUtils(getApplicationContext());
		findViewById();
		// Both loaders return immediately, and neither waits for the other.
		loadTitle(ID);
		loadData(ID);
	}

	private void loadTitle(final String id) {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", id);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.POINTLIKE, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);
								Message message = Message.obtain();
								JSONObject jsonObject = null;
								try {
									jsonObject = new JSONObject(
											responseInfo.result);
									System.out.println(responseInfo.result);
									// getString throws when title is absent. That leaves
									// message.what at 0, so the handler does nothing.
									title = jsonObject.getString("title");
									System.out.println(title);
									tvQ.setText(title);
									message.what = TITLE;

								} catch (JSONException e) {
									e.printStackTrace();
								}
								handler.sendMessage(message);

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});
			};
		}.start();

	}

	private void loadData(final String id) {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", id);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.POINTLIKELIST, params,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								Message message = Message.obtain();

								JSONArray array;
								try {
									array = new JSONArray(responseInfo.result);

									// getString throws on any missing key, which ends the loop
									// early. message.what then stays 0 and no adapter is set,
									// though values appended before the error remain in the lists.
									for (int i = 0; i < array.length(); i++) {
										String votestotal = array
												.getJSONObject(i).getString(
														"votestotal");
										System.out.println(votestotal);
										votestotalList.add(votestotal);
										imgList.add(array.getJSONObject(i)
												.getString("imgurl"));
										jobnumberList.add(array
												.getJSONObject(i).getString(
														"jobnumber"));
										nameList.add(array.getJSONObject(i)
												.getString("name"));
										pointlikeuserIdList.add(array
												.getJSONObject(i).getString(
														"pointlikeuserId"));
										System.out.println(array
												.getJSONObject(i).getString(
														"imgurl"));
									}
									// STAR is set only after the whole array parses, so the grid
									// appears once with every entry.
									message.what = STAR;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								handler.sendMessage(message);

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});

			}
		}.start();

	}

	private void findViewById() {
		tvQ = (TextView) findViewById(R.id.tvQ);
		gV = (GridView) findViewById(R.id.GV);
		gV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//跳转到明星详细页面描述
				Intent intent = new Intent(ServiceStarLayout.this,
						StarDetail.class);
				Bundle bundle = new Bundle();
				// The same position indexes all five lists, because each fully parsed entry
				// appended one value to each list.
				bundle.putString("votestotal", votestotalList.get(position));
				bundle.putString("img", imgList.get(position));
				bundle.putString("jobnumber", jobnumberList.get(position));
				bundle.putString("name", nameList.get(position));
				bundle.putString("pointlikeuserId",
						pointlikeuserIdList.get(position));

				intent.putExtras(bundle);
				startActivity(intent);

			}

		});

	}

	class GVAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgList.size();
		}

		@Override
		public Object getItem(int position) {
			return imgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated and its views are cached in its tag; a recycled cell reads
			// them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_star, null);
				holder.photo = (ImageView) convertView
						.findViewById(R.id.photo);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvToupiao = (TextView) convertView
						.findViewById(R.id.tvToupiao);
				holder.ll_toupiao = (RelativeLayout) convertView
						.findViewById(R.id.ll_toupiao);
				holder.rl_name = (RelativeLayout) convertView
						.findViewById(R.id.rl_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 动态设置GV中各项的尺寸
			WindowManager wm = (WindowManager) getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			// This is the display width in pixels, read on every getView call.
			int width = wm.getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams lp = holder.photo.getLayoutParams();
			// Photo side = (screen width - 40) / 3, using integer division. On a 1080-pixel-wide
			// screen, (1080 - 40) / 3 = 346, so the photo is 346 by 346.
			lp.width = (width - 40) / 3;
			lp.height = lp.width;
			ViewGroup.LayoutParams ll = holder.ll_toupiao.getLayoutParams();
			// The vote and name rows get the photo's width so the three line up within a cell.
			ll.width = lp.width;
			ViewGroup.LayoutParams rl = holder.rl_name.getLayoutParams();
			rl.width = lp.width;
			// The params are changed in place and reapplied for recycled and new cells alike, so
			// every cell gets the current sizes.
			holder.photo.setLayoutParams(lp);
			holder.ll_toupiao.setLayoutParams(ll);
			holder.rl_name.setLayoutParams(rl);
			// 设置填充GV中的数据
			bitmapUtils.display(holder.photo, imgList.get(position));
			holder.tvToupiao.setText(votestotalList.get(position));
			holder.tvName.setText(nameList.get(position));
			return convertView;
		}

	}
}
