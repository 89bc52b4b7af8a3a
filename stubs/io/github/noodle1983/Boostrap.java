/*
 * Stand-in for the native il2cpp patch loader (io.github.noodle1983, not served): there is no
 * native library here to prepare, so it only logs.
 */
package io.github.noodle1983;

import android.util.Log;

public class Boostrap {
    public static void InitNativeLibBeforeUnityPlay(String filesDir) {
        Log.d("Boostrap", "no native patch to load from " + filesDir);
    }
}
