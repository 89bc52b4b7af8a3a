/*
 * Abstract base for share providers whose default share only logs an error and never calls the
 * callback, leaving onActivityResult and init for subclasses to implement.
 */
package com.lanrato.riversdk.share;

import android.app.Activity;
import android.net.Uri;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.ShareAwardInfo;

public abstract class BaseShareProvider implements ShareProvider {

    public BaseShareProvider() {
    }

    /**
     * default not support share
     */
    @Override
    public void share(Activity activity, ShareConfig config, ShareAwardInfo info, Uri uri, SDKCallback callback) {
        LogHelper.e("the operate is not supported!!");
    }
}
