/*
 * Static page that shows zx_book1_layout and closes when the books1_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book1 extends BaseActivity{
	private ImageView books1_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book1_layout);
		books1_back = (ImageView) findViewById(R.id.books1_back);
		setListenet();
		
	}

	private void setListenet() {
		books1_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its first detail button.
				finish();
			}
		});
		
	}
}
