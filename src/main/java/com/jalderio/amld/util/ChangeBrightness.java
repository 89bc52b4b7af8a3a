package com.jalderio.amld.util;

import android.app.Activity;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

/**
 * Sets the current activity window's brightness, 0..255, or -1 to follow the system. Runs on the
 * UI thread.
 */
public class ChangeBrightness implements Runnable {
    public int brightness;

    @Override
    public void run() {
        Activity activity = UnityPlayer.currentActivity;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = brightness / 255f;
        }
        activity.getWindow().setAttributes(lp);
    }
}
