/*
 * Routes JSON commands to RiverSDKApi calls and sends each result back as JSON. A command reaches
 * the Handler instance Mgr either as a full {"cmd","cxt"} string from OnCall or as a UnityPlugin
 * code in Message.what. handleMessage turns both into one string, and OnCallInternal picks a
 * handler by command name. Handlers read the context object, call the SDK, and build
 * {"ret","errMsg",...} in the SDK callback; Call posts that reply 200 ms later to
 * sdkBridgeCallback under a command name. Static fields carry the shared state (activity, Mgr,
 * init flags and cache), so activity must be set before the constructor runs and Mgr before any
 * command or reply.
 */
package com.jalderio.amld.myactivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.share.SdkShareProvider;
import com.lanrato.riversdk.share.ShareConfig;
import com.jalderio.amld.easyphotos.ImageSelectorMgr;
import com.jalderio.amld.plugin.PluginCallback;
import com.jalderio.amld.plugin.UnityPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Handler built with the no-argument constructor binds to the Looper of the thread that creates
 * it, so every command handled here runs on that thread, and every delayed reply is posted there
 * too.
 */
public class SdkMgr extends Handler {
    public static final String ARG_LOGIN_TYPE = "ARG_LOGIN_TYPE";
    public static final String ARG_USER_ID = "ARG_USER_ID";

    public static String TAG = SdkMgr.class.toString();
    /**
     * Log tag used by both Logd and Loge.
     */
    public static String SDK = "globalSDK";

    /**
     * Static Context for every SDK call, Intent and file path below; the constructor already reads
     * it through onTryInit, so it has to be assigned first.
     */
    public static UnityTestActivity activity = null;
    public static Bundle savedInstanceState = null;
    /**
     * OnCall sends to this instance and CallInternal posts on it; while it is null both throw
     * NullPointerException.
     */
    public static SdkMgr Mgr = null;

    /**
     * With sdkInitFailed this gives three init states: both false means not started or still
     * running, sdkInit true means it succeeded, and sdkInitFailed true means the last attempt
     * failed and onInit may retry.
     */
    private static boolean sdkInit = false;
    private static boolean sdkInitFailed = false;
    /**
     * The success map from sqSDKInit, kept so a later SdkInit request can be answered without
     * calling the SDK again; it stays null until the first success.
     */
    private static Map<String, String> sdkInitParamsCache = null;
    /**
     * Receives every reply string; it is read when each delayed reply runs, so a reply that fires
     * while it is null is dropped, not queued.
     */
    public static ISdkBridgeCallback sdkBridgeCallback;
    /**
     * One provider for the whole process, so share results that come back through onActivityResult
     * reach the same instance that started the share.
     */
    private static final SdkShareProvider shareProvider = new SdkShareProvider();

    /**
     * The Handler() superclass constructor throws RuntimeException on a thread without a Looper.
     * Clearing sdkInit sends onTryInit down the branch that starts a fresh sqSDKInit.
     */
    public SdkMgr() {
        sdkInit = false;

        onTryInit();
    }

    /**
     * Logd writes at debug level and Loge at error level, both under the SDK tag.
     */
    public static void Logd(String obj) {
        Log.d(SDK, obj);
    }
    public static void Loge(String obj) {
        Log.e(SDK, obj);
    }

    /**
     * Stores the single reply receiver; a later call replaces the earlier one for all replies that
     * run afterwards.
     */
    public static void SetSdkMgrInit(ISdkBridgeCallback sdkBridgeCallback) {
        SdkMgr.sdkBridgeCallback = sdkBridgeCallback;
    }

    // 被lua调用
    public static void OnCall(String p) {
        // p must already be a complete {"cmd":...,"cxt":...} JSON string; it is handled later on
        // Mgr's looper thread, not on the caller's thread.
        Logd("lua调安卓原生层OnCall ： " + p);
        // A new Message has what 0, which tells handleMessage to pass obj through unchanged.
        Message msg = new Message();
        msg.obj = p;
        Mgr.sendMessage(msg);
    }

    /**
     * A message from UnityPlugin carries an SDK_37 code in what and its cxt JSON in obj; it runs
     * as the command that code stands for.
     */
    @Override
    public void handleMessage(Message msg) {
        Logd("安卓原生层被调用OnCall-->handleMessage");
        String p = (String) msg.obj;
        // Any other code is wrapped into a command, e.g. SDK_37_LOGIN with obj null becomes
        // {"cmd":"SdkLogin","cxt":"{}"}.
        if (msg.what != 0) {
            JSONObject jobj = new JSONObject();
            jobj.put("cmd", SdkCommand(msg.what));
            // cxt is stored as JSON text; OnCallInternal reads it with getString and parses it a
            // second time.
            jobj.put("cxt", p == null ? "{}" : p);
            p = jobj.toJSONString();
        }
        OnCallInternal(p);
    }

