/*
 * Replacement for part of Huawei's network kit (com.huawei.hms.network, not served): what a finished request measured; FileTask keeps its times.
 */
package com.huawei.hms.network.httpclient;

public abstract class RequestFinishedInfo {

    public static class MetricsTime {
    }
}
