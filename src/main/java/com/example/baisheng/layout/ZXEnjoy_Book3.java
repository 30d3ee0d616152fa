/*
 * Static page that shows zx_book3_layout and closes when the books3_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book3 extends BaseActivity {
	private ImageView books3_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book3_layout);
		books3_back = (ImageView) findViewById(R.id.books3_back);
		setListenet();
	}
	private void setListenet() {
		books3_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its third detail button.
				finish();
			}
		});
		
	}
}
