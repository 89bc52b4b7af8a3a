/*
 * Tests UnityPlugin's static helpers the way Unity calls them, with Robolectric shadows standing
 * in for device state. setGranted rewrites the package's requested permissions so a permission can
 * be withheld or given back. network sets or clears the active network. Tests that check what is
 * sent to Unity read the last message through lastUnity. Several helpers post work to the main
 * thread, so those tests call idle before they check the result.
 */
package com.jalderio.amld.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalderio.amld.AppTestBase;
import com.jalderio.amld.util.GsmSignalStrListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.List;

/** UnityPlugin's calls as Unity makes them. */
public class UnityPluginTest extends AppTestBase {

    /** The app holds what its manifest asks for: this takes one ask away or gives it back. */
    private void setGranted(String permission, boolean granted) {
        // The app is granted what its package info requests. Prefixing an entry with "-" stops it
        // from matching the permission name, and removing the prefix restores it. The entry array
        // is changed in place, so the change is visible to later permission checks.
        String[] asked = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions;
        for (int i = 0; i < asked.length; i++) {
            // Only entries in the opposite state are changed, so setting the current state again,
            // or naming a permission the manifest never requested, does nothing.
            if (asked[i].equals(granted ? "-" + permission : permission)) {
                asked[i] = granted ? permission : "-" + permission;
            }
        }
    }

    private String lastUnity() {
        List<String> sent = unity();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void appAndDeviceFacts() {
        assertEquals("1.0", UnityPlugin.GetVersion());
        assertEquals("amld", UnityPlugin.GetAppname(activity));
        assertEquals("com.jalderio.amld.demo", UnityPlugin.GetPackageName());
        assertEquals("1", UnityPlugin.GetPID());
        assertNull(UnityPlugin.getMetaData("missing"));
        assertEquals("1001", UnityPlugin.GetGID());
        assertEquals(Build.BRAND + "_" + Build.MODEL, UnityPlugin.GetPhoneMsg());
        // No ANDROID_ID is set at first, so this reads as an empty string; once it is set, GetOAID
        // returns that same value.
        assertEquals("", UnityPlugin.GetAndroidID());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", UnityPlugin.GetOAID());
        // Of 100 blocks, 10 are registered as available, and 10 times the shadow's block size of
        // 4096 gives the space reported.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        assertEquals(10 * 4096, UnityPlugin.GetPhoneSpaceSize());
        assertEquals(0, UnityPlugin.getSafeInsetTop());
    }

    @Test
    public void currentAbiIsTheFirstOfTheProcessWordSize() {
        // With two 64-bit ABIs the first one is returned, while a list holding only "mips64" gives
        // null.
        ShadowBuild.setSupported64BitAbis(new String[] {"x86_64", "arm64-v8a"});
        assertEquals("x86_64", UnityPlugin.GetCurrentAbi());
        ShadowBuild.setSupported64BitAbis(new String[] {"mips64"});
        assertNull(UnityPlugin.GetCurrentAbi());
    }

    @Test
    public void cameraNeedsThePermissionToBeUsed() {
        setGranted(Manifest.permission.CAMERA, false);
        Camera.CameraInfo info = new Camera.CameraInfo();
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, info);
        // The camera count does not depend on the permission, but the camera only counts as usable
        // once CAMERA is granted.
        assertEquals(1, UnityPlugin.GetCameraNum());
        assertFalse(UnityPlugin.IsCameraCanUse());
        setGranted(Manifest.permission.CAMERA, true);
        assertTrue(UnityPlugin.IsCameraCanUse());
    }

