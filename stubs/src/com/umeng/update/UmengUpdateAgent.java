// Stand-in for Umeng's UmengUpdateAgent (app update checks): there is never an update.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

    private UmengUpdateAgent() {
    }

    /** Accepted and ignored. */
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    /** Accepted and ignored. */
    public static void setUpdateUIStyle(int style) {
    }

    /** Finds no update and shows nothing. */
    public static void silentUpdate(Context context) {
    }

    /** Finds no update and says so in a short toast. */
    public static void forceUpdate(Context context) {
        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
