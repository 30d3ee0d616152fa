/*
 * Starts the UnionPay plugin through UPPayAssistEx.startPayByJAR when the base pay screen asks for
 * it.
 */
package com.example.baisheng.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class JARActivity extends UnionPayAppActivity {
	
	@Override
	public void doStartUnionPayPlugin(Activity act, String tn ,String mode) {
		// The tn argument is not used; the number is read again from the intent's "tn" extra, and
		// orderNo is stored in the inherited field.
		Intent i = getIntent();
		String tn0 = i.getStringExtra("tn");
		System.out.println("tn"+tn0);
		orderNo = i.getStringExtra("orderNo");
	    UPPayAssistEx.startPayByJAR(JARActivity.this, PayActivity.class, null, null, tn0, "00") ;
	}
}
