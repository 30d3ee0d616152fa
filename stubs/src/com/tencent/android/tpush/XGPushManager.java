// Stand-in for Tencent XG push's XGPushManager: registering for push does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    private XGPushManager() {
    }

    /** Does nothing: no push service is contacted. */
    public static void registerPush(Context context) {
    }
}
