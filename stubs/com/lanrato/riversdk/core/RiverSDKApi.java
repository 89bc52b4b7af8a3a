/*
 * Stand-in for the River SDK's API (a sign-in and billing service that no registry serves). It
 * is not the service: it signs in guest accounts kept on this device, answers every purchase
 * unpaid, refuses platform binds, and shows its views as plain dialogs. Answers arrive later on
 * the main looper, as the service's answers would.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RiverSDKApi {
    static final String TAG = "RiverSDK";
    static final String PREFS = "riversdk";
    static final int FAIL = 0;

    private static RiverSDKApi instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private SDKCallback switchAccountCallback;
    private SDKCallback accountBindCallback;
    private Map<String, String> account;
    private int localLanguage;
    private boolean paid;

    public static RiverSDKApi getInstance() {
        if (instance == null) {
            instance = new RiverSDKApi();
        }
        return instance;
    }

    public void sqSDKInit(Activity activity, SDKCallback callback) {
        Map<String, String> message = new HashMap<>();
        message.put("packageName", activity.getPackageName());
        message.put("pid", String.valueOf(metaData(activity, "RiverSDK.Pid")));
        message.put("gid", ResourceUtils.getString(activity, "PRODUCTID"));
        message.put("device", device(activity));
        answer(callback, 1, message);
    }

    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        switchAccountCallback = callback;
    }

    public void sqSDKSetAccountBindCallback(SDKCallback callback) {
        accountBindCallback = callback;
    }

    /** Signs in the last account again, or a new guest when there is none. */
    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString("userId", null);
        if (userId == null) {
            answer(callback, 1, guestLogin(activity));
        } else {
            answer(callback, 1, login(activity, userId, prefs.getString("userType", UserType.GUEST_TYPE.name())));
        }
    }

    /** The login view signs in a new guest at once. */
    public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
        answer(callback, 1, guestLogin(activity));
    }

    public boolean sqSDKhasLogin() {
        return account != null;
    }

    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        Map<String, String> message = new HashMap<>();
        if (account == null) {
            message.put("msg", "no user is signed in");
            answer(callback, FAIL, message);
            return;
        }
        account = null;
        answer(callback, 1, message);
    }

    public void sqSDKInAppPurchase(Activity activity, Bundle extraInfo, SDKCallback callback) {
        Map<String, String> message = new HashMap<>();
        if (paid) {
            message.put("productId", extraInfo.getString("productId"));
            answer(callback, 1, message);
        } else {
            message.put("msg", "unpaid");
            answer(callback, FAIL, message);
        }
    }

    /** Only a test's own call sets this; otherwise every purchase is answered unpaid. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    public void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> productIds, SDKCallback callback) {
        Map<String, String> message = new HashMap<>();
        for (String productId : productIds) {
            message.put(productId, "{\"productId\":" + JSONObject.quote(productId) + "}");
        }
        answer(callback, 1, message);
    }

    public void sqSDKReportServerCode(Activity activity, Bundle extraInfo) {
        Log.d(TAG, "report server code " + extraInfo);
    }

    public void sqSDKReportCreateCharacterCode(Activity activity, String serverCode, String roleId, String roleName) {
        Log.d(TAG, "report character " + serverCode + " " + roleId + " " + roleName);
    }

    public void sqSDKTrackGameEvent(String eventType, String eventName, String eventValue) {
        Log.d(TAG, "track event " + eventType + " " + eventName + " " + eventValue);
    }

    /** Offers "switch account" (a new guest) and "log out", told to the switch-account callback. */
    public void sqSDKPresentUserCenterView(final Activity activity, ShowViewCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("User center")
                .setPositiveButton("Switch account", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(switchAccountCallback, 1, guestLogin(activity));
                    }
                })
                .setNegativeButton("Log out", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        account = null;
                        Map<String, String> message = new HashMap<>();
                        message.put("isLogout", "1");
                        answer(switchAccountCallback, 1, message);
                    }
                })
                .setNeutralButton("Close", null);
        show(builder, callback);
    }

    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
        show(new AlertDialog.Builder(activity).setTitle("FAQ").setMessage("No questions yet.")
                .setPositiveButton("Close", null), callback);
    }

    public void sqSDKOpenLink(Activity activity, String url, ShowViewCallback callback) {
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        show(new AlertDialog.Builder(activity).setView(webView).setPositiveButton("Close", null), callback);
    }

    /** Binding a sign-in platform needs that platform's service: the stand-in refuses. */
    public void sqSDKBindPlatform(Activity activity, UserType userType, SDKCallback callback) {
        Map<String, String> message = new HashMap<>();
        message.put("msg", "binding " + userType + " is not available");
        answer(callback, FAIL, message);
        answer(accountBindCallback, FAIL, message);
    }

    public void sqSDKSetLocalLanguage(Activity activity, int localLanguage) {
        this.localLanguage = localLanguage;
    }

    public void sqSDKExitGame(Activity activity, SDKCallback callback) {
        answer(callback, 1, new HashMap<String, String>());
        activity.finish();
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> guestLogin(Activity activity) {
        String userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        return login(activity, userId, UserType.GUEST_TYPE.name());
    }

    private Map<String, String> login(Activity activity, String userId, String userType) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("userType", userType).apply();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String device = device(activity);
        Map<String, String> message = new HashMap<>();
        message.put("userId", userId);
        message.put("userType", userType);
        message.put("timeStamp", timeStamp);
        message.put("device", device);
        message.put("gameCode", ResourceUtils.getString(activity, "PRODUCTID"));
        message.put("sign", sign(userId + "|" + userType + "|" + timeStamp + "|" + device));
        account = message;
        return message;
    }

    static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An id for this device, made once and kept. */
    private String device(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String device = prefs.getString("device", null);
        if (device == null) {
            device = UUID.randomUUID().toString();
            prefs.edit().putString("device", device).apply();
        }
        return device;
    }

    private static Object metaData(Activity activity, String name) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void show(AlertDialog.Builder builder, final ShowViewCallback callback) {
        AlertDialog dialog = builder.create();
        if (callback != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    callback.onViewShow();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    callback.onViewDismiss();
                }
            });
        }
        dialog.show();
    }

    private void answer(final SDKCallback callback, final int state, final Map<String, String> message) {
        if (callback == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(state, message);
            }
        });
    }
}
