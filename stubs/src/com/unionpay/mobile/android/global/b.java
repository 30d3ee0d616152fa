// Stand-in for UnionPay's obfuscated class global.b: only a(Context), which global.a calls; does
// nothing.
package com.unionpay.mobile.android.global;

import android.content.Context;

public class b {

    private b() {
    }

    public static void a(Context context) {
    }
}
