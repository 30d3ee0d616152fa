// Stand-in for UnionPay's UPPayAssistEx: starts the given pay screen for a result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Request code used for the pay screen. */
    public static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * Starts payActivity with extras "tn" and "mode"; its answer comes back to act's
     * onActivityResult. spId and sysProvider are not used.
     */
    public static void startPayByJAR(Activity act, Class<?> payActivity, String spId,
            String sysProvider, String tn, String mode) {
        Intent intent = new Intent(act, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        act.startActivityForResult(intent, REQUEST_CODE);
    }
}
