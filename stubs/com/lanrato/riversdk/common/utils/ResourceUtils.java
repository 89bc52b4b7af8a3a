/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). Looks up the app's string resources by name.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;

public class ResourceUtils {
    /** The app's string resource of that name, or null when there is none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
