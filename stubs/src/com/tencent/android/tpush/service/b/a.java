// Stand-in for Tencent XG push's obfuscated class service.b.a: only the two static members that
// c.java and e.java call; both do nothing.
package com.tencent.android.tpush.service.b;

class a {

    private a() {
    }

    static void access$1200(Object x, Object y, Object z) {
    }

    static void access$1300(Object x, Object y, Object z) {
    }
}
