/*
 * String constants for server endpoint paths, H5 page routes and bare identifiers, grouped by
 * login provider, payment store and feature, with nothing computed at runtime.
 */
package com.lanrato.riversdk.globalconstant;

import com.lanrato.riversdk.core.constant.CoreApiPaths;

/**
 * Interface fields are implicitly public static final, and extending CoreApiPaths lets code that
 * uses this type reach the core path constants through the same name.
 */
public interface ApiPathConstants extends CoreApiPaths {

    /**
     * Like most entries here it has no leading slash, so it reads as a path relative to whatever
     * base it is joined with.
     */
    String INSTALL_INFO_PATH = "install_info";

    //*****************************URL*******************************************

    String STARTUP_LOGIN_CV_PATH = "startup_login_cv";
    String ADD_SERVER_PATH = "add_server";
    String GAME_VERIFY_PATH = "game_verify";
    String DIRECT_LOGIN_PATH = "direct_login";
    String SDK_REGISTER_PATH = "register/sdk_register";
    String SDK_STARTUP_PATH = "sdk/startup";

    String SDK_LOGIN_PATH = "login/sdk_login";
    //*****************************GOOGLE*****************************************

    String GOOGLE_LOGIN_PATH = "google/sdk_login";
    /**
     * The v2 login path sits beside the original instead of replacing it, so both stay
     * addressable.
     */
    String GOOGLE_LOGIN_V2_PATH = "google/sdk_login_v2";
    String GOOGLE_BIND_PATH = "google/sdk_bind";
    String GOOGLE_UNBIND_PATH = "google/sdk_unbind";
    /**
     * Store purchases come as submit and callback pairs, and Google Play also has an Async variant
     * of each, written in camelCase rather than with an underscore.
     */
    String GOOGLE_PLAY_SUBMIT_PATH = "google_play/submit";
    String GOOGLE_PLAY_SUBMIT_ASYNC_PATH = "google_play/submitAsync";
    String GOOGLE_PLAY_CALLBACK_PATH = "google_play/callback";
    String GOOGLE_PLAY_CALLBACK_ASYNC_PATH = "google_play/callbackAsync";

    //*****************************FACEBOOK*****************************************

    String FACEBOOK_LOGIN_PATH = "facebook/sdk_login";
    String FACEBOOK_LOGIN_V2_PATH = "facebook/sdk_login_v2";
    String FACEBOOK_BIND_PATH = "facebook/sdk_bind";
    String FACEBOOK_UNBIND_PATH = "facebook/sdk_unbind";
    /**
     * Facebook is the only provider here with a logout path, and it exists only in a v2 form.
     */
    String FACEBOOK_LOGOUT_V2_PATH = "facebook/sdk_logout_v2";

    //*****************************WEB_FACEBOOK*****************************************

    String WEB_FACEBOOK_LOGIN_PATH = "web_facebook/sdk_login";
    /**
     * The web_ prefixed groups define login and bind only, with no unbind path.
     */
    String WEB_FACEBOOK_BIND_PATH = "web_facebook/sdk_bind";

    //*****************************TWITTER*****************************************

    String TWITTER_LOGIN_PATH = "twitter/sdk_login";
    String TWITTER_BIND_PATH = "twitter/sdk_bind";
    String TWITTER_UNBIND_PATH = "twitter/sdk_unbind";

    //*****************************WEB_TWITTER*****************************************

    String WEB_TWITTER_LOGIN_PATH = "web_twitter/sdk_login";
    String WEB_TWITTER_BIND_PATH = "web_twitter/sdk_bind";

    //*****************************PGS*****************************************

    String PGS_LOGIN_PATH = "pgs/sdk_login";
    String PGS_BIND_PATH = "pgs/sdk_bind";

    //*****************************LINE*****************************************

    String LINE_LOGIN_PATH = "line/sdk_login";
    String LINE_BIND_PATH = "line/sdk_bind";
    String LINE_UNBIND_PATH = "line/sdk_unbind";

    //*****************************NAVER*****************************************

    String NAVER_LOGIN_PATH = "naver/sdk_login";
    String NAVER_BIND_PATH = "naver/sdk_bind";
    String NAVER_UNBIND_PATH = "naver/sdk_unbind";

    //*****************************HW*****************************************

    String HW_LOGIN_PATH = "hw_login/sdk_login";
    /**
     * The constant prefix is HW but the path segment is hw_login, while other providers use a
     * segment that matches the name.
     */
    String HW_BIND_PATH = "hw_login/sdk_bind";
    String HW_UNBIND_PATH = "hw_login/sdk_unbind";

    //*****************************VK*****************************************

    String VK_LOGIN_PATH = "vk/sdk_login";
    String VK_BIND_PATH = "vk/sdk_bind";

    //*****************************DMM SOS*****************************************

    String DMM_EMULATOR_LOGIN_PATH = "dmm_emulator_login/emulator_login";
    /**
     * Listed under the DMM SOS heading, yet its path segment is auto_login_v2 rather than a dmm_
     * prefix.
     */
    String AUTO_LOGIN_V2_PATH = "auto_login_v2/sdk_login";

    //*****************************EMAIL*****************************************

    String EMAIL_LOGIN_PATH = "email_login/sdk_login";
    String EMAIL_SEND_EBL_PATH = "email_login/send_ebl";

    //*****************************AMAZON*****************************************

    String AMAZON_SUBMIT_PATH = "amazon/submit";
    String AMAZON_CALLBACK_PATH = "amazon/callback";

