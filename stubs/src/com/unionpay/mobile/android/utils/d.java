// Stand-in for UnionPay's obfuscated utility class utils.d: only a(Context, dp), dp to pixels.
package com.unionpay.mobile.android.utils;

import android.content.Context;

public class d {

    private d() {
    }

    /** Pixels for dp: dp times the display density, rounded. */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
