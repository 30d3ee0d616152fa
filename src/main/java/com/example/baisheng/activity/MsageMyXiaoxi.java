/*
 * Shows a static screen: the activity only inflates its layout when created and adds no behaviour
 * of its own.
 */
package com.example.baisheng.activity;

import android.os.Bundle;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class MsageMyXiaoxi extends BaseActivity{
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.msage_my_layout);
		
	}
}
