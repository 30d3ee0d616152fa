/*
 * Holds static integer sizes with defaults and, on the first call to a(Context), replaces most of
 * them with d.a applied to the default, then fills J, H and s from the display metrics. The flag M
 * makes later calls skip this step, so values are converted only once, though b.a(context) runs on
 * every call. Until the first call the fields hold their raw defaults.
 */
package com.unionpay.mobile.android.global;

import android.content.Context;

import com.unionpay.mobile.android.utils.d;

public final class a {
    public static int a = 48;
    public static int b_3 = 8;
    public static int c = 4;
    public static int d_3 = 12;
    public static int e = 8;
    public static int f = 8;
    public static int g = 4;
    public static int h = 8;
    public static int i = 2;
    public static int j = 16;
    public static int k = 52;
    public static int l = 32;
    public static int m = 54;
    public static int n = 45;
    public static int o = 35;
    public static int p = 40;
    public static int q = 54;
    public static int r = 10;
    public static int s = 0;
    public static int t = 28;
    public static int u = 30;
    public static int v = 22;
    public static int w = 40;
    /**
     * Starts as m's default of 54, not a value taken after conversion; x is converted separately
     * below.
     */
    public static int x = com.unionpay.mobile.android.global.a.m;
    public static int y = 46;
    public static int z = 45;
    public static int A = 32;
    public static int B = 6;
    public static int C = 25;
    public static int D = 95;
    public static int E = 25;
    public static int F = 25;
    public static int G = 1;
    public static int H = 0;
    public static int I = 5;
    public static int J = 1;
    /**
     * Set once conversion has run; nothing in this class resets it.
     */
    private static boolean M = false;
    public static int K = 0;
    public static int L = 0;

    public static void a(final Context context) {
        b.a(context);

        if (!M) {
            a = d.a(context, a);
            b_3 = d.a(context, b_3);
            c = d.a(context, c);
            d_3 = d.a(context, d_3);
            e = d.a(context, e);
            f = d.a(context, f);
            g = d.a(context, g);
            h = d.a(context, h);
            i = d.a(context, i);
            j = d.a(context, j);
            k = d.a(context, k);
            l = d.a(context, l);
            m = d.a(context, m);
            n = d.a(context, n);
            o = d.a(context, o);
            p = d.a(context, p);
            q = d.a(context, q);
            r = d.a(context, r);
            t = d.a(context, t);
            u = d.a(context, u);
            v = d.a(context, v);
            y = d.a(context, y);
            w = d.a(context, w);
            z = d.a(context, z);
            A = d.a(context, A);
            B = d.a(context, B);
            x = d.a(context, x);

            C = d.a(context, C);
            D = d.a(context, D);
            E = d.a(context, E);
            F = d.a(context, F);
            G = d.a(context, G);
            // Display density rounded to the nearest whole number: 2.75 plus 0.5 gives 3.25, cast
            // to 3.
            J = (int) (context.getResources().getDisplayMetrics().density + 0.5);
            H = context.getResources().getDisplayMetrics().widthPixels;
            s = context.getResources().getDisplayMetrics().heightPixels;
            // swap so that H holds the shorter screen side
            if (H > s) {
                // Swap without a temporary: with H = 1920 and s = 1080, H becomes 3000, s becomes
                // 3000 - 1080 = 1920, then H becomes 3000 - 1920 = 1080.
                s = (H += s) - s;
                H -= s;
            }
            I = d.a(context, I);
            M = true;
        }
    }

}
