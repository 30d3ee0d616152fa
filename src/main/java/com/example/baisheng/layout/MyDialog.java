/*
 * A dialog that lets the user pick a community from the JSON list stored under "shequs" in
 * "config" and records the choice there. onCreate parses the array into the spinner's names and a
 * name-to-communityId map. Each selection writes the chosen id under "ID", which LaMaClub reads,
 * and writes the name under a key equal to that id. The OK button calls the listener's back(),
 * closes the dialog and starts SplashActivity.
 */
package com.example.baisheng.layout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.landanix.app.R;
import com.landanix.app.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MyDialog extends Dialog {

	private Spinner sp_city;
	private Context mContext;
	private String name;
	private String name2;
	private String communityId;
	private OnCustomDialogListener customDialogListener;
	/**
	 * Static, so every MyDialog shares one list. onCreate clears it before refilling, and the
	 * spinner adapter is built over this same list object.
	 */
	private static List<String> cityInfo = new ArrayList<String>();
	private SharedPreferences sp;
	/**
	 * Maps each community name to its id. With duplicate names the later entry's id wins, while
	 * the spinner still lists the name twice.
	 */
	Map<String,String> map = new HashMap<String, String>();

	public MyDialog(Context context, String name, OnCustomDialogListener customDialogListener) {
		super(context);
		this.mContext = context;
		this.name = name;
		this.customDialogListener = customDialogListener;
	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// back() runs before dismiss and before SplashActivity starts.
			customDialogListener.back();
			dismiss();
			Intent login = new Intent();
			login.setClass(getContext(), SplashActivity.class);
			getContext().startActivity(login);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);

		sp = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
		// If the key is absent, the default is not a JSON array, so the constructor throws, the
		// error is logged and the spinner stays empty.
		String shequs = sp.getString("shequs", "123");
		System.out.println(shequs);
		cityInfo.clear();
		try {
			JSONArray jsonArray = new JSONArray(shequs);
			for (int i = 0; i < jsonArray.length(); i++) {
				// getString throws on a missing field, which ends the loop; entries read before it
				// stay in the list and the map.
				name2 = jsonArray.getJSONObject(i).getString("name");
				communityId = jsonArray.getJSONObject(i).getString("communityId");
				cityInfo.add(name2);
				map.put(name2, communityId);
			}
			System.out.println(cityInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setTitle("选择社区");
		sp_city = (Spinner) findViewById(R.id.sp_city);
		Button clickBtn = (Button) findViewById(R.id.btn_ok);
		clickBtn.setOnClickListener(clickListener);
		ArrayAdapter dapterCity = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, cityInfo);
		sp_city.setAdapter(dapterCity);
		sp_city.setOnItemSelectedListener(new OnItemSelectedListenerImpl());

	}

	public interface OnCustomDialogListener {
		public void back();
	}

	private class OnItemSelectedListenerImpl implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			String city = parent.getItemAtPosition(position).toString();
			// The spinner shows the same strings that key the map, so the lookup finds the id
			// stored for that name. For example, an entry with name "A" and communityId "7" stores
			// ID=7 and a key "7" holding "A".
			String ID = map.get(city);
			Toast.makeText(getContext(), "选择的城市是：" + city, Toast.LENGTH_LONG).show();
			// Two separate edits, each written with a synchronous commit.
			sp.edit().putString("ID", ID).commit();
			sp.edit().putString(ID, city).commit();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

}
