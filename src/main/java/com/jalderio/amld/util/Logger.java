/*
 * Writes debug text to the Android log under tag "amld" and can also forward it to Unity through
 * PluginCallback.Sendunity3dLog.
 */
package com.jalderio.amld.util;

import android.util.Log;

import com.jalderio.amld.plugin.PluginCallback;

public class Logger {

    public static boolean DEBUG = true;

    private static final String TAG = "amld";

    public static void d(String s, boolean upload) {
        // DEBUG gates only the logcat output; upload is decided independently.
        if(DEBUG)
            Log.i(TAG , s);
        if(upload)
            PluginCallback.Sendunity3dLog(s);
    }

    /**
     * This overload ignores DEBUG; showLog false suppresses both logcat and upload.
     */
    public static void d(String s, boolean upload, boolean showLog) {
        if(!showLog)
            return;
        Log.v(TAG, s);
        if(upload)
            PluginCallback.Sendunity3dLog(s);
    }


}
