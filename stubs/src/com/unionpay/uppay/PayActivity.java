// Stand-in for UnionPay's PayActivity (the pay screen): takes no payment and finishes at once,
// answering with the extra "pay_result".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    /** The "pay_result" answer: "fail" (unpaid). Only a test's own call may set another answer. */
    public static String answer = "fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", answer);
        setResult(RESULT_OK, data);
        finish();
    }
}