    /** A code with no command of its own reaches the "not handled" log under its number. */
    static String SdkCommand(int what) {
        // The names returned here must match the names OnCallInternal compares against;
        // OPEN_PRESENT_FAQ and OPEN_ONLINE_CHAT both map to KeFuService and open the same view.
        switch (what) {
            case UnityPlugin.SDK_37_INIT: return "SdkInit";
            case UnityPlugin.SDK_37_LOGIN: return "SdkLogin";
            case UnityPlugin.SDK_37_LOGOUT: return "Logout";
            case UnityPlugin.SDK_37_CHANGEACCOUND: return "SwitchAccount";
            case UnityPlugin.SDK_37_SUBMITDATA: return "Report";
            case UnityPlugin.SDK_37_TRACKGAMEEVENT: return "TrackEvent";
            case UnityPlugin.SDK_37_Charge: return "Pay";
            case UnityPlugin.SDK_37_GetSkuDetail: return "GetSkuDetail";
            case UnityPlugin.SDK_37_OPEN_USER_CENTER: return "UserCenter";
            case UnityPlugin.SDK_37_SET_SDK_LANGUAGE: return "SetLocalLanguage";
            case UnityPlugin.SDK_37_OPEN_PRESENT_FAQ:
            case UnityPlugin.SDK_37_OPEN_ONLINE_CHAT: return "KeFuService";
            case UnityPlugin.SDK_37_SHARETOWX: return "Share";
            default: return String.valueOf(what);
        }
    }

    public static void OnCallInternal(String param) {
        Logd("安卓原生层被调用OnCall-->handleMessage-->OnCallInternal" + param);

        JSONObject jobj = JSONObject.parseObject(param);

        // A missing cmd leaves this null, and the first equalsIgnoreCase below then throws
        // NullPointerException.
        String cmd = jobj.getString("cmd");
        String cxt = jobj.getString("cxt");
        JSONObject objCxt = null;
        // A missing cxt leaves objCxt null. onTrackGameEvent is the only handler that checks for
        // that; a handler that reads fields from a null context throws on Mgr's thread, and no
        // reply is sent.
        if (cxt != null) {
            objCxt = JSONObject.parseObject(cxt);
        }
        // Names are compared case-insensitively, in order. ListenerSwitchAccount only logs,
        // because onTryInit already registered the listener that sends those replies.
        if (cmd.equalsIgnoreCase("ListenerSwitchAccount")) {
            Logd("lua注册了悬浮窗点切换账号监听");
        } else if (cmd.equalsIgnoreCase("SdkInit")) {
            onInit(objCxt);
        } else if (cmd.equalsIgnoreCase("SdkLogin")) {
            onLogin(objCxt);
        } else if (cmd.equalsIgnoreCase("Pay")) {
            onPay(objCxt);
        } else if (cmd.equalsIgnoreCase("Report")) {
            onReport(objCxt);
        } else if (cmd.equalsIgnoreCase("CreateCharacter")) {
            onCreateCharacter(objCxt);
        } else if (cmd.equalsIgnoreCase("Logout")) {
            onLogout(objCxt);
        } else if (cmd.equalsIgnoreCase("UserCenter")) {
            openUserCenter(objCxt);
        } else if (cmd.equalsIgnoreCase("SwitchAccount")) {
            onSwitchAccount(objCxt);
        } else if (cmd.equalsIgnoreCase("BindAccount")) {
            onBindAccount(objCxt);
        } else if (cmd.equalsIgnoreCase("TrackEvent")) {
            onTrackGameEvent(objCxt);
        } else if (cmd.equalsIgnoreCase("GetSkuDetail")) {
            onGetSkuDetail(objCxt);
        } else if (cmd.equalsIgnoreCase("Share")) {
            onShare(objCxt);
        } else if (cmd.equalsIgnoreCase("KeFuService")) {
            OnKeFuService(objCxt);
        } else if (cmd.equalsIgnoreCase("OpenLink")) {
            onOpenLink(objCxt);
        } else if (cmd.equalsIgnoreCase("OpenUrl")) {
            onOpenUrl(objCxt);
        } else if (cmd.equalsIgnoreCase("FireBaseToken")) {
            GetFireBaseToken(objCxt);
        } else if (cmd.equalsIgnoreCase("SetLocalLanguage")) {
                SetLocalLanguage(objCxt);
        } else if (cmd.equalsIgnoreCase("CopyTextToClipboard")) {
            CopyTextToClipboard(objCxt);
        } else if (cmd.equalsIgnoreCase("PicCamera")) {
            // Camera and single-select receive the command name itself, not the context object.
            OnPicCamera(cmd);
        } else if (cmd.equalsIgnoreCase("PicSelect")) {
            OnPicSelect(cmd);
        } else if (cmd.equalsIgnoreCase("PicSetting")) {
            OnPicSetting(objCxt);
        } else if (cmd.equalsIgnoreCase("PicLocalization")) {
            OnPicSetLocalization(objCxt);
        } else {
            // Unknown names end here, including the numeric strings SdkCommand returns for
            // unmapped codes; they are only logged, and no reply is sent.
            Logd("lua的调用没有处理，cmd：" + cmd);
        }
    }

    /**
     * Unlike handleMessage, cxt goes out as a nested object: Call("Pay", {"ret":true}) yields
     * {"cmd":"Pay","cxt":{"ret":true}}.
     */
    public static void Call(String cmd, JSONObject jsonObject) {
        JSONObject jobj = new JSONObject();
        jobj.put("cmd", cmd);
        jobj.put("cxt", jsonObject);
        CallInternal(JSONObject.toJSONString(jobj));
    }

