/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves): the one share flow behind its share managers. A share opens the system share sheet
 * for a result; that result, handed back through onActivityResult, finishes the share.
 */
package com.lanrato.riversdk.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ShareHelper {
    public static final int REQUEST_SHARE = 3701;

    public interface ShareFinishListener {
        void onFinished(int errorCode, String resultStr);
    }

    protected Bundle params;
    private ShareFinishListener pending;

    public void init(Context context) {
    }

    public void setParams(Bundle args) {
        params = args;
    }

    public void share(Activity activity, ShareAwardInfo info, Uri uri, ShareFinishListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        if (uri == null) {
            send.setType("text/plain");
        } else {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        pending = listener;
        activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_SHARE);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SHARE || pending == null) {
            return;
        }
        ShareFinishListener listener = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onFinished(1, "share finished");
        } else {
            listener.onFinished(0, "share canceled");
        }
    }
}
