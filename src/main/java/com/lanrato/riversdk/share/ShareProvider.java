/*
 * Contract that every share backend implements: set up with a context, start a share from config,
 * award info and a URI, and receive activity results.
 */
package com.lanrato.riversdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.ShareAwardInfo;

public interface ShareProvider {
    void share(Activity activity, ShareConfig config, ShareAwardInfo info, Uri uri, SDKCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void init(Context context);
}
