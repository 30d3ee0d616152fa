/*
 * Static page that shows zx_book2_layout and closes when the books2_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book2 extends BaseActivity {
	private ImageView books2_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book2_layout);
		books2_back = (ImageView) findViewById(R.id.books2_back);
		setListenet();
	}
	private void setListenet() {
		books2_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its second detail button.
				finish();
			}
		});
		
	}
}
