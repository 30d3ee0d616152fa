/*
 * Static page that shows zx_book8_layout and closes when the books8_back image is tapped.
 */
package com.example.baisheng.layout;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class ZXEnjoy_Book8 extends BaseActivity {
	private ImageView books8_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_book8_layout);
		books8_back = (ImageView) findViewById(R.id.books8_back);
		setListenet();
	}
	private void setListenet() {
		books8_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish returns to the launching screen, which is ZXEnjoy_Books when reached
				// through its eighth detail button.
				finish();
			}
		});
		
	}
}
