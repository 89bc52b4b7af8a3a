/*
 * Reports the connected Wi-Fi's signal as a level from 0 to 4, read through the application
 * context's WifiManager.
 */
package com.jalderio.amld.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.unity3d.player.UnityPlayer;

public class WifiSignalStrUtil {

    /**
     * Levels of the connected Wi-Fi's signal: RSSI becomes 0..4.
     */
    static final int LEVELS = 5;

    public static int GetWifiSignalStr() {
        WifiManager wifiManager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // No connection info gives level 0, the same value as the weakest signal.
        if (info == null) {
            return 0;
        }
        return WifiManager.calculateSignalLevel(info.getRssi(), LEVELS);
    }
}
