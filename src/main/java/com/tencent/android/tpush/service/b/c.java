/*
 * When run, passes fields d, b and c of the given b to a.access$1200.
 */
package com.tencent.android.tpush.service.b;

class c implements Runnable {
    final b a_4;

    c(b outer) {
        a_4 = outer;
    }

    @Override
    public void run() {
        a.access$1200(a_4.d, a_4.b, a_4.c);
    }
}
