/*
 * Static page that shows zx_book6_layout and closes when the books6_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book6 extends BaseActivity {
	private ImageView books6_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book6_layout);
		books6_back = (ImageView) findViewById(R.id.books6_back);
		setListenet();
	}
	private void setListenet() {
		books6_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its sixth detail button.
				finish();
			}
		});
		
	}
}
