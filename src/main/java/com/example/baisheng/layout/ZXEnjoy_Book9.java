/*
 * Static page that shows zx_book9_layout and closes when the books9_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book9 extends BaseActivity {
	private ImageView books9_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book9_layout);
		books9_back = (ImageView) findViewById(R.id.books9_back);
		setListenet();
	}

	private void setListenet() {
		books9_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its ninth detail button.
				finish();
			}
		});
		
	}
}
