/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). The SDK's answer to a request: state 1 is success.
 */
package com.lanrato.riversdk.core.callback;

import java.util.Map;

public interface SDKCallback {
    void onResult(int state, Map<String, String> message);
}
