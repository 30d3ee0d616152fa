/*
 * Fetches a list of club entries for the community whose id is stored under "ID" in the "config"
 * preferences, shows each entry's image and title in a list, and opens LaMaClubDetail with the
 * tapped entry's fields. loadData posts the id on a background thread, and the response callback
 * fills six parallel lists with one value per entry. The handler then binds a fresh MyListAdapter
 * that reads those same lists. The click handler indexes every list with the row position, while
 * the adapter takes its row count from imageList.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaMaClub extends BaseActivity {
	/**
	 * Parallel lists: index i in each holds one field of the i-th JSON entry; they are filled in
	 * onSuccess and read by the adapter and the click handler.
	 */
	List<String> imageList = new ArrayList<String>();
	List<String> titleList = new ArrayList<String>();
	List<String> phoneList = new ArrayList<String>();
	List<String> publishedList = new ArrayList<String>();
	List<String> summaryList = new ArrayList<String>();
	List<String> descriptionList = new ArrayList<String>();

	/**
	 * Message code sent after a row parses; handleMessage acts only on this value.
	 */
	protected static final int LAMACLUB = 10;
	private SharedPreferences sp;
	private ListView listView1;
	private LayoutInflater inflater;
	private MyListAdapter mAdapter;
	BitmapUtils bitmapUtils;

	Handler handler = new Handler() {

		// Each LAMACLUB message replaces the adapter with a new one over the current lists, so the
		// list view redraws with every entry parsed so far.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LAMACLUB:
				mAdapter = new MyListAdapter();
				listView1.setAdapter(mAdapter);
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamaclub);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// MyDialog's spinner writes the community id under "ID"; an empty string is sent when
		// nothing was stored.
		String id = sp.getString("ID", "");
		inflater = LayoutInflater.from(getApplicationContext());
		bitmapUtils = new BitmapUtils(getApplicationContext());
		listView1 = (ListView) findViewById(R.id.listView1);

		loadData(id);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(LaMaClub.this, LaMaClubDetail.class);
				Bundle bundle = new Bundle();
				
				// The position comes from the list view, which counts rows from imageList, so each
				// list needs more than position entries here.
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

			@Override
			public void run() {

				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("communityId", id);
				httpUtils.send(HttpRequest.HttpMethod.POST,
						NetInterface.FREAKYCLUB, params,
						new RequestCallBack<String>() {
					private JSONObject jsonObject;
					private JSONArray array;

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							// If the body is not a JSON array, the exception is logged and array
							// stays null, so the next check returns without touching the lists.
							array = new JSONArray(responseInfo.result);
							System.out.println(array.length());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if (array == null) {
							return;
						}
						imageList.clear();
						titleList.clear();
						for (int i = 0; i < array.length(); i++) {
							// A new message is obtained for each entry, and its what stays 0 if
							// getJSONObject throws. The handler's default branch ignores that, so
							// only rows that parsed trigger a rebind. For example, an array of
							// three objects sends three LAMACLUB messages and rebuilds the adapter
							// three times.
							Message message = Message.obtain();
							try {
								jsonObject = array.getJSONObject(i);
								System.out.println(jsonObject);

								// optString gives an empty string for a missing key, so each list
								// still gains exactly one value per parsed object.
								imageList.add(jsonObject.optString("imgurl"));
								titleList.add(jsonObject.optString("title"));
								phoneList.add(jsonObject.optString("phone"));
								publishedList.add(jsonObject.optString("published"));
								summaryList.add(jsonObject.optString("summary"));
								descriptionList.add(jsonObject.optString("description"));

								message.what = LAMACLUB;
							} catch (JSONException e) {
								e.printStackTrace();
							}

							handler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(), "网络错误!", Toast.LENGTH_SHORT).show();
					}
				});

			}
		}.start();

	}

	/**
	 * Adapter over imageList and titleList; the row count and getItem come from imageList, and the
	 * item id is just the position.
	 */
	class MyListAdapter extends BaseAdapter {

		private TextView tv_digest;
		private ImageView iv_pic;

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {

				// Inflates a new row only when the list view has no recycled row to pass in.
				convertView = inflater.inflate(R.layout.item_community_university, null);

			}
			// look the views up in the (possibly recycled) row being bound
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			tv_digest = (TextView) convertView.findViewById(R.id.tv_digest);

			// BitmapUtils loads the image from the URL string into the row's ImageView; the text
			// is the title at the same index.
			bitmapUtils.display(iv_pic, imageList.get(position));
			tv_digest.setText(titleList.get(position));
			System.out.println(titleList.get(position));

			return convertView;
		}
	}
}
