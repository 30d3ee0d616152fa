// Stand-in for Tencent XG push's obfuscated class service.b.b: only the fields that c.java reads.
package com.tencent.android.tpush.service.b;

class b {
    Object b;
    Object c;
    Object d;
}
