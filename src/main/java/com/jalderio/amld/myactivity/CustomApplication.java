/*
 * On each process start, compares the stored app version with the installed versionName and, if
 * they differ, deletes the SoUpdate and il2cpp folders under the files directory before the parent
 * class initialises. MultiDex is installed while the base context attaches.
 */
package com.jalderio.amld.myactivity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.multidex.MultiDex;

import com.lanrato.riversdk.core.RiverSDKApplication;
import com.jalderio.amld.util.DeleteFileUtil;
import com.jalderio.amld.util.Logger;

public class CustomApplication extends RiverSDKApplication {

    private SharedPreferences share;

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so the folders are already gone when the parent starts.
        DeleteDllByUpgradeApk();
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    void DeleteDllByUpgradeApk() {
        share = getSharedPreferences("amld", Context.MODE_PRIVATE);
        String lastversion = share.getString("lastversion", "");
        String curversion = GetAppVersion();
        Logger.d("----lastversion:" + lastversion, false);
        Logger.d("----curversion:" + curversion, false);

        // A first install stores "", so any nonempty version deletes. Stored 1.0 with installed
        // 1.1 deletes both folders and saves 1.1.
        if (!curversion.equals(lastversion)) {
            //证明升级了,删掉dll
            DeleteFileUtil.delFolder(getFilesDir() + "/SoUpdate");
            DeleteFileUtil.delFolder(getFilesDir() + "/il2cpp");
            share.edit().putString("lastversion", curversion).commit();
        }
    }

    public String GetAppVersion() {
        String versionName = "";

        try {
            versionName = this
                    .getPackageManager()
                    .getPackageInfo(this.getPackageName(),
                            0).versionName;

            return versionName;
        } catch (Exception e) {

        }
        return versionName;
    }

}
