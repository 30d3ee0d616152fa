/*
 * Shows the static periphery_shequ_layout screen, with no data loading or listeners.
 */
package com.example.baisheng.layout;

import android.os.Bundle;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class Periphery_Shequ extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.periphery_shequ_layout);
	}
	
}
