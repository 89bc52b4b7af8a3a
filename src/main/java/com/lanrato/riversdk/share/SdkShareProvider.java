/*
 * Connects SdkShareManager to the ShareProvider contract. share puts the app host and secret key
 * into a Bundle under SOCIAL_APP_HOST and SECRETKEY and passes it, together with the activity, to
 * setParams. It then starts the share and converts the finish callback's code and text into the
 * SDK callback's result map. init and onActivityResult go straight to the same singleton.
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
import com.lanrato.riversdk.sdkshare.SdkShareManager;

import java.util.HashMap;
import java.util.Map;

public class SdkShareProvider extends BaseShareProvider {
    @Override
    public void share(Activity activity, ShareConfig config, ShareAwardInfo info, Uri uri, final SDKCallback callback) {
        Bundle args = new Bundle();
        args.putString("SOCIAL_APP_HOST", config.getAppHost());
        args.putString("SECRETKEY", config.getSecretKey());
        // Unlike the Facebook and social providers, setParams here also receives the activity.
        SdkShareManager.getInstance().setParams(activity, args);

        SdkShareManager.getInstance().share(activity, info, uri, new ShareHelper.ShareFinishListener() {
            @Override
            public void onFinished(int errorCode, String resultStr) {
                Map<String, String> resultMap = new HashMap<>();
                resultMap.put("msg", resultStr);
                // Only the msg entry is sent, and the error code is forwarded as received.
                callback.onResult(errorCode, resultMap);

            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkShareManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void init(Context context) {
        SdkShareManager.getInstance().init(context);
    }
}
