/*
 * Shows a short toast from any thread by posting it to the current Unity activity's UI thread,
 * which toasts need.
 */
package com.jalderio.amld.util;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class ToastUtil {

    public static void ShowToast(final String msg) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
