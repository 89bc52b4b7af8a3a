/*
 * Stand-in for the native il2cpp patch loader's fix-up (io.github.noodle1983, not served): it
 * only logs.
 */
package io.github.noodle1983;

import android.app.Activity;
import android.util.Log;

public class BoostrapBugFix {
    public static void Fix(Activity activity) {
        Log.d("Boostrap", "no fix needed for " + activity.getLocalClassName());
    }
}
