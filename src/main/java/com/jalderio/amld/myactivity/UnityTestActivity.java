/*
 * Main Unity game activity that starts native-library replacement through Boostrap before the
 * Unity player exists, then publishes itself and a new SdkMgr through static fields. It registers
 * a battery receiver and a signal-strength listener, reports orientation to Unity through
 * PluginCallback, and fetches a Firebase messaging token asynchronously. Most lifecycle, result,
 * intent and permission callbacks are logged and forwarded to SdkMgr and mUnityPlayer. onPause
 * drops the receivers and listener, and onResume registers them again. UploadScreenShotData stores
 * a decoded Base64 image and wakes a thread waiting on dataObject.
 */
package com.jalderio.amld.myactivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalderio.amld.backgrounddownload.BackgroundDownloadMgr;
import com.jalderio.amld.easyphotos.ImageSelectorMgr;
import com.jalderio.amld.plugin.PluginCallback;
import com.jalderio.amld.plugin.UnityPlugin;
import com.jalderio.amld.util.BatteryReceiver;
import com.jalderio.amld.util.ConnectListener;
import com.jalderio.amld.util.GsmSignalStrListener;
import com.jalderio.amld.util.Logger;
import com.unity3d.player.UnityPlayerActivity;

import io.github.noodle1983.Boostrap;
import io.github.noodle1983.BoostrapBugFix;

import java.io.ByteArrayInputStream;

public class UnityTestActivity extends UnityPlayerActivity {
    public static final String TAG = "UnityTestActivity";

    /**
     * Public static handle to the most recently created instance, set first thing in onCreate.
     */
    public static UnityTestActivity mainActivity;
    BatteryReceiver batteryReceiver = new BatteryReceiver();
    ConnectListener wifiReceiver = new ConnectListener();
    GsmSignalStrListener signalStrListener;//信号强度监听器
    TelephonyManager Tel;
    OrientationEventListener orientationListener;
    /**
     * Monitor object: UploadScreenShotData stores resultBitmap and then notifies a thread waiting
     * on this object.
     */
    Object dataObject = new Object();
    Bitmap resultBitmap = null;
    public boolean V_IsSDKInit = false;
    /**
     * Stays null until the Firebase token task succeeds, and remains null if it fails.
     */
    public String fireBaseToken = null;
    private boolean m_bIsUpdateSo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("Activity OnCreate 执行", false);
        // Set to true on every create, so the Boostrap setup below runs each time.
        m_bIsUpdateSo = true;
        Logger.d("IsUpdateSo:" + m_bIsUpdateSo, false);
        mainActivity = this;
        if (m_bIsUpdateSo) {
            Logger.d("开始执行So替换", false);
            // Must run before super.onCreate, which creates the Unity player. This files directory
            // is where CustomApplication deletes SoUpdate and il2cpp after a version change.
            Boostrap.InitNativeLibBeforeUnityPlay(getApplication().getApplicationContext().getFilesDir().getPath());
            BoostrapBugFix.Fix(UnityTestActivity.this);
        }

        // Window features must be requested before content is set, which super.onCreate does, so
        // this call cannot move below it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // These statics are set after super.onCreate and before any later lifecycle callback
        // forwards to SdkMgr.
        SdkMgr.activity = this;
        SdkMgr.Mgr = new SdkMgr();
        UnityPlugin.sdkHandler = SdkMgr.Mgr;
        SdkMgr.savedInstanceState = savedInstanceState;

        RegistBattery();

