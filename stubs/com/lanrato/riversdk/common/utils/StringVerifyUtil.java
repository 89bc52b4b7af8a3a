/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). String check.
 */
package com.lanrato.riversdk.common.utils;

public class StringVerifyUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
