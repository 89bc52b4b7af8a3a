/*
 * Turns the system's close-system-dialogs broadcast into listener calls. startWatch registers this
 * receiver on the stored context, and onReceive reads the broadcast's reason extra: the home key
 * calls onHomePressed and recent apps calls onHomeLongPressed. stopWatch unregisters the receiver.
 * With no listener set, broadcasts are ignored. stopWatch must follow startWatch, because Android
 * throws when a receiver that isn't registered is unregistered.
 */
package com.jalderio.amld.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the Home and Recents keys through ACTION_CLOSE_SYSTEM_DIALOGS while started.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface OnHomePressedListener {
        void onHomePressed();

        /**
         * Called for the recent-apps reason, not for a long press of the Home key itself.
         */
        void onHomeLongPressed();
    }

    static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private Context mContext;
    private OnHomePressedListener mListener;

    public HomeWatcherReceiver(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or no listener, stops here; a missing or unknown reason extra matches
        // neither branch below and does nothing.
        if (mListener == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
            mListener.onHomePressed();
        } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
            mListener.onHomeLongPressed();
        }
    }
}
