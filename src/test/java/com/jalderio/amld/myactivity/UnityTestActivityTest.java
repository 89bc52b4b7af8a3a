/*
 * Tests UnityTestActivity and CustomApplication through the activity and controller that
 * AppTestBase provides. Startup is expected to link the activity, the Unity player, UnityPlugin
 * and the SDK handler to one another. The battery receiver only acts while the activity is
 * resumed. The app clears its patch folders when the stored version differs from the current one.
 * Permission results, screenshot data, back presses and orientation changes are turned into
 * messages to Unity or into fields on the activity.
 */
package com.jalderio.amld.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.OrientationEventListener;

import com.jalderio.amld.AppTestBase;
import com.jalderio.amld.plugin.UnityPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityTestActivityTest extends AppTestBase {

    @Test
    public void startShowsThePlayerAndJoinsTheSdk() {
        // The same activity must be the Unity player's current activity and the static
        // mainActivity, and UnityPlugin must use SdkMgr.Mgr as its handler.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, UnityTestActivity.mainActivity);
        assertSame(SdkMgr.Mgr, UnityPlugin.sdkHandler);
        assertTrue(logged("Unity", "player resumed"));
        assertTrue(activity.V_IsSDKInit);
    }

    @Test
    public void batteryIsHeardOnlyWhileResumed() {
        // A level of 45 on a scale of 200 gives 45 times 100 divided by 200, which is 22.5, and
        // that is truncated to 22.
        activity.sendBroadcast(battery(45, 200));
        idle();
        assertEquals(22, UnityPlugin.GetCurBattery());
        // While paused, the 80 of 100 broadcast is not received, so the reading stays at 22 until
        // the activity is resumed.
        controller.pause();
        activity.sendBroadcast(battery(80, 100));
        idle();
        assertEquals(22, UnityPlugin.GetCurBattery());
        controller.resume();
        activity.sendBroadcast(battery(80, 100));
        idle();
        assertEquals(80, UnityPlugin.GetCurBattery());
        // The activity is taken through the rest of its lifecycle so the test ends with it
        // destroyed.
        controller.pause().stop().destroy();
    }

    private static Intent battery(int level, int scale) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale);
    }

    @Test
    public void appClearsPatchFoldersOncePerVersion() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        File so = new File(app.getFilesDir(), "SoUpdate/lib/a.so");
        File il2cpp = new File(app.getFilesDir(), "il2cpp/b");
        so.getParentFile().mkdirs();
        il2cpp.getParentFile().mkdirs();
        assertTrue(so.createNewFile() && il2cpp.createNewFile());

        // The stored version already matches here, so onCreate keeps both folders.
        app.onCreate();
        assertTrue(so.exists() && il2cpp.exists());

        // commit writes the older version "0.9" before onCreate reads it. The mismatch makes
        // onCreate delete both folders and store "1.0".
        app.getSharedPreferences("amld", Context.MODE_PRIVATE).edit().putString("lastversion", "0.9").commit();
        app.onCreate();
        assertFalse(new File(app.getFilesDir(), "SoUpdate").exists());
        assertFalse(new File(app.getFilesDir(), "il2cpp").exists());
        assertEquals("1.0", app.getSharedPreferences("amld", Context.MODE_PRIVATE).getString("lastversion", ""));
    }

    @Test
    public void permissionResultIsSentForItsRequestOnly() {
        String camera = Manifest.permission.CAMERA;
        // Only request code 666 is forwarded. Granted gives 1, denied gives 0, empty arrays give
        // "fail", and the call with code 1 sends nothing, so the last three messages belong to the
        // 666 calls.
        activity.onRequestPermissionsResult(666, new String[] {camera}, new int[] {PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(666, new String[] {camera}, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(666, new String[0], new int[0]);
        activity.onRequestPermissionsResult(1, new String[] {camera}, new int[] {PackageManager.PERMISSION_GRANTED});
        List<String> sent = unity();
        assertEquals("GameEnter.GetPhonePermission(android.permission.CAMERA;1)", sent.get(sent.size() - 3));
        assertEquals("GameEnter.GetPhonePermission(android.permission.CAMERA;0)", sent.get(sent.size() - 2));
        assertEquals("GameEnter.GetPhonePermission(fail)", sent.get(sent.size() - 1));
    }

    @Test
    public void screenShotDataIsDecoded() {
        Bitmap shot = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A valid PNG is decoded into resultBitmap. Bytes that are not an image still return
        // "success", but leave resultBitmap null.
        assertEquals("success", activity.UploadScreenShotData(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        assertEquals(4, activity.resultBitmap.getWidth());

        assertEquals("success", activity.UploadScreenShotData(Base64.encodeToString("not an image".getBytes(), Base64.DEFAULT)));
        assertNull(activity.resultBitmap);
    }

    @Test
    public void backPressExitsThroughTheSdk() {
        // A back press goes through the SDK's exit path, which finishes the activity after idle.
        activity.onBackPressed();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orientationIsSentOncePerChange() {
        int before = unity().size();
        // Each of the three calls sends one message. The unknown orientation and 90 both map to 1,
        // while 270 maps to 2.
        activity.orientationListener.onOrientationChanged(OrientationEventListener.ORIENTATION_UNKNOWN);
        activity.orientationListener.onOrientationChanged(90);
        activity.orientationListener.onOrientationChanged(270);
        List<String> sent = unity().subList(before, unity().size());
        assertEquals(3, sent.size());
        assertEquals("GameEnter.OnReceiveOrientChange(1)", sent.get(0));
        assertEquals("GameEnter.OnReceiveOrientChange(1)", sent.get(1));
        assertEquals("GameEnter.OnReceiveOrientChange(2)", sent.get(2));
    }
}
