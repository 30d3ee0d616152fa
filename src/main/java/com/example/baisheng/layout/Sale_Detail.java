/*
 * Shows one sale listing from the Bundle sent by Sale, with a carousel of ads for the user's
 * community. onCreate loads the community ID saved under "ID" in the "config" preferences, reads
 * the five extras, binds the views and fills the text before the ad request starts. When the
 * response parses, the callback fills the ad lists and posts AD, and the handler hands the image
 * URLs and titles to the carousel. The layout is shared with Rental_detail.
 */
package com.example.baisheng.layout;

import com.example.baisheng.utils.NetInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.view.ItemScrollPic;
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

public class Sale_Detail extends BaseActivity {
	private TextView title;
	private String title1;
	private TextView tvTime;
	private TextView tvRed;
	private String summary;
	private TextView tvDes;
	private String des;
	private TextView tel;
	private ItemScrollPic scrollPic;
	private String phone;
	private String published;
	private SharedPreferences sp;
	private String iD;
	BitmapUtils bitmapUtils;
	List<String> imgList = new ArrayList<String>();
	List<String> titleList = new ArrayList<String>();
	List<String> desList = new ArrayList<String>();
	/**
	 * Code posted once the ad lists are filled, telling the handler to load the carousel.
	 */
	protected static final int AD = 10;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AD:
				// The carousel receives the image URLs as an array and the titles as the list.
				scrollPic.initImageids(imgList.toArray(new String[0]),
						titleList);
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
		// With nothing stored under "ID", the request sends the empty default.
		iD = sp.getString("ID", "");
		// This screen needs the extras: a null Bundle makes the following getString calls throw.
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.sale_datail);
		title1 = bundle.getString("title");
		summary = bundle.getString("summary");
		des = bundle.getString("des");
		phone = bundle.getString("phone");
		published = bundle.getString("published");
		// Binding comes first because setPage writes into these views; the ad request starts last.
		findViewById();
		setPage();
		loadData();
		
	}

	private void loadData() {
		new Thread() {
			public void run() {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				// The ads shown depend on the community ID from preferences.
				params.addBodyParameter("communityId", iD);
				String url = NetInterface.IDADVERTISEMENT;
				httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							// 请求成功
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								Message message = Message.obtain();
								try {
									JSONArray jarr = new JSONArray(result);
									// A missing key makes getString throw, ending the loop early;
									// items already added stay in the lists.
									for (int i = 0; i < jarr.length(); i++) {
										imgList.add(jarr.getJSONObject(i)
												.getString("imgurl"));
										titleList.add(jarr.getJSONObject(i)
												.getString("title"));
										desList.add(jarr.getJSONObject(i)
												.getString("description"));
									}
									message.what = AD;
								} catch (JSONException e) {
									// what is still 0 from Message.obtain() here, so the posted
									// message matches no case and the carousel is left empty.
									e.printStackTrace();
								}
								handler.sendMessage(message);
							}

							// Nothing is done on failure, so only the listing text is shown.
							@Override
							public void onFailure(HttpException error,
									String msg) {

							}
						});

			};

		}.start();
	}

	private void findViewById() {
		scrollPic = (ItemScrollPic) findViewById(R.id.scrollpic);
		title = (TextView) findViewById(R.id.title);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvRed = (TextView) findViewById(R.id.tvRed);
		tvDes = (TextView) findViewById(R.id.tvDes);
		tel = (TextView) findViewById(R.id.tel);
	}

	private void setPage() {
		title.setText(title1);
		tvRed.setText(summary);
		tvDes.setText(des);
		tvTime.setText(published);
		// A non-empty number makes the view a dial button; a null or empty one hides it.
		if (phone != null && phone.length() > 0) {
			tel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL fills the number into the dialer without placing the call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phone));
					startActivity(intent);
				}
			});
		} else {
			tel.setVisibility(View.GONE);
		}

	}
}
