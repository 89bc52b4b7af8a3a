/*
 * Adapts the Facebook share manager singleton to the ShareProvider contract. share copies the app
 * host and secret key from ShareConfig into a Bundle and hands it to the manager, then starts the
 * share. The manager's error code and result text come back wrapped in a map for the SDK callback.
 * init and onActivityResult are forwarded unchanged to the same singleton.
 */
package com.lanrato.riversdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.ShareHelper;
import com.lanrato.riversdk.facebookshare.FacebookShareManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Facebook Social Share
 */
public class FacebookShareProvider extends BaseShareProvider {

    @Override
    public void share(Activity activity,
                      ShareConfig config,
                      ShareAwardInfo info,
                      Uri uri,
                      final SDKCallback callback) {
        Bundle args = new Bundle();
        // This provider uses the FBSOCIAL_APP_HOST key, while the other providers use
        // SOCIAL_APP_HOST.
        args.putString("FBSOCIAL_APP_HOST", config.getAppHost());
        args.putString("SECRETKEY", config.getSecretKey());
        // setParams is called before share so the manager already holds this config's host and key
        // when the share begins.
        FacebookShareManager.getInstance().setParams(args);

        FacebookShareManager.getInstance().share(activity, info, uri, new ShareHelper.ShareFinishListener() {
            @Override
            public void onFinished(int errorCode, String resultStr) {
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("msg", resultStr);
                // The errorCode passes through unchanged, and the result text is the only map
                // entry, stored under msg.
                callback.onResult(errorCode, resultMap);
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        FacebookShareManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void init(Context context) {
        FacebookShareManager.getInstance().init(context);
    }
}
