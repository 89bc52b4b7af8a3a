/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves): this share module's manager runs the stand-in's one share flow (ShareHelper).
 */
package com.lanrato.riversdk.facebookshare;

import com.lanrato.riversdk.core.share.ShareHelper;

public class FacebookShareManager extends ShareHelper {
    private static final FacebookShareManager INSTANCE = new FacebookShareManager();

    public static FacebookShareManager getInstance() {
        return INSTANCE;
    }
}
