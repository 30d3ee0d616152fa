/*
 * Displays one submitted suggestion and the reply to it, both read from the launching intent's
 * extras; when there is no reply, a fixed placeholder message is shown instead.
 */
package com.example.baisheng.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.baisheng.base.BaseActivity;
import com.landanix.app.R;

public class MyItemSuggestion extends BaseActivity {
	private TextView my_content;
	private TextView my_information;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras, because the content and results keys are read
		// straight from this bundle.
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.item_mysuggestion);
		String content = bundle.getString("content");
		String results = bundle.getString("results");
		my_content = (TextView) findViewById(R.id.my_content);
		my_information= (TextView) findViewById(R.id.my_information);
		my_content.setText(content);
		// Only an absent results key falls back to the placeholder; an empty string is shown as it
		// is.
		if(results!=null){
			my_information.setText(results);
		}else{
			my_information.setText("暂时没有反馈,请您稍后查看");
		}
	}

}
