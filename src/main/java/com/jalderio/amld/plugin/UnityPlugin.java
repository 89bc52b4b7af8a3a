/*
 * Gives Unity scripts static entry points to Android services, mostly reached through
 * UnityPlayer.currentActivity: device, network and memory details, the clipboard, sharing,
 * permissions, preferences, brightness, cutout detection and SDK commands. Most methods look up
 * the current activity at call time, so they need a live activity. Work that builds views, dialogs
 * or clipboard entries is moved onto the UI thread with runOnUiThread. Shared static state
 * includes the clipboard manager, the PackageName and totalMemory caches (filled on first use) and
 * sdkHandler, which receives SDK commands as Message codes with an optional string payload.
 * Several methods build on others here, for example isBigScreen, GetSignalStr and GetPermission.
 */
package com.jalderio.amld.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowInsets;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.jalderio.amld.myactivity.UnityTestActivity;
import com.jalderio.amld.util.BatteryReceiver;
import com.jalderio.amld.util.ChangeBrightness;
import com.jalderio.amld.util.ConnectListener;
import com.jalderio.amld.util.GsmSignalStrListener;
import com.jalderio.amld.util.Logger;
import com.jalderio.amld.util.NotificationHelper;
import com.jalderio.amld.util.ToastUtil;
import com.jalderio.amld.util.Util;
import com.jalderio.amld.util.WifiSignalStrUtil;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class UnityPlugin {
    /** 获取当前Abi */
    public static String GetCurrentAbi(){
        // Stays null when Util reports no ABI type or throws, so callers must handle a null
        // result.
        String ret = null;
        try {
            Util.AbiType type = Util.getCurrentAbi();
            if (type != null)
                ret = type.getAbiName();
        }catch (Exception e){
            Logger.d("GetCurrentAbi error", false);
        }
        Logger.d("GetCurrentAbi "+ret, false);
        return  ret;
    }

    /** 获取摄像头个数 */
    public static int GetCameraNum(){
        // Counts every camera the platform reports, front and back alike, without checking the
        // camera permission.
        return Camera.getNumberOfCameras();
    }

    /** 判断相机是否可以使用 */
    public static boolean IsCameraCanUse(){
         boolean b = false;

        // The package-level permission check runs first, so without the camera grant the method
        // returns false without trying to open a camera.
        if (UnityPlayer.currentActivity.getPackageManager().checkPermission(Manifest.permission.CAMERA,GetPackageName()) == android.content.pm.PackageManager.PERMISSION_GRANTED)
        {
            Camera mCamera = null;
            try {
                // Opening the default camera and writing its own parameters back only succeeds if
                // the device lets this process use the camera now; a busy or blocked camera throws
                // and leaves the result false.
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
                b = true;
            } catch (Exception e) {
                b = false;
            }

            // Runs on both the success and failure paths, so an opened camera is released before
            // returning.
            if(mCamera != null){
                mCamera.release();
            }
        }
        return b;
    }

    public static boolean isSDKInit(){
        boolean res = false;
        try {

            // The cast needs the current activity to be a UnityTestActivity; any other activity
            // throws ClassCastException, which is caught, so the result is false.
            UnityTestActivity activity = (UnityTestActivity) UnityPlayer.currentActivity;
            if(activity != null){
                res = activity.V_IsSDKInit;
            }
        }catch (Exception ex){
            Logger.d("获取SDK是否初始化失败:"+ex.getMessage(), true);
        }
        return res;
    }

    /** 获取FirebaseToken */
    public static String GetFirebaseToken(){
        String token = null;
        try {
            // The same cast as in isSDKInit; a failed cast or an exception from the activity gives
            // a null token.
            UnityTestActivity activity = (UnityTestActivity) UnityPlayer.currentActivity;
            if(activity != null){
                token = activity.GetFirebaseToken();
            }
        }catch (Exception ex){
            Logger.d("获取FirebaseToken:"+ex.getMessage(), true);
        }
        return token;
    }

    /**
     * Meta-data key that GetPID looks up in the application manifest.
     */
    public static final String Pid = "RiverSDK.Pid";

    /** 复制文字到剪切板 */
    public static void CopyTextToClipboard(final String text){
        // The clipboard service is fetched and written on the UI thread, so this returns before
        // the text is copied. It also stores the manager in the static clipboard field, which
        // GetTextFromClipboard then reuses.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("data",text);
                clipboard.setPrimaryClip(clipData);
            }
        });
    }

    /** 获取剪切板数据 */
    public static ClipboardManager clipboard;
    /**
     * Takes the clipboard service when the field is still unset. Returns null when the clip is
     * not plain text.
     */
    public static String GetTextFromClipboard(){
        String ret = null;
        try {
            if(clipboard == null)
                clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if(clipboard != null && clipboard.hasPrimaryClip()&& clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)){
                // Only the first item of the clip is read; a missing item or text throws inside
                // the try, and the result stays null.
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                ret = item.getText().toString();
            }

        } catch (Exception e){

        }
        return ret;
    }

    /**判断指定文件在assets目录中是否存在 */
    public static boolean CheckAssetFileExit(String fileName){
        boolean b = false;
        try {
            // Opening the asset is the existence test; the stream is closed at once and nothing is
            // read.
            InputStream is = UnityPlayer.currentActivity.getAssets().open(fileName);
            is.close();
            b = true;
        } catch (IOException ex){
            b = false;
        }

        return  b;
    }

    /** 获取urlConfig.txt内容 */
    public static String GetUrlConfig(){
        String ret = null;
        try {
            InputStream is =  UnityPlayer.currentActivity.getAssets().open("urlConfig.txt");
            // available() is taken as the whole asset length, and the single read fills the buffer
            // from it.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decodes with the platform default charset; any IOException leaves the result null.
            ret = new String(buffer);
        } catch (IOException e){

        }
        return ret;
    }

    /** 是否有某个权限 */
    public static boolean IsHasSomePermission(String permission){
        // Starts at true, so on versions below M (where permissions are granted at install time)
        // every permission is reported as held.
        boolean ret = true;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (UnityPlayer.currentActivity.getPackageManager().checkPermission(permission,GetPackageName()) == android.content.pm.PackageManager.PERMISSION_GRANTED){
                Logger.d("权限"+permission+":true", false);
            } else {
                Logger.d("权限"+permission+":false",true);
                ret = false;
            }
        }
        return ret;
    }

    /* 弹起系统分享框 */
    public static void shareMsg(String msg) {
        // Expects five fields joined by "____": chooser title, subject, text, image path,
        // description. The limit -1 keeps trailing empty fields, so an empty description is "".
        String[] msgArray = msg.split("____", -1);
        String activityTitle = msgArray[0];
        String title = msgArray[1];
        String content = msgArray[2];
        String imgPath = msgArray[3];
        String description = msgArray[4];

        Intent intent = new Intent(Intent.ACTION_SEND);
        // An empty image field gives a plain-text share. A path to an existing regular file sets
        // an image type and attaches it as a stream. For example "Share____Hi____Body________"
        // splits into "Share", "Hi", "Body", "" and "", so it shares plain text with an empty
        // description.
        if (imgPath == null || imgPath.equals("")) {
            intent.setType("text/plain"); // 纯文本
        } else {
            File f = new File(imgPath);
            if (f != null && f.exists() && f.isFile()) {
                intent.setType("image/*");
                Uri u = Uri.fromFile(f);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);

        // Custom extra key, passed as is next to the standard subject and text extras.
        intent.putExtra("Kdescription", description);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // NEW_TASK lets the chooser start from the current activity whatever task state the caller
        // is in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser title is the first field of the message, so the same text shown to the user
        // heads the picker.
        UnityPlayer.currentActivity.startActivity(Intent.createChooser(intent, activityTitle));
    }

    /** 重启应用 */
    public static void RestartApplication(){
        Logger.d("RestartApplication", false);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The relaunch runs on a separate thread while the UI thread goes on to finish the
                // activity. That thread starts the launch intent and then kills this process, so
                // the new start runs in a fresh process.
                new Thread(){
                    @Override
                    public void run() {
                        String packageName =  GetPackageName();//应用的包名
                        // Uses the launch intent the system reports for this package; CLEAR_TOP
                        // clears activities above its target in the task.
                        Intent intent = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(packageName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UnityPlayer.currentActivity.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }.start();
                UnityPlayer.currentActivity.finish();
            }
        });
    }

    /** 更新SharedPreferences的值 */
    public static void SaveShareValue(String key, String value) {
        try {
            // Uses the "amld" preferences file in private mode, the same file GetShareValue reads.
            SharedPreferences.Editor editor = UnityPlayer.currentActivity.getSharedPreferences("amld", Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            // commit() writes synchronously and returns whether it succeeded; failures are ignored
            // here.
            boolean res = editor.commit();
        }catch (Exception e){

        }
    }

    /** 获取SharedPreferences的值 */
    public static String GetShareValue(String key) {
        try
        {
            // Reads the same "amld" file that SaveShareValue writes.
            SharedPreferences pref = UnityPlayer.currentActivity.getSharedPreferences("amld", Context.MODE_PRIVATE);
            String defValue = "";
            // A key that was never saved gives ""; so does any exception, through the fallback
            // return below.
            String res = pref.getString(key, defValue);
            return  res;
        }catch (Exception ex){

        }
        return "";
    }

    /** 获取手机品牌 型号 */
    public static String GetPhoneMsg(){
        // Brand and model joined by an underscore; a brand "X" with model "Y" gives "X_Y".
        return Build.BRAND+"_"+Build.MODEL;
    }

    /** 弹出Toast */
    public static void ShowToast(final String msg){
        ToastUtil.ShowToast(msg);
    }

    /** 安装apk */
    public static void InstallApk(String filePath){
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Hands the file to the system as a file URI with the package-archive MIME type, so a
        // package installer handles the view.
        i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        UnityPlayer.currentActivity.startActivity(i);
    }

    /** 获取版本号 */
    public static String GetVersion(){
        // Returns null when no activity is attached, and also when the package lookup below fails.
        if(UnityPlayer.currentActivity == null) return null;
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
            return  info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.getMessage();
        }
        return  null;
    }

    /** 初始化网络状态 */
    public static void InitNetState(){
        // Hands off to ConnectListener, which keeps the network state itself.
        ConnectListener.InitNetState();
    }

    /** 获取当前网络类型 */
    public static String GetCurrentNetType(){
        // Returns null without an activity; otherwise one of "NONE", "WIFI", "_2G", "_3G" or
        // "_4G".
        if(UnityPlayer.currentActivity == null) return null;
        ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // "_4G" is the default, so mobile subtypes not listed below, and connection types other
        // than Wi-Fi and mobile, also report "_4G". For example an HSPA subtype matches none of
        // the lists and stays "_4G".
        String curNetState = "_4G";
        if (activeNetwork == null){
            curNetState = "NONE";
        } else {
            //判断WIFI网络
            boolean isWifiConn = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            if (isWifiConn) {
                curNetState = "WIFI";
            } else {
                //判断移动数据网络
                boolean isMobileConn = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
                if (isMobileConn) {
                    int sub_type = activeNetwork.getSubtype();
                    if (sub_type == TelephonyManager.NETWORK_TYPE_GPRS
                            || sub_type == TelephonyManager.NETWORK_TYPE_CDMA
                            || sub_type == TelephonyManager.NETWORK_TYPE_EDGE) {
                        curNetState = "_2G";
                    }
                    //3G   联通的3G为UMTS或HSDPA 电信的3G为EVDO
                    else if (sub_type == TelephonyManager.NETWORK_TYPE_UMTS
                            || sub_type == TelephonyManager.NETWORK_TYPE_HSDPA
                            || sub_type == TelephonyManager.NETWORK_TYPE_EVDO_0
                            || sub_type == TelephonyManager.NETWORK_TYPE_EVDO_A
                            || sub_type == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                        curNetState = "_3G";
                    }
                    //4G
                    else if (sub_type == TelephonyManager.NETWORK_TYPE_LTE) {
                        curNetState = "_4G";
                    }
                }
            }
        }

        return curNetState;
    }

    /** 获取当前电量 */
    public static int GetCurBattery(){
        // Reads the value BatteryReceiver last stored; it is only as current as that receiver's
        // updates.
        return BatteryReceiver.curBattery;
    }

    /** 获取当前信号强度 */
    public static int GetSignalStr(){
        // Builds on GetCurrentNetType, so "NONE" and any other type fall through and give 0.
        String curNetType = GetCurrentNetType();
        int curSignal = 0;
        if (curNetType.equals("_2G") || curNetType.equals("_3G") || curNetType.equals("_4G")
        || curNetType.equals("_5G")) //流量
        {
            // Scales GsmSignalStrListener.CurSignalStr by 6/100 and truncates: a value of 75 gives
            // 4.5, which becomes 4.
            curSignal = (int)(GsmSignalStrListener.CurSignalStr / 100f * 6);
        }
        else if (curNetType.equals("WIFI")) //WIFI
        {
            // Wi-Fi strength comes from WifiSignalStrUtil as is, with no scaling.
            curSignal = WifiSignalStrUtil.GetWifiSignalStr();
        }
        return curSignal;
    }


    public  static  String  GetAppname(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        try {
            // Looks up the label for the context's own package through the application context; a
            // failed lookup gives "".
            return  (String)packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return  "";
        }
    }


    public static Object getMetaData( String name) {
        try {
            ApplicationInfo ai = UnityPlayer.currentActivity.getApplicationContext().getPackageManager()
                    .getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);
            // Empty or missing meta-data, or an absent key, gives null; the value keeps its
            // manifest type, such as String or Integer.
            if (ai != null && ai.metaData != null && !ai.metaData.isEmpty()) {
                if (ai.metaData.containsKey(name)) {
                    return ai.metaData.get(name);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    /** 获取GID */
    public  static  String GetGID(){
        // Looks up the value under the PRODUCT_ID name through ResourceUtils, using the current
        // activity.
        return ResourceUtils.getString(UnityPlayer.currentActivity, PRODUCT_ID);
    }
    public static final String PRODUCT_ID="PRODUCTID";
    /** 获取PID */
    public static String GetPID(){
        // The Pid meta-data entry must exist: getMetaData returns null otherwise, and toString
        // then throws.
        return (getMetaData(Pid)).toString();
    }

    /** 弹出带原文本的输入框 */
    public static  void StartInput(final String pContent){
        // The dialog is built on the UI thread. Only the positive button calls PluginCallback;
        // cancel just closes the dialog and sends nothing back.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // OK sends the edited text to Unity.
                final EditText input = new EditText(UnityPlayer.currentActivity);
                input.setText(pContent);
                new AlertDialog.Builder(UnityPlayer.currentActivity)
                        .setView(input)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PluginCallback.Sendunity3dInputString(input.getText().toString());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        });
    }

    /** 弹出通知 */
    public static void ShowNotification(String pMsg){
        // Needs at least two "____"-separated fields: title, then text, which may be empty.
        String[] msgArray = pMsg.split("____", -1);
        // Posts through NotificationHelper using the current activity as context.
        NotificationHelper.SendNotification(UnityPlayer.currentActivity, msgArray[0], msgArray[1]);
    }

    /** 获取IMEI */
    public static String GetIMEI(){
        String IMEI = "";
        // Without READ_PHONE_STATE the result stays "", and no telephony call is made.
        if (IsHasSomePermission(Manifest.permission.READ_PHONE_STATE)) {
            final TelephonyManager telephonyManager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();
        }
        return IMEI;
    }

    public static String GetAndroidID(){
        // Always returns an empty string.
        return "";
    }

    public static String GetOAID(){
        // Returns the Settings.Secure ANDROID_ID value for this device and app signing scope.
        return Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /** 获取包名 */
    public static String GetPackageName(){
        String pkName = "";
        try {
          // The name is cached in the static PackageName after the first lookup, so later calls
          // skip the activity; an exception leaves "" and does not fill the cache.
          if (PackageName == null || PackageName == "") {
              pkName = UnityPlayer.currentActivity.getPackageName();
              Logger.d("pkName:"+pkName, false);
              PackageName = pkName;
          } else {
              pkName = PackageName;
          }
        }catch (Exception ex){
        }
        return pkName;
    }

    //获取权限  弹出系统框
    public static void GetPermission(String permission){
        Logger.d("开始获取权限"+permission, false);
        boolean hasPermission = IsHasSomePermission(permission);
        // Builds on IsHasSomePermission, so below M, where that reports true, no request is made.
        if (!hasPermission) {
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                Logger.d("获取权限"+permission, false);
                String[] pList = {permission};
                // The result comes back to the activity's permission-result callback with request
                // code 666.
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity, pList, 666);
            }
        } else {
            Logger.d("已有权限"+permission, false);
        }
    }

    public static void GetPermissions(String[] permissions){
        // Requests the whole array at once with the same request code as GetPermission, without
        // checking which permissions are already held.
        ActivityCompat.requestPermissions(UnityPlayer.currentActivity, permissions, 666);
    }

    /**
     * Cache filled by GetPackageName.
     */
    public static String PackageName;

    //判断设备是否是模拟器：硬件名与缺失的闪光灯、传感器共同计分，达到3分即视为模拟器
    public static boolean IsEmulator()
    {
        // For example: an empty hardware name (1) plus no flash (1) totals 2 and reports false.
        // Adding fewer than 7 sensors (+2) makes 4 and reports true. A missing light sensor alone
        // adds 3 and is enough, and either listed hardware name alone adds 10.
        boolean result = false;
        try {
            String hardware = GetPhoneProperty("ro.hardware");
            int kernelNum = 0;
            if("".equals(hardware))
            {
                kernelNum = 1;
            }
            else if (hardware.toLowerCase().contains("ttvm") || hardware.toLowerCase().contains("nox")){
                kernelNum = 10;
            }

            // Without an activity only the hardware score counts, so only an empty or listed
            // hardware name can reach the threshold.
            if (UnityPlayer.currentActivity != null){
                boolean boolFlash = UnityPlayer.currentActivity.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
                kernelNum += boolFlash?0:1;

                SensorManager sensor = (SensorManager)UnityPlayer.currentActivity.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> sensorList = sensor.getSensorList(Sensor.TYPE_ALL);
                // A null sensor list adds nothing; the bonus applies only when the list exists and
                // has 0 to 6 entries.
                kernelNum += 2*((sensorList!=null && sensorList.size()<7)?1:0);

                boolean boolLight = sensor.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
                kernelNum += 3*(boolLight?1:0);
            }
            result = kernelNum >= 3;

        }catch (Exception e){
            Logger.d("获取是否是模拟器失败："+e.getMessage(), false);
            // Any exception while scoring reports a real device.
            return false;
        }

        return result;
    }

    //获取手机指定参数
    public static String GetPhoneProperty(String key){
        String ret="";
        try {
            // android.os.SystemProperties is not public API, so its static get(String) is reached
            // through reflection.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            //参数类型
            Class<?>[] types = new Class[]{ String.class };
            //反射方法
            Method get = SystemProperties.getDeclaredMethod("get", types);
            //反射执行
            Object result = get.invoke(null, new Object[]{ key });

            // A failed reflection step or a null result both leave "", which IsEmulator counts as
            // a missing hardware name.
            if(result != null) {
                ret = (String) result;
            }

        }catch (Exception e){
            Logger.d("获取手机属性异常："+e.getMessage(), false);
            e.printStackTrace();
        }
        return  ret;
    }

    public static long GetSubMemoryLine(){
        String dir = "/proc/meminfo";
        try {
	        FileReader fr = new FileReader(dir);
	        BufferedReader br = new BufferedReader(fr, 2048);

	        // Only the first line of /proc/meminfo is read, and it is expected to hold the
	        // MemTotal entry.
	        String memoryLine = br.readLine();

	        String subMemoryLine = memoryLine.substring(memoryLine.indexOf("MemTotal:"));

	        br.close();

	        // Every non-digit is removed and the kB figure is scaled to bytes. "MemTotal:  3809284
	        // kB" gives 3809284 × 1024 = 3900706816, and the 1024L keeps the product in long so it
	        // cannot overflow int.
	        long memory = Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) * 1024L;
	        Logger.d("---GetSubMemoryLine:"+memory, false);
	        return  memory;
        }catch (IOException e){
        	e.printStackTrace();
        }
        // An IOException gives 0, which GetCurUseMemorySize treats as "not yet read".
        return 0L;
    }

    /**
     * Cached total RAM in bytes; 0 means not read yet, so a failed read is tried again on the next
     * call.
     */
    static long totalMemory = 0;

    public static long GetCurUseMemorySize(){

        // /proc/meminfo is read only once; later calls reuse the cached total.
        if(totalMemory == 0){
            totalMemory = GetSubMemoryLine();

        }

        ActivityManager am = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo outinfo = new ActivityManager.MemoryInfo();

        am.getMemoryInfo(outinfo);

        Logger.d( "手机总内存：" + totalMemory + "  当前可用内存：" + outinfo.availMem, false);
        // Used memory is the meminfo total minus the ActivityManager's available figure, both in
        // bytes.
        return totalMemory - outinfo.availMem;
    }

    //获取手机可用存储空间大小
    public static long GetPhoneSpaceSize(){
        try {
            File path = Environment.getDataDirectory();
            StatFs statFs = new StatFs(path.getPath());
            // Free bytes on the data partition; any Throwable, including errors, gives 0.
            return statFs.getAvailableBytes();
        } catch (Throwable e){
            return 0;
        }

    }


    /** 是否是大屏设备 */
    public static boolean isBigScreen(){
        Context context = UnityPlayer.currentActivity;
        // The four vendor checks run in this order and stop at the first true one. The checks that
        // use reflection return false on failure, so an unsupported device gives false.
        return OPPOBigScreen(context) || HuaWeiBigScreen(context)
                || XiaoMiBigScreen(context) || VivoBigScreen(context);
    }

    public static int getSafeInsetTop()
    {
        int res = 0;
        // Display cutouts exist from API 28 (P); older versions and missing insets or cutouts give
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets windowInsets = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets();

            if (windowInsets == null) {
                Logger.d("getSafeInsetTop WindowInsets null", false);
                return res;
            }
            android.view.DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout == null) {
                Logger.d("getSafeInsetTop DisplayCutout null", false);
                return res;
            }
            // Returns the left safe inset, or the right one when left is 0: left 0 and right 80
            // gives 80, left 60 gives 60.
            res = displayCutout.getSafeInsetLeft()==0 ? displayCutout.getSafeInsetRight() : displayCutout.getSafeInsetLeft();
        } else {
            Logger.d("getSafeInsetTop 低于Android 28", false);
        }
        return res;
    }

    public static boolean OPPOBigScreen(Context context) {
        // A vendor system feature flag; devices that do not declare it report false.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean VivoBigScreen(Context context) {
        boolean res = false;
        try {
            // Loads a vendor class by name through the context's class loader; a missing class or
            // method throws into the empty catch, so the result is false.
            Class<?> FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            if (FtFeature != null) {
                Method method = FtFeature.getDeclaredMethod("isFeatureSupport", int.class);
                if (method != null) {
                    // Static call, so the receiver is null; the int argument is passed as given.
                    Object obj_call = method.invoke(null, 0x00000020);
                    if (obj_call != null) {
                        res = (boolean) obj_call;
                    }
                }
            }

        } catch (Exception e) {
        }
        return res;
    }

    public static boolean HuaWeiBigScreen(Context context)
    {
        boolean res = false;
        try {
            Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            if (HwNotchSizeUtil != null) {
                // getMethod only finds a public method with no parameters.
                Method method = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                if (method != null) {
                    // The class object passed as receiver is ignored because the method is static.
                    Object obj_call = method.invoke(HwNotchSizeUtil);
                    if (obj_call != null) {
                        res = (boolean) obj_call;
                    }
                }
            }

        } catch (Exception e) {
        }
        return res;
    }

    public static boolean XiaoMiBigScreen(Context context)
    {
        boolean res = false;

        try {
            Class<?> SystemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            if (SystemProperties == null) {
                return res;
            }

            Method method = SystemProperties.getMethod("getInt", String.class, int.class);
            if (method == null) {
                return res;
            }

            // Reads an integer system property with default 0; only a value of exactly 1 counts as
            // a notch.
            Object obj_call = method.invoke(SystemProperties, "ro.miui.notch", 0);
            if (obj_call != null) {
                res = (Integer)obj_call == 1;
            }
        }catch (Exception e){
            return false;
        }

        // Without the property the device is not a big screen, and the cutout check below is
        // skipped.
        if (res == false)
            return false;

        try {
            // Android P
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets();

                if (windowInsets != null) {
                    android.view.DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    // From P on, a left or right safe inset of 94 or more pixels turns the result
                    // back to false. Any exception here, such as a null cutout, is swallowed and
                    // leaves the property result in place.
                    if (displayCutout.getSafeInsetLeft() >= 94 || displayCutout.getSafeInsetRight() >= 94) {
                        return false;
                    }
                }
            }
        }catch (Exception e){
        }
        return res;
    }

    /** 设备是否是自动亮度 */
    public static boolean isAutoBrightness() {
        ContentResolver contentResolver = UnityPlayer.currentActivity.getContentResolver();
        boolean result = false;
        try {
            // A missing setting yields false.
            result = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 获取屏幕亮度 */
    public static int getScreenBrightness(){
        ContentResolver contentResolver = UnityPlayer.currentActivity.getContentResolver();
        int nowBrightnessValue = 0;
        try {
            // The raw system brightness; a read failure leaves 0.
            nowBrightnessValue = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In automatic mode the raw value is replaced by -1, so callers get -1 rather than a
        // level.
        if (isAutoBrightness()){
            nowBrightnessValue = -1;
        }
        Logger.d("屏幕亮度 "+nowBrightnessValue, false);
        return nowBrightnessValue;
    }

    /** 设置屏幕亮度 */
    public static void setBrightness(int value){
        // In automatic mode the requested level is dropped and -1 is passed on instead.
        if(isAutoBrightness()) value = -1;
        Logger.d("设置亮度"+value, false);
        Activity activity = UnityPlayer.currentActivity;
        ChangeBrightness cb = new ChangeBrightness();
        cb.brightness = value;
        // ChangeBrightness runs on the UI thread with the chosen value, since window attributes
        // belong to that thread.
        activity.runOnUiThread(cb);
    }

    /** 停止自动调节亮度 */
    public static void stopAutoBrightness(){
        // Writes the global brightness mode; writing system settings needs the app to hold the
        // write-settings permission, and failures are not caught here.
        Settings.System.putInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /** 启动自动调节亮度 */
    public static void startAutoBrightness(){
        // Counterpart of stopAutoBrightness; writes the automatic mode with the same permission
        // needs.
        Settings.System.putInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /** 保存亮度设置状态 */
    public static void saveBrightness(int value){
        ContentResolver resolver = UnityPlayer.currentActivity.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Stores the value as the global system brightness, then notifies observers of that
        // setting's URI so listeners see the change.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, value);

        resolver.notifyChange(uri, null);
    }

    /** 获取Activity视图尺寸 */
    public static String GetCurrentActivityViewSize()
    {
        String res = "";
        try {
            // Measured width and height of the focused view joined by "_", so 1080 by 2340 gives
            // "1080_2340". With no focused view the call throws, and the result is "0_0".
            res = UnityPlayer.currentActivity.getCurrentFocus().getMeasuredWidth() + "_" + UnityPlayer.currentActivity.getCurrentFocus().getMeasuredHeight();
        } catch (Exception e){
            res = "0_0";
        }
        return res;
    }

    // ------------------------RiverSDK-----------------------------
    public static final int SDK_37_LOGIN = 20000;
    /**
     * Message codes for sdkHandler. Each SDK method below posts one code, with its string payload
     * in obj when it has one, and sdkHandler must be assigned before any of them is called.
     */
    public static final int SDK_37_LOGOUT = 20001;
    public static final int SDK_37_CHANGEACCOUND = 20002;
    public static final int SDK_37_CREATEROLE = 20003;
    public static final int SDK_37_SUBMITDATA = 20004;
    public static final int SDK_37_INIT = 20006;
    public static final int SDK_37_UPGRADEROLEINFO = 20007;
    public static final int SDK_37_Charge = 20008;
    public static final int SDK_37_SHARETOWX = 20009;
    public static final int SDK_37_QQVIP = 20010;
    public static final int SDK_37_PERSONAL = 20011;
    public static final int SDK_37_OPPOBBS = 20012;
    public static final int SDK_37_GetSkuDetail = 20013;
    public static final int SDK_37_TRACKGAMEEVENT = 20014;
    public static final int SDK_37_OPEN_USER_CENTER =20015;
    public static final int SDK_37_SET_SDK_LANGUAGE =20016;
    public static final int SDK_37_OPEN_ONLINE_CHAT =20017;
    public static final int SDK_37_OPEN_PRESENT_FAQ = 20018;
    /**
     * Receives every SDK command; it is not created in this class.
     */
    public static Handler sdkHandler;

    /** 调用37SDK登录 */
    public static void SDKLogin(){
        Logger.d("-------------------------SDKLogin-------------------------", false);
        // Login and init post from the UI thread; the other SDK methods send from the caller's
        // thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_37_LOGIN;
                sdkHandler.sendMessage(msg);
            }

        });

    }

    /** 调用SDK注销 */
    public static void SDKLogout(){
        Logger.d("-------------------------SDKLogout-------------------------", false);

        Message msg = new Message();
        msg.what = SDK_37_LOGOUT;
        sdkHandler.sendMessage(msg);
    }

    /** SDK换号 */
    public static void SDKChagneAccound(){
        Logger.d("-------------------------SDKChagneAccound-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_CHANGEACCOUND;
        sdkHandler.sendMessage(msg);
    }

    /** 上报服务器 */
    public static void SDKReportServerCode(String data){
        Logger.d("------------------------SDKReportServerCode-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_SUBMITDATA;
        // The report string is passed through unchanged in obj.
        msg.obj = data;
        sdkHandler.sendMessage(msg);
    }

    /** 跟踪游戏行为 */
    public static void SDKTrackGameEvent(String data){
        Logger.d("------------------------SDKTrackGameEvent-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_TRACKGAMEEVENT;
        // The event data travels unparsed in obj; the handler reads it.
        msg.obj = data;
        sdkHandler.sendMessage(msg);
    }

    /** SDK初始化 */
    public static void SDKInit(){
        Logger.d("-------------------------SDKInit-------------------------", false);
        // Posted from the UI thread like SDKLogin, so init runs after the current UI work.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SDK_37_INIT;
                sdkHandler.sendMessage(msg);
            }
        });
    }

    /** 打开用户中心 */
    public static void OpenUserCenter(){
        Logger.d("-------------------------OpenUserCenter-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_OPEN_USER_CENTER;
        sdkHandler.sendMessage(msg);
    }
    /** 打开在线客服 */
    public static void OpenOnlineChat(){
        Logger.d("-------------------------OpenOnlineChatView-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_OPEN_ONLINE_CHAT;
        sdkHandler.sendMessage(msg);
    }
    /** 打开FAQ */
    public static void OpenPresentFAQ(){
        Logger.d("-------------------------OpenPresentFAQView-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_OPEN_PRESENT_FAQ;
        sdkHandler.sendMessage(msg);
    }

    /** 设置Sdk语言 */
    public static void setSdkLanguage(String data){
        Logger.d("-------------------------setSdkLanguage-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_SET_SDK_LANGUAGE;
        // The language string is passed through unchanged in obj.
        msg.obj = data;
        sdkHandler.sendMessage(msg);
    }

    /** 调用SDK充值 */
    public static void SDKCharge(String data){
        Logger.d("-------------------------SDKCharge-------------------------", false);

        Message msg = new Message();
        msg.what = SDK_37_Charge;
        // The charge data string travels unparsed in obj.
        msg.obj = data;
        sdkHandler.sendMessage(msg);
    }

    /** 调用GetSkuDetail */
    public static void GetSkuDetail(String data){
        Logger.d("-------------------------GetSkuDetail-------------------------", false);

        Message msg = new Message();
        msg.what = SDK_37_GetSkuDetail;
        // The query string is passed through unchanged in obj.
        msg.obj = data;
        sdkHandler.sendMessage(msg);
    }

    /** 开通QQVip */
    public static void SDKOpenQQVip(String data){
        Logger.d("-------------------------SDKOpenQQVip-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_QQVIP;
        // The string payload is passed through unchanged in obj.
        msg.obj = data;
        sdkHandler.sendMessage(msg);
    }

    /** 展示officialaccount */
    public static void SDKOpenPersonal(){
        Logger.d("-------------------------SDKOpenPersonal-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_PERSONAL;
        sdkHandler.sendMessage(msg);
    }

    /** 展示oppobbs */
    public static void SDKOppoBBS(){
        Logger.d("-------------------------SDKOppoBBS-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_OPPOBBS;
        sdkHandler.sendMessage(msg);

    }

    /** 调用微信分享 */
    public static void SDKShareToWX(String data){
        Logger.d("-------------------------SDKShareToWX-------------------------", false);
        Message msg = new Message();
        msg.what = SDK_37_SHARETOWX;
        // The share payload is passed through unchanged in obj.
        msg.obj = data;
        sdkHandler.sendMessage(msg);
    }

}
