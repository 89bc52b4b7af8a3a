/*
 * Holds fully qualified class names for the login, web-view, JS bridge and purchase components,
 * along with a storage path, a log tag and a bridge name. The class names are plain strings, so
 * renaming one of those classes is not caught at compile time.
 */
package com.lanrato.riversdk.globalconstant;

import android.os.Environment;

import com.lanrato.riversdk.core.constant.CoreConstants;

public class GlobalConstants extends CoreConstants {
    public static final String LOGIN_VIEW_CLASS = "com.lanrato.riversdk.global.login.view.GlobalLoginContentView";
    public static final String PRESENTER_CLASS = "com.lanrato.riversdk.global.webview.presenter.WVActivityPresenter";

    public static final String WEB_VIEW_CLASS = "com.lanrato.riversdk.global.webview.view.GlobalWebContentView";

    public static final String JS_METHOD_CLASS = "com.lanrato.riversdk.global.webview.model.GlobalJSMethod";

    public static final String PURCHASE_VIEW_CLASS = "com.lanrato.riversdk.global.purchase.view.GlobalPurchaseView";

    /**
     * Evaluated once when this class is initialized, so it reflects the external storage directory
     * at that moment.
     */
    public static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Resolves to the storage root plus /Android/data/global37, and it relies on
     * EXTERNAL_STORAGE_ROOT being declared first, because static initializers run in textual
     * order.
     */
    public static final String DATA_DIR = EXTERNAL_STORAGE_ROOT + "/Android/data/global37";

    public static final String GLOBAL_TAG = "RiverSDK_GLOBAL";
    // 密钥
    public static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";
    // JS调用app的控制类
    public static final String JS_CONTROLLER_NAME = "sdkCtrl";
}