    static void CallInternal(final String param) {
        // Replies built on any thread (SDK callbacks, the share thread) are all delivered on Mgr's
        // looper, 200 ms after posting, in the order they were posted.
        Mgr.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logd("安卓原生层回调lua：" + param);
                // Checked when the post fires, not when it is queued.
                if (SdkMgr.sdkBridgeCallback != null) {
                    SdkMgr.sdkBridgeCallback.OnCall(param);
                }
            }
        }, 200);

    }

//------------------------------------------------初始化------------------------------------------------

    private static void onTryInit() {
        // Starts SDK init, or replays the cached result, and then always runs api.onCreate and
        // registers the switch-account listener; each retry from onInit therefore repeats those
        // two steps as well.
        final RiverSDKApi api = RiverSDKApi.getInstance();

        Logd("安卓原生层OnInit被调用 sqSDKInit - onCreate - sqSDKSetSwitchAccountCallback");
        // Replays the cached success with the same keys as the live success reply below.
        if (sdkInit) {
            Logd("sdk 已经初始化好了，直接返回参数，不重复调用");

            JSONObject obj = new JSONObject();
            obj.put("ret", true); // 成功标识
            obj.put("errMsg", ""); // 失败描述
            obj.put("packageName", sdkInitParamsCache.get("packageName"));
            obj.put("pid", sdkInitParamsCache.get("pid"));
            obj.put("gid", sdkInitParamsCache.get("gid"));
            obj.put("ptCode", sdkInitParamsCache.get("ptCode"));
            // The reply's clientId comes from the SDK's "device" key.
            obj.put("clientId", sdkInitParamsCache.get("device"));
            obj.put("versionCode", activity.GetAppVer());

            Call("SdkInit", obj);
        } else {
            // Cleared before starting, so an onInit during this attempt logs "in progress" and
            // does not start a second attempt.
            sdkInitFailed = false;
            api.sqSDKInit(activity, new SDKCallback() {
                @Override
                public void onResult(int state, Map<String, String> message) {
                    // A state of 1 means success in every SDK callback in this class; any other
                    // value is handled as a failure.
                    if (1 == state) {
                        Logd("onInit ok");

                        //sdk初始化成功，返回参数
                        sdkInitParamsCache = message;
                        sdkInit = true;
                        // Mirrors the init flag onto the activity.
                        activity.V_IsSDKInit = true;

                        JSONObject obj = new JSONObject();
                        obj.put("ret", true); // 成功标识
                        obj.put("errMsg", ""); // 失败描述
                        obj.put("packageName", message.get("packageName"));
                        obj.put("pid", message.get("pid"));
                        obj.put("gid", message.get("gid"));
                        obj.put("ptCode", message.get("ptCode"));
                        obj.put("clientId", message.get("device"));
                        obj.put("versionCode", activity.GetAppVer());

                        Call("SdkInit", obj);
                    } else {
                        Logd("onInit fail");

                        sdkInit = false;
                        sdkInitFailed = true;

                        JSONObject obj = new JSONObject();
                        obj.put("ret", false); // 成功标识
                        // Failure text is "state:msg", e.g. state -1 with msg "timeout" gives
                        // "-1:timeout".
                        obj.put("errMsg", state + ":" + message.get("msg")); // 失败描述

                        Call("SdkInit", obj);
                    }
                }
            });
        }

        // Runs right after init is started, without waiting for its result.
        api.onCreate(activity);

        // 设置切换账号的回调
        api.sqSDKSetSwitchAccountCallback(new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> message) {
                //通过message的值判断账号是否登录
                if (1 == state) {
                    // isLogout "1" means the user is now signed out, and the reply carries only
                    // ret and errMsg. Any other value, including a missing one, is treated as a
                    // new login, and the reply adds userId and loginType, the latter taken from
                    // the SDK's userType key.
                    String isLogout = message.get("isLogout");
                    if ("1".equals(isLogout)) {
                        Logd("ListenerSwitchAccount ok isLogout");
                        //用户为登出状态
                        JSONObject obj = new JSONObject();
                        obj.put("ret", true); // 成功标识
                        obj.put("errMsg", ""); // 失败描述

                        Call("ListenerSwitchAccount", obj);
                    } else {
                        Logd("ListenerSwitchAccount ok isLogin");
                        //用本地新登录的账号信息登录游戏
                        JSONObject obj = new JSONObject();
                        obj.put("ret", true); // 成功标识
                        obj.put("errMsg", ""); // 失败描述
                        obj.put("userId", message.get("userId"));
                        obj.put("loginType", message.get("userType"));

                        Call("ListenerSwitchAccount", obj);
                    }
                } else {
                    Logd("ListenerSwitchAccount fail");

                    // Failures use the same command name, so the receiver must check ret to tell
                    // the two apart.
                    JSONObject obj = new JSONObject();
                    obj.put("ret", false); // 成功标识
                    obj.put("errMsg", state + ":" + message.get("msg")); // 失败描述
                    Call("ListenerSwitchAccount", obj);
                }
            }
        });
    }

    /**
     * Answers at once when init has already succeeded, and tries init again when it failed; that
     * sqSDKInit callback replies. While init is still running nothing is sent here; the pending
     * sqSDKInit callback delivers the single SdkInit reply.
     */
    private static void onInit(JSONObject obj) {
        if (sdkInit) {
            Logd("sdk 已经初始化好了，直接返回参数");

            JSONObject objParam = new JSONObject();
            objParam.put("ret", true); // 成功标识
            objParam.put("errMsg", ""); // 失败描述
            objParam.put("packageName", sdkInitParamsCache.get("packageName"));
            objParam.put("pid", sdkInitParamsCache.get("pid"));
            objParam.put("gid", sdkInitParamsCache.get("gid"));
            objParam.put("ptCode", sdkInitParamsCache.get("ptCode"));
            objParam.put("clientId", sdkInitParamsCache.get("device"));
            objParam.put("versionCode", activity.GetAppVer());

            Call("SdkInit", objParam);
        } else if (sdkInitFailed) {
            onTryInit();
        } else {
            Logd("sdk sdk初始化中~~~~~");
        }
    }

    private static void onLogin(JSONObject obj) {
        // A missing loginType becomes "0".
        String loginType = obj.getString("loginType");// 登录类型

        if(loginType == null){
            loginType = "0";
        }

        if (loginType != "1" && loginType != "2" && loginType != "3" && loginType != "4") {
            // The auto-login result replies under SdkLogin through loginSuccess or loginFail, the
            // same path the login view uses.
            RiverSDKApi.getInstance().sqSDKAutoLogin(activity, new SDKCallback() {
                @Override
                public void onResult(int state, Map<String, String> message) {
                    if (1 == state) {
                        loginSuccess(message);
                    } else {
                        loginFail(state, message);
                    }
                }
            });
        }
    }

    /**
     * 商品购买
     */
    private static void onPay(JSONObject obj) {
        // Every field is read as a string; missing ones are put into the Bundle as null.
        String purchaseType = obj.getString("purchaseType");//账号支付类型

        String serverId = obj.getString("serverId");//区服id
        String roleId = obj.getString("roleId");//角色id
        String roleName = obj.getString("roleName");//角色名
        String roleLevel = obj.getString("roleLevel");//角色等级

        String productId = obj.getString("productId");//游戏商品编号
        String cpOrderId = obj.getString("cpOrderId");//CP订单编号
        String cpProductId = obj.getString("cpProductId");//CP商品编号
        String tagCurrency = obj.getString("tagCurrency");//币种 (如美元：USD)
        String tagMoney = obj.getString("tagMoney");//价格对应金额
        String productDesc = obj.getString("productDesc");//商品备注
        String remark = obj.getString("remark");//透传参数

        Bundle extraInfo = new Bundle();
        // purchaseType is the only field converted to an int. A missing or non-numeric value
        // throws NumberFormatException before the SDK is called, and no Pay reply is sent.
        extraInfo.putInt("purchaseType", Integer.parseInt(purchaseType));

        extraInfo.putString("roleId", roleId);
        extraInfo.putString("roleName", roleName);
        extraInfo.putString("roleLevel", roleLevel);
        extraInfo.putString("serverId", serverId);

        extraInfo.putString("productId", productId);
        extraInfo.putString("cpOrderId", cpOrderId);
        extraInfo.putString("cpProductId", cpProductId);
        extraInfo.putString("tagCurrency", tagCurrency);
        extraInfo.putString("tagMoney", tagMoney);
        extraInfo.putString("productDesc", productDesc);
        extraInfo.putString("remark", remark);

        RiverSDKApi.getInstance().sqSDKInAppPurchase(activity, extraInfo, new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> message) {

                if (1 == state) {
                    // The productId in the reply comes from the SDK result, not from the request.
                    String productId = message.get("productId");
                    String productMsg = "productId: " + productId;
                    Logd("pay ok -- " + productMsg);

                    //支付成功，回调参数
                    JSONObject obj = new JSONObject();
                    obj.put("ret", true); // 成功标识
                    obj.put("errMsg", ""); // 失败描述
                    obj.put("productId", productId);

                    Call("Pay", obj);
                } else {
                    String msg = message.get("msg");
                    Logd("pay fail:" + msg);

                    //支付失败，回调参数
                    JSONObject obj = new JSONObject();
                    obj.put("ret", false); // 成功标识
                    // Same "state:msg" failure format as init.
                    obj.put("errMsg", state + ":" + msg); // 失败描述
                    Call("Pay", obj);
                }
            }
        });
    }

    private static void onCreateCharacter(JSONObject obj) {
        // Reports role creation by passing server id, role id and role name directly as arguments;
        // no reply is sent.
        String serverId = obj.getString("serverId");//区服id
        String roleId = obj.getString("roleId");//角色id
        String roleName = obj.getString("roleName");//角色名

        Bundle extraInfo = new Bundle();
        extraInfo.putString("serverCode", serverId);//区服id
        extraInfo.putString("roleId", roleId);//角色id
        extraInfo.putString("roleName", roleName);//角色名
        RiverSDKApi.getInstance().sqSDKReportCreateCharacterCode(activity, serverId, roleId, roleName);
        Logd("事件上报");
    }

    private static void onReport(JSONObject obj) {
        String serverId = obj.getString("serverId");//区服id
        String roleId = obj.getString("roleId");//角色id
        String roleName = obj.getString("roleName");//角色名
        String roleLevel = obj.getString("roleLevel");//角色等级
        String vipLevel = obj.getString("vipLevel");//vip等级
        String balance = obj.getString("balance");//账户余额
        String castleLevel = obj.getString("castleLevel");//城堡等级

        Bundle extraInfo = new Bundle();
        // The request's serverId is sent to the SDK as serverCode, and its balance as diamonds.
        extraInfo.putString("serverCode", serverId);//区服id
        extraInfo.putString("roleId", roleId);//角色id
        extraInfo.putString("roleName", roleName);//角色名
        extraInfo.putString("roleLevel", roleLevel);//角色等级
        extraInfo.putString("vipLevel", vipLevel);//vip等级
        extraInfo.putString("diamonds", balance);//账户余额
        extraInfo.putString("castleLevel", castleLevel);//城堡等级
        // Fire-and-forget: no reply is sent to the caller.
        RiverSDKApi.getInstance().sqSDKReportServerCode(activity, extraInfo);
        Logd("事件上报");
    }

    private static void onTrackGameEvent(JSONObject obj) {
        // The only handler that tolerates a missing context; the three strings pass through as
        // null when their keys are absent.
        if(obj == null){
            Logd("obj为空！！！onTrackGameEvent");
            return;
        }
        String eventType = obj.getString("eventType");
        String eventName = obj.getString("eventName");
        String eventValue = obj.getString("eventValue");
        RiverSDKApi.getInstance().sqSDKTrackGameEvent(eventType, eventName, eventValue);
        Logd("事件打点");
    }

    private static void onGetSkuDetail(JSONObject obj) {
        Logd("获取商品项信息");

        List<String> products = new ArrayList<>();
        // productIds must be a JSON array; if it is missing, array is null and array.size()
        // throws. An empty array passes an empty list to the SDK.
        JSONArray array = obj.getJSONArray("productIds");
        for (int i=0; i < array.size(); i++) {
            String productId = array.getString(i);
            products.add(productId);
            Loge("商品项id：" + productId);
        }
        RiverSDKApi.getInstance().sqSDKRequestGoogleSkuDetail(activity, products, new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> message) {
                if (1 == state) {
                    // 商品项的key为商品项的ID，value为商品详细信息
                    Logd("获取商品项信息成功");
                    Iterator<Map.Entry<String, String>> entries = message.entrySet().iterator();

                    //成功标识
                    JSONObject object = new JSONObject();
                    object.put("ret", true);
                    object.put("errMsg", "");

                    while (entries.hasNext()) {
                        Map.Entry<String, String> entry = entries.next();
                        // Each value is parsed as a JSON object and stored under its product id
                        // beside ret and errMsg, e.g. {"ret":true,"errMsg":"","sku_a":{...}}.
                        object.put(entry.getKey(), JSONObject.parseObject(entry.getValue()));
                    }
                    Call("GetSkuDetail", object);
                } else {
                    String msg = message.get("msg");
                    Logd("获取商品项信息失败：" + msg);

                    JSONObject objParam = new JSONObject();
                    objParam.put("ret", false); // 成功标识
                    // Here errMsg is the SDK message alone, without the "state:" prefix the other
                    // replies use.
                    objParam.put("errMsg", msg); // 失败描述

                    Call("GetSkuDetail", objParam);
                }
            }
        });
    }

    private static void onLogout(JSONObject obj) {
        // Both outcomes reply under Logout, so the receiver reads ret.
        RiverSDKApi.getInstance().sqSDKLogout(activity, new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> message) {
                if (1 == state) {
                    Logd("logout success");

                    JSONObject objParam = new JSONObject();
                    objParam.put("ret", true); // 成功标识
                    objParam.put("errMsg", "");// 失败描述

                    Call("Logout", objParam);
                } else {

                    String msg = message.get("msg");
                    Logd("logout fail-- " + state + ":" + msg);

                    JSONObject objParam = new JSONObject();
                    objParam.put("ret", false); // 成功标识
                    objParam.put("errMsg", state + ":" + msg);// 失败描述

                    Call("Logout", objParam);
                }
            }
        });
    }

    private static void openUserCenter(JSONObject obj) {
        RiverSDKApi.getInstance().sqSDKPresentUserCenterView(activity, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Logd("UserCenter onViewShow");

                // 打开用户中心事件上报
                JSONObject objParam = new JSONObject();
                // In this pair ret means the view is open (true on show, false on dismiss), not
                // success or failure; each opening yields two replies.
                objParam.put("ret", true); // 成功标识
                objParam.put("errMsg", "");// 失败描述

                Call("UserCenter", objParam);
            }

            @Override
            public void onViewDismiss() {
                Logd("UserCenter onViewDismiss");

                // 关闭用户中心事件上报
                JSONObject objParam = new JSONObject();
                objParam.put("ret", false); // 成功标识
                objParam.put("errMsg", "");// 失败描述

                Call("UserCenter", objParam);
            }
        });
    }

    private static void onSwitchAccount(JSONObject obj) {
        // When a user is signed in, they are logged out first, and the login view opens only after
        // the logout succeeds; a failed logout sends nothing back.
        if (RiverSDKApi.getInstance().sqSDKhasLogin()) {
            // 已经登录了需要退出账号
            RiverSDKApi.getInstance().sqSDKLogout(activity, new SDKCallback() {
                @Override
                public void onResult(int state, Map<String, String> message) {
                    if (1 == state) {
                        startSDKLoginView();
                    }
                }
            });
        } else {
            // 直接切换账号
            startSDKLoginView();
        }
    }

    /**
     * Only registers the bind listener and replies nothing now; each bind result the SDK reports
     * later replies under BindAccount. On failure errMsg is empty, so no reason reaches the
     * caller.
     */
    private static void onBindAccount(JSONObject obj) {
        // 设置绑定账号的回调
        RiverSDKApi.getInstance().sqSDKSetAccountBindCallback(new SDKCallback() {
                                                                  @Override
                                                                  public void onResult(int state, Map<String, String> message) {
                                                                      if (1 == state) {
                                                                          Logd("bindAccount success");

                                                                          JSONObject objParam = new JSONObject();
                                                                          objParam.put("ret", true); // 成功标识
                                                                          objParam.put("errMsg", "");// 失败描述

                                                                          Call("BindAccount", objParam);
                                                                      } else {
                                                                          Logd("bindAccount fail");

                                                                          JSONObject objParam = new JSONObject();
                                                                          objParam.put("ret", false); // 成功标识
                                                                          objParam.put("errMsg", "");// 失败描述

                                                                          Call("BindAccount", objParam);
                                                                      }
                                                                  }
                                                              }
        );
    }

    private static void OnKeFuService(JSONObject obj) {
        // Both callbacks only log; no reply is sent to the caller.
        RiverSDKApi.getInstance().sqSDKPresentFAQView(activity, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Logd("KeFuService onViewShow");
            }

            @Override
            public void onViewDismiss() {
                Logd("KeFuService onViewDismiss");
            }
        });
    }

    private static void onOpenLink(JSONObject obj) {
        String url = obj.getString("url");
        String outside = obj.getString("outside");

        // When outside is missing or "0", the link opens with a callback that logs show and
        // dismiss; any other value makes the same call with a null callback.
        if((outside == null || outside.equals("0"))||outside == "0"){
            RiverSDKApi.getInstance().sqSDKOpenLink(activity, url, new ShowViewCallback() {
                @Override
                public void onViewShow() {
                    Logd("webview: onViewShow");
                }

                @Override
                public void onViewDismiss() {
                    Logd("webview: onViewDismiss");
                }
            });
        } else {
            RiverSDKApi.getInstance().sqSDKOpenLink(activity,url,null);
        }
    }

    private static void onOpenUrl(JSONObject obj) {
        String url = obj.getString("url");
        String outside = obj.getString("outside");

        Logd("打开浏览器Url -->url: " + url);

        // Only a missing or "0" outside opens an ACTION_VIEW Intent; any other value does nothing
        // and sends no reply.
        if((outside == null || outside.equals("0"))||outside == "0"){//外部浏览器
            Intent intent =new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // If no installed app handles the URL, this throws ActivityNotFoundException, and a
            // null url already fails in Uri.parse.
            activity.startActivity(intent);
        }
    }

    /**
     * Asks Unity for a screenshot and waits off the main thread until UploadScreenShotData hands
     * it over, then shares it from the cache folder through the FileProvider; data that is no
     * image is shared with no picture.
     */
    private static void onShare(final JSONObject obj) {
        // Runs on its own thread because the wait below blocks until the screenshot arrives.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The screenshot is requested while holding the same lock the wait uses, so a
                    // notify sent under that lock cannot arrive before wait starts listening.
                    synchronized (activity.dataObject) {
                        PluginCallback.Sendunity3dScreenShot();
                        // An interrupt ends the wait with InterruptedException, which the catch
                        // below logs.
                        activity.dataObject.wait();
                    }
                    Uri uri = null;
                    if (activity.resultBitmap != null) {
                        // Each share overwrites the same share.png in the app's cache folder.
                        File file = new File(activity.getCacheDir(), "share.png");
                        FileOutputStream out = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        activity.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                        // The authority must equal a FileProvider declared for this package with a
                        // path that covers the cache folder; if not, getUriForFile throws
                        // IllegalArgumentException.
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                    }
                    final Uri shareUri = uri;
                    // The share UI is started on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The provider is initialized again before every share.
                            shareProvider.init(activity);
                            shareProvider.share(activity, new ShareConfig() {
                                @Override
                                public String getSecretKey() {
                                    // These getters read the request object only when the provider
                                    // asks for them; missing keys return null.
                                    return obj.getString("secretKey");
                                }

                                @Override
                                public String getAppHost() {
                                    return obj.getString("appHost");
                                }

                                @Override
                                public boolean isSocialTypeSupported(SocialType type) {
                                    // Every social type is reported as supported.
                                    return true;
                                }
                            }, new ShareAwardInfo(), shareUri, new SDKCallback() {
                                @Override
                                public void onResult(int state, Map<String, String> message) {
                                    JSONObject objParam = new JSONObject();
                                    // ret is true only for state 1; a failure passes the SDK's msg
                                    // without a state prefix.
                                    objParam.put("ret", 1 == state); // 成功标识
                                    objParam.put("errMsg", 1 == state ? "" : message.get("msg"));// 失败描述

                                    Call("Share", objParam);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // Any failure before the share starts (file, provider, interrupt) is only
                    // logged, and no Share reply is sent.
                    Loge("share failed: " + e);
                }
            }
        });
        // A screenshot that never comes must not keep the app from ending.
        thread.setDaemon(true);
        thread.start();
    }

    public static void GetFireBaseToken(JSONObject obj) {
        // The token stays null until Firebase has given one.
        String token = activity.GetFirebaseToken();
        JSONObject objParam = new JSONObject();
        // Without a token the reply has ret false, errMsg "no FireBase token yet" and token null.
        objParam.put("ret", token != null); // 成功标识
        objParam.put("errMsg", token == null ? "no FireBase token yet" : "");// 失败描述
        objParam.put("token", token);

        Call("FireBaseToken", objParam);
    }

    /**
     * A successful login replies under "SdkLogin" through loginSuccess, a failure through loginFail.
     */
    private static void startSDKLoginView() {
        RiverSDKApi.getInstance().sqSDKPresentLoginView(activity, new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> message) {
                if (1 == state) {
                    loginSuccess(message);
                } else {
                    loginFail(state, message);
                }
            }
        });
    }

    /**
     * Copies the SDK's login fields into one SdkLogin reply, renaming several of them on the way.
     */
    private static void loginSuccess(Map<String, String> message) {
        Logd("onLogin ok");

        // The SDK's string is turned into a UserType value, and that value, not the raw string,
        // goes into the reply.
        UserType userType = UserType.toUserType(message.get("userType"));// 获取登录渠道信息
        String userId = message.get("userId");
        String sign = message.get("sign");

        try {
            // The signature is URL-encoded as UTF-8 and sent as "token", e.g. "a+b=" becomes
            // "a%2Bb%3D".
            sign =  URLEncoder.encode(sign, "utf-8");
        }catch (UnsupportedEncodingException e) {
        }

        String timeStamp = message.get("timeStamp");
        String dev = message.get("device");
        String gameCode = message.get("gameCode");
        String channelId = message.get("channelId");
        String uniqueId = message.get("uniqueId");
        String isGpBind = message.get("is_gp_bind");
        String isFbBind = message.get("is_fb_bind");
        String isTwBind = message.get("is_tw_bind");
        String isLineBind = message.get("is_line_bind");
        String isNaverBind = message.get("is_naver_bind");
        String gpName = message.get("gp_name");
        String twName = message.get("tw_name");
        String fbName = message.get("fb_name");
        String lineName = message.get("line_name");
        String naverName = message.get("naver_name");

        String remark = message.get("remark");//透传参数
        String afid = message.get("afid");
        String sid = message.get("SID");

        JSONObject objParam = new JSONObject();
        objParam.put("ret", true); // 成功标识
        objParam.put("errMsg", "");// 失败描述
        objParam.put("userType", userType);
        // The renames are userId to uid, device to clientId and SID to sid; the bind flags and
        // names keep the SDK's key names.
        objParam.put("uid", userId);
        objParam.put("uniqueId", uniqueId);
        objParam.put("token", sign);
        objParam.put("timeStamp", timeStamp);
        objParam.put("clientId", dev);
        objParam.put("gameCode", gameCode);
        objParam.put("channelId", channelId);
        objParam.put("is_gp_bind", isGpBind);
        objParam.put("is_fb_bind", isFbBind);
        objParam.put("is_tw_bind", isTwBind);
        objParam.put("is_line_bind", isLineBind);
        objParam.put("is_naver_bind", isNaverBind);
        objParam.put("gp_name", gpName);
        objParam.put("tw_name", twName);
        objParam.put("fb_name", fbName);
        objParam.put("line_name", lineName);
        objParam.put("naver_name", naverName);
        objParam.put("remark", remark);
        objParam.put("afid", afid);
        objParam.put("sid", sid);

        Call("SdkLogin", objParam);

        // The log line leaves out the token.
        Logd("userType:" + userType
                + "    \nuserId:" + userId
                + "    \ntimeStamp:" + timeStamp
                + "    \ndev:" + dev
                + "    \ngameCode:" + gameCode
                + "    \nchannelId:" + channelId
                + "    \nremark:" + remark
                + "    \nafid:" + afid
                + "    \nsid:" + sid);
    }

    private static void loginFail(int state, Map<String, String> message) {
        String msg = message.get("msg");
        Logd("onLogin fail --" + state + ":" + msg);

        JSONObject objParam = new JSONObject();
        objParam.put("ret", false); // 成功标识
        // Same "state:msg" failure format as the other replies.
        objParam.put("errMsg", state + ":" + msg); // 失败描述

        Call("SdkLogin", objParam);
    }

    // 绑定
    private static void BindPlat(String plat) {

        // GOOGLE_TYPE is the platform used unless plat selects another one.
        UserType userType = UserType.GOOGLE_TYPE;

        if (plat == "fb") {
            userType = UserType.FACEBOOK_TYPE;
        } else if (plat == "twitter") {
            userType = UserType.TWITTER_TYPE;
        }

        RiverSDKApi.getInstance().sqSDKBindPlatform(activity, userType, new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> message) {
                if (1 == state) {
                    Logd("BindPlat success");

                    UserType userType = UserType.toUserType(message.get("userType"));// 获取登录渠道信息
                    String userId = message.get("userId");
                    String gameCode = message.get("gameCode");
                    String channelId = message.get("channelId");

                    String dev = message.get("device");
                    String isGpBind = message.get("is_gp_bind");
                    String isFbBind = message.get("is_fb_bind");
                    String isTwBind = message.get("is_tw_bind");

                    String gpName = message.get("gp_name");
                    String twName = message.get("tw_name");
                    String fbName = message.get("fb_name");
                    JSONObject objParam = new JSONObject();
                    objParam.put("ret", true); // 成功标识
                    objParam.put("errMsg", "");// 失败描述
                    // Key names differ from loginSuccess: bindUserType, userId and dev. Replies go
                    // out as BindPlat, a name that OnCallInternal does not route as an incoming
                    // command.
                    objParam.put("bindUserType", userType);
                    objParam.put("userId", userId);
                    objParam.put("dev", dev);
                    objParam.put("gameCode", gameCode);
                    objParam.put("channelId", channelId);

                    objParam.put("is_gp_bind", isGpBind);
                    objParam.put("is_fb_bind", isFbBind);
                    objParam.put("is_tw_bind", isTwBind);
                    objParam.put("gp_name", gpName);
                    objParam.put("tw_name", twName);
                    objParam.put("fb_name", fbName);
                    Call("BindPlat", objParam);
                } else {
                    Logd("BindPlat fail");

                    JSONObject objParam = new JSONObject();
                    objParam.put("ret", false); // 成功标识
                    objParam.put("errMsg", state + ":" + message.get("msg"));// 失败描述
                    Call("BindPlat", objParam);
                }
            }
        });
    }