    @Test
    public void imeiNeedsReadPhoneState() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        setGranted(Manifest.permission.READ_PHONE_STATE, false);
        // Without READ_PHONE_STATE the IMEI reads as empty, and it is returned once the permission
        // is back.
        assertEquals("", UnityPlugin.GetIMEI());
        setGranted(Manifest.permission.READ_PHONE_STATE, true);
        assertEquals("356938035643809", UnityPlugin.GetIMEI());
    }

    @Test
    public void emulatorScoreCountsHardwareFlashAndSensors() {
        // With no camera flash and no sensors, this hardware value is still scored as an emulator.
        ShadowSystemProperties.override("ro.hardware", "qcom");
        assertTrue(UnityPlugin.IsEmulator());

        // Adding the flash feature and the listed sensor types lowers the score enough that the
        // device is no longer flagged.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[] {Sensor.TYPE_LIGHT, 1, 2, 3, 4, 6, 8}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        assertFalse(UnityPlugin.IsEmulator());
        // The hardware value "nox" is flagged even when the flash and the sensors are present.
        ShadowSystemProperties.override("ro.hardware", "nox");
        assertTrue(UnityPlugin.IsEmulator());
    }

    @Test
    public void memoryUseIsTotalLessAvailable() {
        // The total is positive and a multiple of 1024. With availMem set to 1024, the amount in
        // use must be exactly the total minus 1024.
        long total = UnityPlugin.GetSubMemoryLine();
        assertTrue(total > 0 && total % 1024 == 0);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(total - 1024, UnityPlugin.GetCurUseMemorySize());
    }

    @Test
    public void bigScreenAndViewSize() {
        assertFalse(UnityPlugin.isBigScreen());
        // Setting this system feature flag is enough for isBigScreen to return true.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(UnityPlugin.isBigScreen());

        android.view.View focused = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(activity).setCurrentFocus(focused);
        // The size is the focused view's measured width and height joined by "_", and it is "0_0"
        // when no view has focus.
        assertEquals(focused.getMeasuredWidth() + "_" + focused.getMeasuredHeight(), UnityPlugin.GetCurrentActivityViewSize());
        shadowOf(activity).setCurrentFocus(null);
        assertEquals("0_0", UnityPlugin.GetCurrentActivityViewSize());
    }

    @Test
    public void assetsAndSavedValues() {
        assertTrue(UnityPlugin.CheckAssetFileExit("urlConfig.txt"));
        assertFalse(UnityPlugin.CheckAssetFileExit("missing.txt"));
        // The asset's content is returned as it is, including its trailing newline.
        assertEquals("http://localhost:8080/\n", UnityPlugin.GetUrlConfig());
        UnityPlugin.SaveShareValue("k", "v");
        assertEquals("v", UnityPlugin.GetShareValue("k"));
        // A key that was never saved reads as an empty string rather than null.
        assertEquals("", UnityPlugin.GetShareValue("missing"));
    }

    @Test
    public void clipboardIsReadBeforeAndAfterACopy() {
        ClipboardManager system = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText("other app", "pasted"));
        assertEquals("pasted", UnityPlugin.GetTextFromClipboard());
        // The copy is posted, so idle must run before the new text can be read; a clip that holds
        // only a URI reads as null.
        UnityPlugin.CopyTextToClipboard("copied");
        idle();
        assertEquals("copied", UnityPlugin.GetTextFromClipboard());
        system.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://x/1")));
        assertNull(UnityPlugin.GetTextFromClipboard());
    }

    private void network(int type, int subType) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network at all; any other type is connected with the
        // given subtype.
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void netStateCodes() {
        // Each pair is a network type and the code expected in OnReceiveNetChange. No network and
        // Bluetooth give 1, mobile gives 2, and Wi-Fi and Ethernet give 3.
        int[][] cases = {{-1, 1}, {ConnectivityManager.TYPE_MOBILE, 2}, {ConnectivityManager.TYPE_WIFI, 3},
                {ConnectivityManager.TYPE_ETHERNET, 3}, {ConnectivityManager.TYPE_BLUETOOTH, 1}};
        for (int[] c : cases) {
            network(c[0], 0);
            UnityPlugin.InitNetState();
            assertEquals("GameEnter.OnReceiveNetChange(" + c[1] + ")", lastUnity());
        }
    }

    @Test
    public void wifiChangeBroadcastIsSent() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network plus the connectivity broadcast must make the receiver send
        // false.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("GameEnter.OnReceiveNetChange(false)", lastUnity());
    }

    @Test
    public void netTypeAndSignal() {
        network(-1, 0);
        // With no network the type is NONE and the signal strength is 0.
        assertEquals("NONE", UnityPlugin.GetCurrentNetType());
        assertEquals(0, UnityPlugin.GetSignalStr());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals("_2G", UnityPlugin.GetCurrentNetType());
        // On mobile, the value stored in CurSignalStr decides the strength; 50 gives a level of 3.
        GsmSignalStrListener.CurSignalStr = 50;
        assertEquals(3, UnityPlugin.GetSignalStr());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("_3G", UnityPlugin.GetCurrentNetType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("_4G", UnityPlugin.GetCurrentNetType());
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("WIFI", UnityPlugin.GetCurrentNetType());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(-50);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // On Wi-Fi, the strength comes from the connection's RSSI instead, and -50 gives a level
        // of 4.
        assertEquals(4, UnityPlugin.GetSignalStr());
    }

    @Test
    public void brightnessFollowsTheMode() {
        UnityPlugin.stopAutoBrightness();
        // In manual mode the saved value of 102 is read back. Setting 51 makes the window
        // brightness 51 divided by 255, which is 0.2.
        UnityPlugin.saveBrightness(102);
        assertFalse(UnityPlugin.isAutoBrightness());
        assertEquals(102, UnityPlugin.getScreenBrightness());
        UnityPlugin.setBrightness(51);
        idle();
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);

        UnityPlugin.startAutoBrightness();
        assertTrue(UnityPlugin.isAutoBrightness());
        // In auto mode getScreenBrightness reports -1, and setBrightness leaves the window with no
        // brightness override.
        assertEquals(-1, UnityPlugin.getScreenBrightness());
        UnityPlugin.setBrightness(51);
        idle();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void permissionIsAskedOnlyWhenMissing() {
        setGranted(Manifest.permission.READ_PHONE_STATE, false);
        assertTrue(UnityPlugin.IsHasSomePermission(Manifest.permission.CAMERA));
        assertFalse(UnityPlugin.IsHasSomePermission(Manifest.permission.READ_PHONE_STATE));
        // CAMERA is already held, so no request is made. The missing READ_PHONE_STATE is requested
        // with code 666, the code the activity forwards to Unity.
        UnityPlugin.GetPermission(Manifest.permission.CAMERA);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        UnityPlugin.GetPermission(Manifest.permission.READ_PHONE_STATE);
        assertEquals(666, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The list request asks for both permissions, even though one of them is already held.
        UnityPlugin.GetPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE});
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    private Intent shared() {
        // Share intents are wrapped in a chooser, so the intent to check is the chooser's
        // EXTRA_INTENT.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareMsgSharesTextOrAnImage() throws Exception {
        // Fields are separated by "____", in the order subject, text, image path and description.
        // Here the path and the description are empty, so text/plain is used and Kdescription is
        // "".
        UnityPlugin.shareMsg("Share____Subject____Text________");
        Intent text = shared();
        assertEquals("text/plain", text.getType());
        assertEquals("Subject", text.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("", text.getStringExtra("Kdescription"));

        File image = File.createTempFile("shot", ".png", activity.getCacheDir());
        UnityPlugin.shareMsg("Share____S____T____" + image + "____D");
        Intent withImage = shared();
        assertEquals("image/*", withImage.getType());
        assertEquals(Uri.fromFile(image), withImage.getParcelableExtra(Intent.EXTRA_STREAM));

        UnityPlugin.shareMsg("Share____S____T____/no/such.png____D");
        assertNull(shared().getType());
    }

    @Test
    public void installRestartAndToast() {
        UnityPlugin.InstallApk("/sdcard/game.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The path becomes a file Uri, and the APK MIME type is set on the intent.
        assertEquals("file:///sdcard/game.apk", install.getDataString());

        UnityPlugin.ShowToast("hi");
        idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        // Restart finishes the activity at once, while the process kill can happen later, so the
        // test waits up to five seconds for it.
        UnityPlugin.RestartApplication();
        idle();
        assertTrue(activity.isFinishing());
        long end = System.currentTimeMillis() + 5000;
        while (!ShadowProcess.wasKilled(android.os.Process.myPid()) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void startInputSendsTheEditedText() {
        UnityPlugin.StartInput("hello");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's EditText starts with the given text. Pressing the positive button sends
        // whatever it holds at that moment, here the edited "hello!".
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("hello", input.getText().toString());
        input.setText("hello!");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("GameEnter.OnInputString(hello!)", lastUnity());
    }
}
