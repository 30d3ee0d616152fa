/*
 * When run, passes fields b and a_4 of the given d, plus null, to a.access$1300.
 */
package com.tencent.android.tpush.service.b;

class e implements Runnable {
    final d a_4;

    e(d outer) {
        a_4 = outer;
    }

    @Override
    public void run() {
        a.access$1300(a_4.b, a_4.a_4, null);
    }
}
