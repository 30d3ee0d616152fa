/*
 * Menu screen whose four tiles each open a different screen. rl_jd5t opens ZXEnjoy_Books, rl_jd4t
 * opens ZXEnjoy_Health, rl_jd3t opens ZXEnjoy_Financial and rl_jd2t opens ZXEnjoy_hotel. onCreate
 * looks up the tiles after setContentView, then setonClick attaches one listener to each tile.
 */
package com.example.baisheng.layout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy extends BaseActivity {
	private RelativeLayout rl_jd2t;
	private RelativeLayout rl_jd3t;
	private RelativeLayout rl_jd4t;
	private RelativeLayout rl_jd5t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxenjoy_activity);
		  rl_jd2t = (RelativeLayout) findViewById(R.id.rl_jd2t);
		  rl_jd3t = (RelativeLayout) findViewById(R.id.rl_jd3t);
		  rl_jd4t = (RelativeLayout) findViewById(R.id.rl_jd4t);
		  rl_jd2t = (RelativeLayout) findViewById(R.id.rl_jd2t);
		  rl_jd5t = (RelativeLayout) findViewById(R.id.rl_jd5t);
		  // Runs after the lookups, since each listener is set on a field filled above.
		  setonClick();
	}

	/**
	 * Each listener starts its target with a plain Intent carrying no extras. This screen is not
	 * finished, so the back button returns to it.
	 */
	private void setonClick() {
		  rl_jd5t.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZXEnjoy.this,ZXEnjoy_Books.class); 
					startActivity(intent);
				}
			});
		  rl_jd4t.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZXEnjoy.this,ZXEnjoy_Health.class); 
					startActivity(intent);
				}
			});
		  rl_jd3t.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZXEnjoy.this,ZXEnjoy_Financial.class); 
					startActivity(intent);
				}
			});
		  rl_jd2t.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ZXEnjoy.this,ZXEnjoy_hotel.class); 
					startActivity(intent);
				}
			});
		
	}
}
