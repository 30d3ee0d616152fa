/*
 * Lists the VC school courses of the community whose id is saved in prefs "config" under "ID".
 * loadData POSTs that id as communityId to NetInterface.VCSCHOOL. It parses the reply as a JSON
 * array into six parallel lists, where index i in each list belongs to course i, and then messages
 * the handler to attach MyListAdapter. Tapping a row sends the values at that index from all six
 * lists to SeniorSchoolDetail.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

/**
 * VC学堂
 */
public class VCSchool extends BaseActivity {

	/**
	 * All six lists must stay the same length: the adapter counts imageList, while the click
	 * handler reads every list at the same position.
	 */
	List<String> imageList = new ArrayList<String>();
	List<String> titleList = new ArrayList<String>();
	List<String> phoneList = new ArrayList<String>();
	List<String> publishedList = new ArrayList<String>();
	List<String> summaryList = new ArrayList<String>();
	List<String> descriptionList = new ArrayList<String>();

	/**
	 * Built in onCreate before loadData starts, so it exists before any adapter can draw a row.
	 */
	BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	private ListView listView1;
	/**
	 * Message code meaning the whole array was parsed.
	 */
	protected static final int VCSCHOOL = 10;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case VCSCHOOL:
				// Attaching the adapter here keeps the list empty until data exists; a fresh
				// adapter is created for each message.
				listView1.setAdapter(new MyListAdapter());
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vcschool);
		SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(getApplicationContext());
		bitmapUtils = new BitmapUtils(getApplicationContext());
		listView1 = (ListView) findViewById(R.id.listView1);
		// An empty string is sent as communityId if no community was saved.
		loadData(sp.getString("ID", ""));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VCSchool.this, SeniorSchoolDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", titleList.get(position));
				bundle.putString("img", imageList.get(position));
				bundle.putString("phone", phoneList.get(position));
				bundle.putString("published", publishedList.get(position));
				bundle.putString("des", descriptionList.get(position));
				bundle.putString("summary", summaryList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void loadData(final String id) {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", id);
				httpUtils.send(HttpRequest.HttpMethod.POST, NetInterface.VCSCHOOL, params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Message msg = Message.obtain();
						try {
							JSONArray array = new JSONArray(responseInfo.result);
							// Rows are appended to the lists without clearing them; loadData is
							// called only from onCreate, so they hold one reply.
							for (int i = 0; i < array.length(); i++) {
								// A missing key throws partway through a row, which leaves the
								// earlier lists one entry longer than the later ones, and no
								// adapter is set.
								JSONObject jsonObject = array.getJSONObject(i);
								imageList.add(jsonObject.getString("imgurl"));
								titleList.add(jsonObject.getString("title"));
								phoneList.add(jsonObject.getString("phone"));
								publishedList.add(jsonObject.getString("published"));
								summaryList.add(jsonObject.getString("summary"));
								descriptionList.add(jsonObject.getString("description"));
							}
							// Reached only when every row parsed, so only then does the handler
							// attach the adapter.
							msg.what = VCSCHOOL;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent even after a parse failure; with what still 0, the switch matches
						// no case.
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			};
		}.start();
	}

	/**
	 * Reads the activity's lists directly, so rows reflect whatever loadData has appended.
	 */
	class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions, which also reach the click listener as id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView; the null parent means
			// the row's root layout params come from the list.
			View view = inflater.inflate(R.layout.item_community_university, null);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			TextView tv_digest = (TextView) view.findViewById(R.id.tv_digest);
			// BitmapUtils loads the image from the URL in imageList; the row shows only the image
			// and the title.
			bitmapUtils.display(iv_pic, imageList.get(position));
			tv_digest.setText(titleList.get(position));
			return view;
		}
	}
}
