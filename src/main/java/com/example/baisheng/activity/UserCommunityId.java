/*
 * Lets the user pick a community from a list stored as a JSON array in the config preferences,
 * then saves the choice and reopens the splash screen. onCreate parses each entry's name and
 * communityId into the shared name list and a name-to-id map. The adapter renders those names and
 * highlights the row whose index is held in poicIdo. Tapping a row records that index and stores
 * the matching id. Only after that first tap does the confirm button get its listener, which
 * finishes this screen and starts SplashActivity.
 */
package com.example.baisheng.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;
import com.landanix.app.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UserCommunityId extends BaseActivity {

	private ListView LvIde;
	private Button bttton_ok;
	/**
	 * Index of the highlighted row; -1 matches no position, so every row starts white.
	 */
	private int poicIdo = -1;
    private SharedPreferences sp;
    private String name;
    private String communityId;
    private static List<String> nameHome = new ArrayList<String>();
    /**
     * Static, so it outlives the activity instance; onCreate clears it before refilling so entries
     * do not accumulate across launches.
     */
    private static List<String> cityInfo = new ArrayList<String>();//社区名称
    private MyHomeAdapter homeIdAdapter;
    /**
     * Maps display name to communityId; if two entries share a name, the id parsed last wins.
     */
    Map<String,String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("config", MODE_PRIVATE);
		// The default used when the key is absent is not a JSON array, so parsing throws, the
		// exception is caught and the list stays empty.
		String s = sp.getString("shequs", "123");
		
		setContentView(R.layout.user_communityid);
		LvIde = (ListView) findViewById(R.id.LvIde);
		bttton_ok = (Button) findViewById(R.id.bttton_ok);
		cityInfo.clear();
		try {
			JSONArray jsonArray=new JSONArray(s);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element needs both keys; a missing one throws, ending the loop, and the
				// entries already added are kept.
				name=jsonArray.getJSONObject(i).getString("name");//名字
				communityId=jsonArray.getJSONObject(i).getString("communityId");//id号
				cityInfo.add(name);
				map.put(name, communityId);
			}
			System.out.println(cityInfo);
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		homeIdAdapter = new MyHomeAdapter();
		LvIde.setAdapter(homeIdAdapter);
		LvIde.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the tapped index and refreshes the list so getView repaints the rows,
				// e.g. tapping row 2 greys row 2 and resets every other row to white.
				poicIdo = position;
				homeIdAdapter.notifyDataSetChanged();
				
				// The adapter's getItem returns the name at this position, which is then the key
				// into the name-to-id map.
				String city = parent.getItemAtPosition(position).toString();
				String ID = map.get(city);
				
				Toast.makeText(getApplicationContext(), "选择的社区是："+city, Toast.LENGTH_LONG).show();
				// Saves the id under "ID" and also saves the name under a key equal to that id, so
				// the name can later be read back from the stored id.
				sp.edit().putString("ID", ID).commit();
				sp.edit().putString(ID, city).commit();				

				// A new listener is set on every tap, replacing the previous one.
				bttton_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bttton_ok.setBackgroundResource(R.color.color_gray_redqian);
						finish();
						Intent intenthomeid= new Intent(UserCommunityId.this,SplashActivity.class);   
						startActivity(intenthomeid);
					}
				});

			}

		});

	}

	/**
	 * 社区列表的适配器
	 */
	class MyHomeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return cityInfo.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			// Row views are recycled: the holder is created once per inflated view and reused
			// through its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_userhomeid, null);

				holder.item_homeId = (TextView) convertView
						.findViewById(R.id.item_homeId);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.item_homeId.setText(cityInfo.get(position));
			// Both branches set a background, because a recycled view keeps whatever colour it had
			// for its previous position.
			if (position == poicIdo) {
				convertView.setBackgroundResource(R.color.color_gray_redqian);

			} else {
				convertView.setBackgroundResource(R.color.color_white);
			}

			return convertView;
		}

	}

	class ViewHolder {

		private TextView item_homeId;
	}
	

}
