/*
 * Replacement for part of Huawei's network kit (com.huawei.hms.network, not served): the helpers FileTask calls.
 */
package com.huawei.hms.network.file.core.util;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

public class Utils {
    private static final AtomicLong LAST_ID = new AtomicLong(System.currentTimeMillis());

    /** A new id on each call. */
    public static long getLongId() {
        return LAST_ID.incrementAndGet();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
