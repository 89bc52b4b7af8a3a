/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). Told when an SDK view shows and when it goes.
 */
package com.lanrato.riversdk.core.callback;

public interface ShowViewCallback {
    void onViewShow();

    void onViewDismiss();
}