    //*****************************METADATA*****************************************

    String METADATA_ID = "metadata";
    /**
     * These _ID values are bare names with no slash rather than paths, and they sit under the
     * METADATA heading.
     */
    String XXZGLOBAL_ID = "xxzglobal";
    String GPASSPORT_ID = "gpassport";
    String GFBAPPS_ID = "gfbapps";
    String GEVENTSAPI_ID = "geventsapi";
    String GCOLLECTDATA_ID = "gcollectdata";
    String GCOLLECT_ID = "gcollect";
    String BRAND_SITE_ID = "37games";
    String VGM_ID = "vgm";
    String GSUPPORT_ID = "gsupport";
    String GABRES_ID = "gabres";
    String GSTORE_ID = "gstore";

    //*****************************BrowserInfo*****************************************

    String MIGRATE_CODE_PATH = "migrate_code";
    /**
     * The only entry that ends in a file extension other than .html.
     */
    String PS_GIF_PATH = "ps.gif";

    //*****************************Login*****************************************

    String DIR_LOGIN_PATH = "login/dirLogin";


    //***************************************************************************

    String RIVER_SDK_EXECUTE_PATH = "river_sdk/execute";

    //*****************************ONE STORE*****************************************
    String ONE_STORE_SUBMIT_PATH = "one_store/submit";
    /**
     * The callback carries a _v5 suffix that the matching submit path lacks.
     */
    String ONE_STORE_CALLBACK_PATH = "one_store/callback_v5";

    //*****************************DMM SUBMIT*****************************************
    String DMM_RECIBO_SUBMIT_PATH = "dmm_recibo/submit";
    String DMM_RECIBO_CALLBACK_PATH = "dmm_recibo/callback";

    //*****************************TD*****************************************
    String TD_UPLOAD_PATH = "td/upload";

    //*****************************Role Info*****************************************
    String CREATE_CHARACTER_PATH = "create_character";

    // dma page
    String DMA_PAGE = "/platform/dma.html";


    /**
     * privacy H5 pages
     */
    String SERVICE_PRIVACY_SERVICE_PATH = "center/servicePrivicy/service";
    /**
     * Both privacy H5 paths share the center/servicePrivicy/ prefix and differ only in the last
     * segment.
     */
    String SERVICE_PRIVACY_PRIVACY_PATH = "center/servicePrivicy/privicy";

    /**
     * official page
     */
    String OFFICIAL_SUPPORT_PAGE = "platform/officialSupport.html";

    /**
     * Ends in #/, so any route appended to it lands in the URL fragment, which a browser keeps on
     * the client side and does not send to the server.
     */
    String TERMS_PAGE = "platform/terms.html#/";

    /**
     * PRIVACY_PAGE and SERVICE_PAGE are single segments with no directory and no extension.
     */
    String PRIVACY_PAGE = "privicy";

    String SERVICE_PAGE = "service";

    String VN_PAGE = "vn.html";

    /**
     * Passport H5 Page
     */
    String PASSPORT_HOME_PAGE = "platform/passport.html#/home";
    /**
     * All four passport pages point at one HTML document and differ only in the fragment route
     * after #.
     */
    String PASSPORT_FIND_PWD_PAGE = "platform/passport.html#/findPwd";
    String PASSPORT_INSTALL_SERVICE_PAGE = "platform/passport.html#/installService";
    String PASSPORT_REGIST_PROFILE_PAGE = "platform/passport.html#/registProfile";

    /**
     * The store select and pay pages likewise share store.html and differ only by fragment.
     */
    String STORE_SELECT_PAGE = "platform/store.html#/select";
    String STORE_PAY_PAGE = "platform/store.html#/pay";


    /**
     * Samsung and HMS follow the same submit and callback pairing as the other stores.
     */
    String SAMSUNG_SUBMIT_PATH = "samsung/submit";
    String SAMSUNG_CALLBACK_PATH = "samsung/callback";

    String HMS_SUBMIT_PATH = "hms/submit";
    String HMS_CALLBACK_PATH = "hms/callback";

    /**
     * Begins with a slash, as DMA_PAGE does, so it is joined to a base differently from the
     * relative entries.
     */
    String USER_INFO_COMPLETION_PATH = "/center/user_info/completion_url";

    String HARDWARE_REPORT_PATH = "hardware/report";
    /**
     * The value ends in 2 though the constant name does not.
     */
    String IS_MOBILE_OPEN_PATH = "isMobileOpen2";

    //********** 游戏消息 ************************

    String OFFLINE_UPLOAD_PATH = "offline/upload";

    String GAME_MESSAGE_COLLECT_TOKEN_PATH = "game_message/collect_token";
    String GAME_MESSAGE_OPEN_TIMES_PATH = "game_message/open_times";

    String WEBVIEW_OP_PULL_PATH = "webview_op/pull";

    /**
     * Three more bare identifiers of the same kind as the METADATA group, placed apart from it.
     */
    String SUPERFAST_GAME_ID = "superfastgame";
    String SUPERGAMESKY_ID = "supergamesky";
    String OLGAMEVN_ID = "olgamevn";

    String GAME_BUTTON_LIST_PATH = "gameButton/buttonList";

    String GAME_BUTTON_CLICK_CALLBACK_PATH = "gameButton/clickCallback";

    /**
     * Uses camelCase segments, as the gameButton paths do, instead of the snake_case used above.
     */
    String SDK_INIT_CHECK_TCA_PATH = "sdkInit/checkTca";

}
