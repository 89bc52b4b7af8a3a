/*
 * Stand-in for Unity's UnityPlayer (the host engine, which no registry serves): a plain View that
 * keeps the current activity and writes each message sent to the game to the log under tag
 * "Unity" as obj.method(message), where a launcher or a test reads it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static final String TAG = "Unity";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i(TAG, obj + "." + method + "(" + message + ")");
    }

    public void resume() {
        Log.d(TAG, "player resumed");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configuration changed: " + newConfig);
    }
}
