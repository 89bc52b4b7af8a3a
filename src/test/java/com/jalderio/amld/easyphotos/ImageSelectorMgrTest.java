/*
 * Robolectric tests of the image flow that Lua drives. PicSetting sets the save path, format, a
 * 1:1 aspect, the maximum size and cropping. PicSelect or PicCamera then starts the picker,
 * sometimes followed by the cropper, and the result is saved and answered to Lua with success or
 * errMsg. runStarted plays each started child activity: it answers the child's own system request
 * or clicks its first button, then passes the child's result back to the game activity. The tests
 * check the reply and the saved file's size and format, using real PNGs drawn with native
 * graphics.
 */
package com.jalderio.amld.easyphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.jalderio.amld.AppTestBase;
import com.kevin.crop.UCropActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Lua's PicSetting, PicSelect and PicCamera, through the picker and the cropper. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectorMgrTest extends AppTestBase {
    /**
     * Each test instance gets its own temp path, so a file left by one test cannot satisfy another
     * test's checks.
     */
    private final File saved = new File(System.getProperty("java.io.tmpdir"), "amld-saved-" + System.nanoTime());

    private void setting(String format, int max, boolean crop) {
        // The path goes into the JSON unescaped, so it must not contain quotes or backslashes.
        onCall("PicSetting", "{\"savePath\":\"" + saved + "\",\"saveFormat\":\"" + format + "\",\"aspectWidth\":1,"
                + "\"aspectHeight\":1,\"maxWidth\":" + max + ",\"maxHeight\":" + max + ",\"canCrop\":" + crop + "}");
    }

    private File png(int width, int height) throws Exception {
        // A fresh ARGB bitmap, saved as a PNG of the given size in the activity's cache dir.
        File file = File.createTempFile("src", ".png", activity.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the activity the game started for a result, lets system answer it, and hands its result back. */
    private Activity runStarted(Class<? extends Activity> type, int requestCode, int systemResult, Intent systemData) {
        // If nothing was started, the next line throws; a different request code fails the assert.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        // The child is built from the game's own intent, so it sees the settings the game passed.
        Activity child = Robolectric.buildActivity(type, started.intent).setup().get();
        ShadowActivity.IntentForResult toSystem = shadowOf(child).getNextStartedActivityForResult();
        // A child that asked the system for something gets the given answer; otherwise the first
        // Button in its content is clicked, and with neither the click throws.
        if (toSystem != null) {
            shadowOf(child).receiveResult(toSystem.intent, systemResult, systemData);
        } else {
            ((Button) find(child.findViewById(android.R.id.content))).performClick();
        }
        // Either path must finish the child, so its result code and data are final.
        assertTrue(child.isFinishing());
        // Hands the child's result to the game as the system would, then idles so the game's
        // posted work and its Lua reply run.
        shadowOf(activity).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
        return child;
    }

    /**
     * Depth-first search in child order for the first Button; returns null if the tree has none.
     */
    private static View find(View view) {
        if (view instanceof Button) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first byte tells the format: JPEG files start with 0xFF and PNG files with 0x89.
     */
    private static byte[] head(File file) throws Exception {
        byte[] head = new byte[2];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            in.read(head);
        }
        return head;
    }

    @Test
    public void pickedImageIsCompressedToSavePath() throws Exception {
        // A 400x200 picture with a maximum of 100 and no cropping is scaled by 100/400, which
        // gives 100x50 with the aspect kept.
        setting("JPEG", 100, false);
        onCall("PicSelect", "{}");
        runStarted(EasyPhotosActivity.class, 101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(400, 200))));

        assertEquals(1, reply("PicSelect").getIntValue("success"));
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(100, out.getWidth());
        assertEquals(50, out.getHeight());
        assertEquals((byte) 0xFF, head(saved)[0]);
    }

    @Test
    public void pickedImageIsCroppedToTheRatioAndFitted() throws Exception {
        // With cropping, the 300x100 picture is cut to the 1:1 ratio and fitted into 50x50; any
        // system request from the cropper gets result 0.
        setting("PNG", 50, true);
        onCall("PicSelect", "{}");
        runStarted(EasyPhotosActivity.class, 101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(300, 100))));
        runStarted(UCropActivity.class, 69, 0, null);

        assertEquals(1, reply("PicSelect").getIntValue("success"));
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(50, out.getWidth());
        assertEquals(50, out.getHeight());
        assertEquals((byte) 0x89, head(saved)[0]);
    }

    @Test
    public void cropFailureRepliesItsError() throws Exception {
        setting("PNG", 0, true);
        onCall("PicSelect", "{}");
        File picked = png(10, 10);
        runStarted(EasyPhotosActivity.class, 101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked file is deleted after the picker returns but before the cropper runs, so
        // cropping fails on it.
        picked.delete();
        runStarted(UCropActivity.class, 69, 0, null);

        JSONObject failed = reply("PicSelect");
        assertEquals(0, failed.getIntValue("success"));
        // The error must name the missing file and be the toast last shown, and nothing may be
        // saved.
        assertTrue(failed.getString("errMsg").contains(picked.getName()));
        assertEquals(failed.getString("errMsg"), ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }

    @Test
    public void cancelledPickRepliesNothing() {
        setting("PNG", 0, false);
        onCall("PicSelect", "{}");
        // A cancelled picker is expected to give no PicSelect reply at all, not a failure reply.
        runStarted(EasyPhotosActivity.class, 101, Activity.RESULT_CANCELED, null);
        assertNull(reply("PicSelect"));
    }

    @Test
    public void cameraRepliesNoCamWithoutOne() {
        // Without any camera feature, PicCamera must reply noCam and start no activity.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        onCall("PicCamera", "{}");
        assertEquals(1, reply("PicCamera").getIntValue("noCam"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void cameraPhotoIsSavedThroughTheFileProvider() throws Exception {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Creates the FileProvider from its manifest entry, so the content URI handed to the
        // camera can be opened for writing here.
        Robolectric.buildContentProvider(FileProvider.class).create(activity.getPackageManager()
                .resolveContentProvider("com.jalderio.amld.demo.fileprovider", PackageManager.GET_META_DATA));
        setting("PNG", 0, false);
        onCall("PicCamera", "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(EasyPhotosActivity.class, started.intent).setup().get();
        // The picker opened in camera mode asks the system to capture, and EXTRA_OUTPUT is where
        // the camera writes.
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jalderio.amld.demo.fileprovider", output.getAuthority());
        // Acts as the camera: writes a 30x20 PNG to the output URI before the capture result
        // arrives.
        try (OutputStream camera = activity.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, camera);
        }
        // The capture result carries no data intent; the picture is found only at the output URI.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        assertEquals(1, reply("PicCamera").getIntValue("success"));
        // With a maximum of 0 and no cropping, the saved picture keeps the camera's width of 30.
        assertEquals(30, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void localizationReachesThePickerAndTheCropper() throws Exception {
        // Texts are sent before the picker opens. PicText_4 must become the chooser's title and
        // PicText_36 the cropper's button text.
        onCall("PicLocalization", "{\"PicText_4\":\"选择图片\",\"PicText_36\":\"保存\"}");
        setting("PNG", 0, true);
        onCall("PicSelect", "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(EasyPhotosActivity.class, started.intent).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("选择图片", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(10, 10))));
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The cropper is built from the intent the game started once the picker's result came
        // back.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("保存", ((Button) find(cropper.findViewById(android.R.id.content))).getText().toString());
    }
}