        signalStrListener = new GsmSignalStrListener();
        //获取系统的TelephonyManager对象
        Tel = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        //设置PhoneStateListener的实例的监听类型为信号的强度
        Tel.listen(signalStrListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Only logs whether the fullscreen bit is set on each system UI visibility change. Nothing
        // is hidden again here.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Logger.d("----visibility&View.SYSTEM_UI_FLAG_FULLSCREEN:" + (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN), false);
            }
        });

        // Sends a value on every sensor update, even when it matches the one sent last.
        orientationListener = new OrientationEventListener(UnityTestActivity.this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN and 0..180 degrees report "1", everything else reports "2".
                if (orientation == ORIENTATION_UNKNOWN) {
                    PluginCallback.Sendunity3dOrientChange("1");
                } else if (orientation >= 0 && orientation <= 180) {
                    PluginCallback.Sendunity3dOrientChange("1");
                } else {
                    PluginCallback.Sendunity3dOrientChange("2");
                }
            }
        };

        // Events arrive only after enable, and only on devices that can detect orientation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }


        // The token arrives asynchronously, so GetFirebaseToken can return null shortly after
        // create.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Logger.d("fireBaseToken初始化失败", false);
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        fireBaseToken = token;
                        Logger.d("fireBaseToken初始化成功 fireBaseToken :" + fireBaseToken, false);
                    }
                });

        // Routes an intent through onNewIntent once at startup, so SdkMgr.onNewIntent runs without
        // a real new intent. Its action is the CATEGORY_DEFAULT string.
        Intent intent = new Intent(Intent.CATEGORY_DEFAULT);
        this.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d("Activity onWindowFocusChanged 执行，" + hasFocus, false);
        super.onWindowFocusChanged(hasFocus);
        // Forwards the focus change to the Unity player as well.
        mUnityPlayer.onWindowFocusChanged(hasFocus);
    }

    void hideSystemUI() {
        //隐藏全屏菜单
        Logger.d("--------hideSystemUI---------", false);

        // The mask holds only these two flags, so the other window flags stay as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
        // The LAYOUT flags let content extend under the system bars, and FULLSCREEN and
        // HIDE_NAVIGATION hide the status and navigation bars.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // 低版本没有粘性沉浸模式，改用低调模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        // With IMMERSIVE_STICKY, bars revealed by a swipe hide again on their own. Without it,
        // user interaction clears the hide flags.
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    void ShowNavigationBar() {
        Logger.d("--------ShowNavigationBar---------", false);
            // Replaces the whole visibility value with LAYOUT_STABLE alone, which clears every
            // hide flag set by hideSystemUI, so both bars come back.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.d("Activity onConfigurationChanged 执行", false);
        super.onConfigurationChanged(newConfig);
        // SdkMgr gets the new configuration before the Unity player does.
        SdkMgr.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        Logger.d("Activity onStart 执行", false);
        super.onStart();
        SdkMgr.onStart();
        // Resumes the player, then reports window focus as gained so the player runs without
        // waiting for a real focus event.
        mUnityPlayer.resume();
        onWindowFocusChanged(true);
    }

    @Override
    protected void onRestart() {
        Logger.d("Activity onRestart 执行", false);
        super.onRestart();
        SdkMgr.onRestart();
    }

    @Override
    protected void onPause() {
        Logger.d("Activity onPause 执行", false);
        super.onPause();
        SdkMgr.onPause();
        // One try covers all three calls. If an unregister throws, for example for a receiver that
        // is not registered, the later calls are skipped and the error is dropped.
        try {
            unregisterReceiver(batteryReceiver);
            unregisterReceiver(wifiReceiver);
            //取消监听
            Tel.listen(signalStrListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
        }

        // Tells an existing background download manager that the app lost focus; onResume sends
        // true.
        if (BackgroundDownloadMgr.Exist()) {
            BackgroundDownloadMgr.GetInstance().OnAppFocus(false);
        }
    }

    @Override
    protected void onResume() {
        Logger.d("Activity onResume 执行", false);
        super.onResume();
        SdkMgr.onResume();

        // Registers again what onPause removed. As in onPause, an exception skips the remaining
        // steps without a log.
        try {
            RegistBattery();
            RegisterWifi();
            Tel.listen(signalStrListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        } catch (Exception e) {
        }

        if (BackgroundDownloadMgr.Exist()) {
            BackgroundDownloadMgr.GetInstance().OnAppFocus(true);
        }
    }

    @Override
    protected void onStop() {
        Logger.d("Activity onStop 执行", false);
        super.onStop();
        SdkMgr.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.d("Activity onDestroy 执行", false);
        super.onDestroy();
        SdkMgr.onDestroy();
        // Stops the orientation sensor events started in onCreate.
        orientationListener.disable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("Activity onActivityResult 执行，" + "requestCode：" + requestCode + "；resultCode：" + resultCode, false);
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both SdkMgr and ImageSelectorMgr.
        SdkMgr.onActivityResult(requestCode, resultCode, data);
        ImageSelectorMgr.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d("Activity onNewIntent 执行", false);
        super.onNewIntent(intent);
        SdkMgr.onNewIntent(intent);
    }

    @Override
    public void onLowMemory() {
        Logger.d("Activity onLowMemory 执行", false);
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Logger.d("Activity onTrimMemory 执行", false);
        super.onTrimMemory(level);
    }

    @Override
    public void onBackPressed() {
        Logger.d("Activity onBackPressed 执行", false);
        // super is not called, so the activity does not finish on Back unless SdkMgr does so.
        SdkMgr.onBackPressed();
    }

    //注册广播接收器
    void RegistBattery() {
        //创建IntentFilter对象并添加action
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        //绑定广播接收器
        registerReceiver(batteryReceiver, filter);
    }

    //注册网络变化广播接收器
    void RegisterWifi() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Returns versionCode as a string, for example "42", or "0" when the package lookup fails.
     */
    public String GetAppVer() {
        int version = 0;
        try {
            version = getPackageManager()
                    .getPackageInfo(getPackageName(),
                            0).versionCode;

            return String.valueOf(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(version);
    }

    public String GetFirebaseToken() {
        return fireBaseToken;
    }


    // 接收截图数据并唤醒等待的线程
    public String UploadScreenShotData(String base64){

        try {
            Logger.d("UploadScreenShotData:" + base64, false);

            //将图片的String 转换成我们想要的Bitmap
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, so resultBitmap can be null
            // when the waiter wakes.
            resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));

            // notify wakes only one thread, and only one already waiting on dataObject when this
            // runs.
            synchronized (dataObject) {
                dataObject.notify();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Returned in every case, including when decoding threw and notify was skipped.
        return "success";
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Logger.d("Activity onRequestPermissionsResult 执行，" + requestCode, false);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The local handler runs before SdkMgr, and both see every request code.
        onAmldRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkMgr.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    void onAmldRequestPermissionsResult(int requestCode,
                                        String permissions[], int[] grantResults) {
        // Only request code 666 is handled here; other codes do nothing in this method.
        switch (requestCode) {

            case 666: {
                String s = "fail";
                boolean agree = false;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    agree = true;
                }
                if(permissions.length> 0) {
                    // Only the first permission and the first grant are reported: CAMERA granted
                    // gives android.permission.CAMERA;1, and with no permissions the string stays
                    // fail.
                    s = permissions[0] +";" + (agree?"1":"0");
                }
                Logger.d("OnRequestPermissionsResult : " + s, false);

                PluginCallback.Sendunity3dPermission(s);
            }
        }
    }


    public void forceResume() {
        // Only logs; nothing is resumed.
        Logger.d("Activity forceResume 执行", false);
        return;
    }

    void ListenScreenshot() {
    }
}
