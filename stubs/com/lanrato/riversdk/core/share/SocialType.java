/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). The social networks a share can go to; none is named here.
 */
package com.lanrato.riversdk.core.share;

public enum SocialType {
}