//------------------------------------------------SDK SetLifeCycle------------------------------------------------

    public static void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Empty: permission results are not passed on to the SDK.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    private static void OnPicCamera(String cmd){
        // Both image commands pass their command name on to ImageSelectorMgr unchanged.
        ImageSelectorMgr.Camera(cmd);
    }

    private static void OnPicSelect(String cmd){
        ImageSelectorMgr.SingleSelect(cmd);
    }

    private static void OnPicSetting(JSONObject obj){
        // Settings and localization pass the request context on unchanged.
        ImageSelectorMgr.Setting(obj);
    }

    private static void OnPicSetLocalization(JSONObject obj) {
        ImageSelectorMgr.SetLocalization(obj);
    }

    private static void SetLocalLanguage(JSONObject obj) {
        // The language is sent as an int; a missing or non-numeric value throws
        // NumberFormatException, and no reply is sent either way.
        int localLanguage = Integer.parseInt(obj.getString("language"));
        RiverSDKApi.getInstance().sqSDKSetLocalLanguage(activity,localLanguage);
    }

    private static void CopyTextToClipboard(JSONObject obj) {
        final String desc =  obj.getString("desc");
        final String clipboardString =  obj.getString("text");
        // The clipboard is set on the main thread, since Mgr's thread may be another one; desc
        // becomes the clip's label and text its content.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager myClip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE));
                myClip.setPrimaryClip(ClipData.newPlainText(desc, clipboardString));
            }
        });
    }

    public static void onBackPressed() {
        // The exit result is ignored, and nothing is replied to the caller.
        RiverSDKApi.getInstance().sqSDKExitGame(activity, new SDKCallback() {
            @Override
            public void onResult(
                    int state,
                    Map<String, String> message) {

            }
        });
    }

    /**
     * These forwards expect to be called from the matching Activity lifecycle callbacks, with
     * activity already set.
     */
    public static void onStart() {
        RiverSDKApi.getInstance().onStart(activity);
    }

    public static void onRestart() {
        RiverSDKApi.getInstance().onRestart(activity);
    }

    public static void onResume() {
        RiverSDKApi.getInstance().onResume(activity);
    }

    public static void onPause() {
        RiverSDKApi.getInstance().onPause(activity);
    }

    public static void onStop() {
        RiverSDKApi.getInstance().onStop(activity);
    }

    public static void onDestroy() {
        RiverSDKApi.getInstance().onDestroy(activity);
    }

    public static void onNewIntent(Intent intent) {
        RiverSDKApi.getInstance().onNewIntent(activity, intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the SDK and to the share provider, so login or payment screens and
        // share targets can each read their own request codes.
        RiverSDKApi.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        shareProvider.onActivityResult(activity, requestCode, resultCode, data);
    }
}
