// Stand-in for Tencent XG push's obfuscated class service.b.d: only the fields that e.java reads.
package com.tencent.android.tpush.service.b;

class d {
    Object a_4;
    Object b;
}
