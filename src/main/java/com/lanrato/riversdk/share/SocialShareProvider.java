/*
 * Connects SocialShareManager to the ShareProvider contract. share reads the app host and secret
 * key from ShareConfig and stores them in a Bundle under SOCIAL_APP_HOST and SECRETKEY for
 * setParams, without passing the activity. It then starts the share with a listener that turns the
 * finish code and text into the SDK callback's map. init and onActivityResult are forwarded
 * unchanged to the same singleton.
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
import com.lanrato.riversdk.socialshare.SocialShareManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Social Share
 */
public class SocialShareProvider extends BaseShareProvider {
    @Override
    public void share(Activity activity,
                      ShareConfig config,
                      ShareAwardInfo info,
                      Uri uri,
                      final SDKCallback callback) {
        Bundle args = new Bundle();
        args.putString("SOCIAL_APP_HOST", config.getAppHost());
        args.putString("SECRETKEY", config.getSecretKey());
        // Parameters are set before the share starts, so the manager uses this config's host and
        // key.
        SocialShareManager.getInstance().setParams(args);

        SocialShareManager.getInstance().share(activity, info, uri, new ShareHelper.ShareFinishListener() {
            @Override
            public void onFinished(int errorCode, String resultStr) {
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("msg", resultStr);
                // The result text goes under msg, and the error code reaches the callback
                // unchanged.
                callback.onResult(errorCode, resultMap);
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SocialShareManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void init(Context context) {
        SocialShareManager.getInstance().init(context);
    }
}
