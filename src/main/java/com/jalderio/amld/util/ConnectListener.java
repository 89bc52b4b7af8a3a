/*
 * Reports network state to Unity through PluginCallback.Sendunity3dNetChange in two ways.
 * InitNetState checks the active network on demand and sends a numeric code. onReceive runs as a
 * broadcast receiver and sends Wi-Fi state as text. Both use the same Unity method,
 * OnReceiveNetChange, so Unity can receive either format.
 */
package com.jalderio.amld.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalderio.amld.plugin.PluginCallback;
import com.unity3d.player.UnityPlayer;

public class ConnectListener extends BroadcastReceiver {

    /**
     * Package-private and written only by InitNetState; after each call it always equals the code
     * just chosen, since the preceding != checks never skip a needed assignment.
     */
    static int nowNetStateTips;

    /**
     * Sends Unity a numeric code: "1" when offline or on an unlisted type, "2" for mobile, and
     * "3" for Wi-Fi and Ethernet. Only nowNetStateTips keeps Ethernet apart, as 4. This
     * requires UnityPlayer.currentActivity to be set.
     */
    public static void InitNetState()
    {
        ConnectivityManager cm = (ConnectivityManager)UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        // A null result means there is no default network; a network that exists but is not
        // available is also treated as offline.
        if(netinfo == null || !netinfo.isAvailable())
        {
            Logger.d("nownetstate:" + 1, false);
            if(nowNetStateTips != 1)
                nowNetStateTips = 1;
            PluginCallback.Sendunity3dNetChange("1");
        }
        else{
            switch(netinfo.getType())
            {
                case ConnectivityManager.TYPE_MOBILE:
                    Logger.d("nownetstate:"+2, false);
                    if(nowNetStateTips != 2)
                        nowNetStateTips = 2;
                    PluginCallback.Sendunity3dNetChange("2");
                    break;

                case ConnectivityManager.TYPE_WIFI:
                    Logger.d("nownetstate:"+3, false);
                    if(nowNetStateTips != 3)
                        nowNetStateTips = 3;
                    PluginCallback.Sendunity3dNetChange("3");
                    break;

                case ConnectivityManager.TYPE_ETHERNET:
                    Logger.d("nownetstate:"+4, false);
                    if(nowNetStateTips != 4)
                        nowNetStateTips = 4;
                    PluginCallback.Sendunity3dNetChange("3");
                    break;

                // Any type not listed above falls back to the offline code 1.
                default:
                    Logger.d("nownetstate:"+1, false);
                    if(nowNetStateTips != 1)
                        nowNetStateTips = 1;
                    PluginCallback.Sendunity3dNetChange("1");
                    break;
            }
        }
    }

    /**
     * Android needs a public no-argument constructor to create a receiver that is declared in the
     * manifest.
     */
    public ConnectListener()
    {

    }

    /**
     * Sends "true" or "false" for Wi-Fi connection state rather than InitNetState's
     * numeric codes. It never updates nowNetStateTips.
     */
    public void onReceive(Context context, Intent intent) {
        // A null context makes the call a no-op; nothing is sent.
        if(context != null){
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null when the device does not support Wi-Fi, and in that case
            // nothing is sent.
            if(wifiNetworkInfo != null){
                Logger.d(" wifi:" + wifiNetworkInfo.isConnected(), false);
                // "%b" renders the boolean as the text "true" or "false".
                PluginCallback.Sendunity3dNetChange(String.format("%b", wifiNetworkInfo.isConnected()));
            }
        }
    }
}
