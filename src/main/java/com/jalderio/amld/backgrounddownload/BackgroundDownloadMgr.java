package com.jalderio.amld.backgrounddownload;

/**
 * The single background download manager. UnityTestActivity tells it whether the app is in front.
 */
public class BackgroundDownloadMgr {
    private static BackgroundDownloadMgr instance;

    private boolean appFocus = true;

    public static boolean Exist() {
        return instance != null;
    }

    public static BackgroundDownloadMgr GetInstance() {
        if (instance == null) {
            instance = new BackgroundDownloadMgr();
        }
        return instance;
    }

    public void OnAppFocus(boolean focus) {
        appFocus = focus;
    }
}
