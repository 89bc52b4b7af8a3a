/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves): this share module's manager runs the stand-in's one share flow (ShareHelper).
 */
package com.lanrato.riversdk.sdkshare;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.share.ShareHelper;

public class SdkShareManager extends ShareHelper {
    private static final SdkShareManager INSTANCE = new SdkShareManager();

    public static SdkShareManager getInstance() {
        return INSTANCE;
    }

    public void setParams(Activity activity, Bundle args) {
        setParams(args);
    }
}
