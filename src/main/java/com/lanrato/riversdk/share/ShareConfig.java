package com.lanrato.riversdk.share;

import com.lanrato.riversdk.core.share.SocialType;

/**
 * @Description: 分享配置接口
 */
public interface ShareConfig {
    /**
     * @return secretKey
     */
    String getSecretKey();

    /**
     * @return appHost
     */
    String getAppHost();

    /**
     * @param type SocialType
     * @return 是否支持该分享类型
     */
    boolean isSocialTypeSupported(SocialType type);
}
