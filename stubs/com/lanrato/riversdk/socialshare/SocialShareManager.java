/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves): this share module's manager runs the stand-in's one share flow (ShareHelper).
 */
package com.lanrato.riversdk.socialshare;

import com.lanrato.riversdk.core.share.ShareHelper;

public class SocialShareManager extends ShareHelper {
    private static final SocialShareManager INSTANCE = new SocialShareManager();

    public static SocialShareManager getInstance() {
        return INSTANCE;
    }
}
