/*
 * Shows a list of three illustrated entries and opens a separate screen for whichever one is
 * tapped. onCreate fills the maps list through getpageType before attaching TmpAdapter, which
 * reads each row's drawable id and title from that list. A tap is routed only by its row index, so
 * the order of entries in maps must match the positions in mItemClickListener's switch.
 */
package com.landanix.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.example.baisheng.layout.LaMaClub;
import com.example.baisheng.layout.SeniorSchool;
import com.example.baisheng.layout.VCSchool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityCollegeActivity extends BaseActivity {

	/**
	 * One map per row, keyed "resId" (an Integer drawable id) and "title" (a String); getView
	 * casts both values, so storing any other type under these keys would throw a
	 * ClassCastException.
	 */
	private List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
	private ListView lv;
	private LayoutInflater mInflater;
	private LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqdx);
		mInflater = LayoutInflater.from(this);
		// Must run before the adapter is set so that the list already has its rows when it is
		// first drawn.
		getpageType();
		lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new TmpAdapter());
		lv.setOnItemClickListener(mItemClickListener);
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent = null;
			// Positions 0, 1 and 2 follow the order in which getpageType adds entries; any other
			// position leaves intent null and nothing is started.
			switch (position) {
			case 0:
				intent = new Intent(CommunityCollegeActivity.this,SeniorSchool.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(CommunityCollegeActivity.this,LaMaClub.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(CommunityCollegeActivity.this,VCSchool.class);
				startActivity(intent);
				break;
			}
		}
	};

	class TmpAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return maps.size();
		}

		@Override
		public Object getItem(int position) {
			return maps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sqdx_item, null);
			}
			// Each bound row has its container hidden; the field is overwritten on every call, so
			// it ends up holding the container of whichever row was bound last.
			container = (LinearLayout) convertView.findViewById(R.id.container);
			container.setVisibility(View.GONE);
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pic);
			TextView tv = (TextView) convertView.findViewById(R.id.tv_digest);

			Map<String, Object> map = maps.get(position);

			iv.setImageResource((Integer) map.get("resId"));
			Bitmap tmp = BitmapFactory.decodeResource(getResources(),
					(Integer) map.get("resId"));
			tmp.getWidth();

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// The image area is the full display width by one third of the display height, e.g. a
			// 1080 x 1920 display gives a 1080 x 640 image area.
			int height = wm.getDefaultDisplay().getHeight() / 3;
			tmp.recycle();

			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					wm.getDefaultDisplay().getWidth(), height);
			iv.setLayoutParams(rlp);

			tv.setText((String) map.get("title"));
			return convertView;
		}
	}

	private void getpageType() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resId", R.drawable.laoniandaxue);
		map.put("title", "长者学院");
		maps.add(map);
		map = new HashMap<String, Object>();
		map.put("resId", R.drawable.lamajulebu);
		map.put("title", "辣妈俱乐部");
		maps.add(map);
		map = new HashMap<String, Object>();
		map.put("resId", R.drawable.vcxuetang);
		map.put("title", "VC学堂");
		maps.add(map);
	}
}
