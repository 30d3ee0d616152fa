/*
 * Saves and reads boolean flags in the private preferences file "config". Whichever method runs
 * first caches the SharedPreferences object in a static field, which both methods then share.
 */
package com.example.baisheng.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static  SharedPreferences sharedPreferences;
	private static String CONFIG="config";
	public static void saveBoolean(Context context, String key, boolean b) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // commit() writes synchronously and blocks the calling thread until the write finishes.
        sharedPreferences.edit().putBoolean(key, b).commit();
    }
	public static boolean getBoolena(Context context, String key, boolean b) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        // Returns b when the key has never been saved.
        return sharedPreferences.getBoolean(key, b);
    }
}
