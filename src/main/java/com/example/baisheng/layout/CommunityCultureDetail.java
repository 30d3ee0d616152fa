/*
 * Shows a fixed layout and nothing more: it reads no intent extras, loads no data and sets no
 * listeners.
 */
package com.example.baisheng.layout;

import android.app.Activity;
import android.os.Bundle;

import com.landanix.app.R;

/**
 * 社区文化的详细页面
 */
public class CommunityCultureDetail extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_culture_detail);
	}
}
