/*
 * Static page that shows zx_book5_layout and closes when the books5_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book5 extends BaseActivity {
	private ImageView books5_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book5_layout);
		books5_back = (ImageView) findViewById(R.id.books5_back);
		setListenet();
	}
	private void setListenet() {
		books5_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its fifth detail button.
				finish();
			}
		});
		
	}
}
