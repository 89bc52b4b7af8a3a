/*
 * Forwards native events to Unity: each public method writes a local log line, then calls
 * Sendunitydata with a fixed method name and a string payload for the Unity object "GameEnter".
 * Sendunitydata is the single exit point. It catches link errors and other exceptions and logs
 * them, so callers never see a delivery failure. Its logs pass upload false, so they never loop
 * back into Sendunity3dLog.
 */
package com.jalderio.amld.plugin;

import com.jalderio.amld.util.Logger;
import com.unity3d.player.UnityPlayer;

//用于与unity底层交互
public class PluginCallback {
    //通知sdk初始化成功
    public  static void Sendunity3dSDKInit(String data){

        // The data argument is only logged; Unity receives an empty payload for OnSDKInitSuccess.
        Logger.d("send message to Unity3D, SDKInitSuccess data=" + data,false);
        Sendunitydata("OnSDKInitSuccess", "");
    }

    public static void Sendunity3dInputString(String pInput){
        Logger.d("send message to Unity3D, message data=" + pInput,false);
        PluginCallback.Sendunitydata("OnInputString", pInput);
    }

    public static void Sendunity3dSDKLogin(String data){

        Logger.d("send message to Unity3D, Sendunity3dSDKLogin data="+data,false);
        Sendunitydata("OnReceiveLogin",data);
    }

    public static void Sendunity3dSdkLogout(){
        Logger.d("send message to Unity3D, OnReceiveSdkLogout",false);
        Sendunitydata("OnReceiveSdkLogout",  "");
    }
    public static void Sendunity3dGoogleSwithAccount(String data){
        Logger.d("send message to Unity3D, OnReceiveGoogleSwitchAccount" ,false);
        Sendunitydata("OnReceiveGoogleSwitchAccount",  data);
    }
    public static void Sendunity3dGoogleReLogin(){
        Logger.d("send message to Unity3D, OnReceiveGoogleReLogin" ,false);
        Sendunitydata("OnReceiveGoogleReLogin",  "");
    }
    public static void Sendunity3dNetChange(String data){
        Logger.d("send message to Unity3D, OnReceiveNetChange" ,false);
        Sendunitydata("OnReceiveNetChange",  data);
    }
    /**
     * Unlike the other senders, this one writes no local log line before sending.
     */
    public  static void Sendunity3dOrientChange(String data){
        Sendunitydata("OnReceiveOrientChange",data);
    }
    public static void Sendunity3dScreenShot(){
        Logger.d("send message to Unity3D, OnCreateScreenShot",false);
        Sendunitydata("OnCreateScreenShot",  "");
    }
    public static void Sendunity3dPermission(String permission){
        Logger.d("send message to Unity3D, GetPhonePermission" ,false);
        Sendunitydata("GetPhonePermission",  permission);
    }


    /**
     * UnitySendMessage carries only strings, so the state becomes its decimal text, e.g. 2 becomes
     * "2".
     */
    public static void Sendunity3dSetDownloadState(int state){

        Logger.d("send message to Unity3D, SetDownloadState : " + state, false);
        Sendunitydata("SetDownloadState", String.valueOf(state));
    }

    public static void Sendunity3dGetSkuDetail(String sku){
            Logger.d("send message to Unity3D, Sendunity3dGetSkuDetail",false);
        Sendunitydata("OnGetSkuDetailData", sku);
    }

    /**
     * Logger.d reaches this when its upload flag is true; it logs nothing itself, which avoids
     * recursion.
     */
    public static void Sendunity3dLog(String Log){
        Sendunitydata("GetLog", Log);
    }

    /**
     * Package-private, so code outside this package goes through the named wrappers.
     */
    static void Sendunitydata(String method, String data) {
        try {
            UnityPlayer.UnitySendMessage("GameEnter", method, data);
        } catch (UnsatisfiedLinkError error) {
            Logger.d("xxxxxxxxxxxxxx Sendunitydata UnsatisfiedLinkError:" + error.toString(), false);
        } catch (Exception err) {
            Logger.d("send message to Unity3D error:" + method,false);
        }
    }



}
