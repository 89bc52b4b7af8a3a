/*
 * Reports the user's answer to a privacy prompt as either accept or refuse.
 */
package com.lanrato.riversdk.listener;

public interface PrivacyListener {
    void onAcceptPrivacy();
    void onRefusePrivacy();
}
