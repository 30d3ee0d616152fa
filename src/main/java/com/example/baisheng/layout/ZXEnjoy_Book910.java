/*
 * Static page that shows zx_book910_layout and closes when the books910_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book910 extends BaseActivity {
	private ImageView books910_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book910_layout);
		books910_back = (ImageView) findViewById(R.id.books910_back);
		setListenet();
	}
	private void setListenet() {
		books910_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its tenth detail button.
				finish();
			}
		});
		
	}

}
