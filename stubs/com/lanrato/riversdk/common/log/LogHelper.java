/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). Log helper.
 */
package com.lanrato.riversdk.common.log;

import android.util.Log;

public class LogHelper {
    public static final String TAG = "RiverSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
