/*
 * Shows the signed-in user's complaint list and opens a detail screen for a tapped entry. onCreate
 * reads the phone and ID saved in the "config" preferences and calls loadData. loadData posts them
 * to the complaints endpoint and appends each returned row to four parallel lists, then sends
 * SUGGESTIONS to the handler. The handler attaches a fresh MySerAdapter over those lists. The
 * click listener and the adapter both read every list at the same row position, so the lists must
 * stay equal in length.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.example.baisheng.activity.MyItemSuggestion;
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

//我的投诉
public class MySuggestions extends BaseActivity {

	/**
	 * Preferences file "config", the source of the phone and ID sent as request parameters.
	 */
	private SharedPreferences sp;
	private String phone;
	private String Id;
	private ListView lv;
	private String mobile;
	private String communityId;
	private MySerAdapter myadapter;
	/**
	 * Complaint texts, one per returned row. getCount uses its size, so it sets how many positions
	 * the other three lists are read at.
	 */
	private List<String> contnentlist=new ArrayList<String>();
	/**
	 * Code sent once parsing finishes. Any other what value, including the default 0 left when
	 * parsing throws, falls to the handler's default branch and is ignored.
	 */
	protected static final int SUGGESTIONS = 11;
	private List<String> dateList=new ArrayList<String>();
	private List<String> desList=new ArrayList<String>();
	/**
	 * Image URLs, one per row, loaded into each row's image view by bitmapUtils.
	 */
	private List<String> imgList=new ArrayList<String>();
	BitmapUtils bitmapUtils;
	
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * the ListView may be changed.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUGGESTIONS:
				// A new adapter is built on each message instead of refreshing an existing one;
				// setAdapter makes the list query it from scratch.
				myadapter = new MySerAdapter();
				myadapter.notifyDataSetChanged();
				lv.setAdapter(myadapter);
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		phone = sp.getString("phone", "");
		Id = sp.getString("ID","");
		setContentView(R.layout.my_suggestions);
		bitmapUtils = new BitmapUtils(this);
		lv = (ListView)findViewById(R.id.lv);
		// The handler delivers its message on the main thread after onCreate returns, so the click
		// listener set next is in place before any row appears.
		loadData(phone, Id);
		setItemListView();
	}

	private void setItemListView() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MySuggestions.this,MyItemSuggestion.class);
				Bundle bundle = new Bundle();
				// Example: tapping the third row sends contnentlist.get(2) and desList.get(2). The
				// results value may be null because it is parsed with a null fallback.
				bundle.putString("content", contnentlist.get(position));
				bundle.putString("results", desList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void loadData(final String mobile, final String communityId) {
		new Thread(){
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The body is built from the fields Id and phone read in onCreate.
				params.addBodyParameter("communityId",Id);
				params.addBodyParameter("mobile", phone);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.COMPLAINTS,
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println(responseInfo.result);
								Message message = Message.obtain();
								try {
									// Expects a JSON array at the top level. An object or a
									// malformed body throws, leaving message.what at 0.
									JSONArray jsonArray = new JSONArray(responseInfo.result);
									for (int i = 0; i < jsonArray.length(); i++) {
										dateList.add(jsonArray.getJSONObject(i).optString("createtime"));
										contnentlist.add(jsonArray.getJSONObject(i).optString("content"));
										// The null fallback, unlike the empty-string default of
										// the other three fields, lets a missing results value
										// reach the detail screen as null.
										desList.add(jsonArray.getJSONObject(i).optString("results", null));
										imgList.add(jsonArray.getJSONObject(i).optString("imageurl"));
									}
									System.out.println("dbqwudbasudbwqub "+contnentlist);
									message.what=SUGGESTIONS;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Sent even after a parse failure; in that case the handler
								// ignores it.
								handler.sendMessage(message);
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								// Only a toast reading "network error"; no message reaches the
								// handler, so the list is not rebuilt.
								Toast.makeText(getApplicationContext(), "网络错误!", Toast.LENGTH_SHORT).show();
							}
						});
			};
		}.start();
	}
	
	/**
	 * Adapter over the four lists; each row shows the text, time and image found at its position.
	 */
	class MySerAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return contnentlist.size();
		}

		@Override
		public Object getItem(int position) {
			return contnentlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.item_musugger, null);
				holder.img_complain=(ImageView) convertView.findViewById(R.id.img_complain);
				holder.name_complain=(TextView) convertView.findViewById(R.id.name_complain);
				holder.time_complain=(TextView) convertView.findViewById(R.id.time_complain);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Labels read "complaint summary" and "complaint time".
			holder.name_complain.setText(" 投诉简介:"+ contnentlist.get(position));
			holder.time_complain.setText(" 投诉时间:" + dateList.get(position));
			bitmapUtils.display(holder.img_complain, imgList.get(position));
			return convertView;
		}
		
	}

	/**
	 * Caches the row's views in its tag so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		private ImageView img_complain;
		private TextView name_complain;
		private TextView time_complain;
	}
	
	

}
