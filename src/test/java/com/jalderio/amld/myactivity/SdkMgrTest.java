/*
 * Tests how SdkMgr answers the commands Lua sends through onCall. Each test checks the reply
 * stored for a command name, log lines, started intents or the latest dialog. Sign-in state and
 * the RiverSDKApi singleton are shared across tests, so tests sign out first or restore what they
 * change in a finally block. To make init or login fail, a RefusingSdk is put in place of the
 * singleton by reflection. The share helper waits for Unity to be asked for a screenshot, answers
 * it, then waits for the chooser the activity starts.
 */
package com.jalderio.amld.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.jalderio.amld.AppTestBase;
import com.jalderio.amld.plugin.UnityPlugin;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Collections;

public class SdkMgrTest extends AppTestBase {

    /**
     * Signs out and then empties lua, so any reply read afterwards comes from the call under test
     * and not from an earlier one.
     */
    private void logout() {
        onCall("Logout", "{}");
        lua.clear();
    }

    /** The SDK when its server fails init and the user leaves the login view. */
    private static class RefusingSdk extends RiverSDKApi {
        /**
         * Init reports failure with code 0; the tests expect the reply's errMsg to read
         * "0:timeout", that is, the code and the msg value joined by a colon.
         */
        @Override
        public void sqSDKInit(Activity activity, SDKCallback callback) {
            callback.onResult(0, Collections.singletonMap("msg", "timeout"));
        }

        /**
         * The login view reports code 0 with "cancelled", which SwitchAccount turns into the
         * errMsg "0:cancelled" on its SdkLogin reply.
         */
        @Override
        public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
            callback.onResult(0, Collections.singletonMap("msg", "cancelled"));
        }
    }

    /**
     * Writes the static field "instance" of RiverSDKApi, so later getInstance calls return the
     * given object; setAccessible lets the field be written whatever its declared access, and the
     * null target is allowed because the field is static.
     */
    private static void useSdk(RiverSDKApi sdk) throws Exception {
        Field instance = RiverSDKApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, sdk);
    }

    @Test
    public void initRepliesOnStartAndFromTheCacheAfterwards() throws Exception {
        // This reply is already there before any call in the test, so it was sent when the
        // activity started.
        JSONObject init = reply("SdkInit");
        assertEquals(true, init.getBoolean("ret"));
        assertEquals("com.jalderio.amld.demo", init.getString("packageName"));
        assertEquals("1", init.getString("pid"));
        assertEquals("1001", init.getString("gid"));
        assertEquals("1", init.getString("versionCode"));
        assertNotNull(init.getString("clientId"));
        assertTrue(UnityPlugin.isSDKInit());

        // After lua is emptied, a second SdkInit must send back an equal object, which shows the
        // reply comes from what the first init stored.
        lua.clear();
        onCall("SdkInit", "{}");
        assertEquals(init, reply("SdkInit"));

        // An init that failed on start is tried again when Lua asks.
        RiverSDKApi sdk = RiverSDKApi.getInstance();
        // A fresh activity built while the refusing SDK is in place runs its startup init against
        // it; the finally block puts the real SDK back even if setup throws, so the other tests
        // keep a working one.
        useSdk(new RefusingSdk());
        try {
            Robolectric.buildActivity(UnityTestActivity.class).setup();
            idle();
        } finally {
            useSdk(sdk);
        }
        assertEquals("0:timeout", reply("SdkInit").getString("errMsg"));
        // With the real SDK back, asking again makes the init run a second time, and this time it
        // succeeds.
        onCall("SdkInit", "{}");
        assertEquals(true, reply("SdkInit").getBoolean("ret"));
    }

    @Test
    public void loginRepliesTheAccountWithAnEncodedToken() throws Exception {
        logout();
        onCall("SdkLogin", "{}");
        JSONObject login = reply("SdkLogin");
        assertEquals(true, login.getBoolean("ret"));
        assertEquals("GUEST_TYPE", login.getString("userType"));
        String token = login.getString("token");
        // The token must carry no raw Base64 "+", "/" or "=" characters, because they are escaped
        // for use in a URL.
        assertFalse(token.contains("+") || token.contains("/") || token.contains("="));
        // URLDecoder turns the escapes back into their characters, so the decoded token has 44
        // characters while the escaped form can be longer.
        assertEquals(44, URLDecoder.decode(token, "utf-8").length());

        // An auto login signs the same account in again.
        onCall("SdkLogin", "{\"loginType\":\"0\"}");
        assertEquals(login.getString("uid"), reply("SdkLogin").getString("uid"));
    }

    @Test
    public void logoutSucceedsOnceThenFails() {
        onCall("SdkLogin", "{}");
        // The first Logout finds a signed-in user and succeeds; the second finds none and answers
        // ret false with the error "0:no user is signed in".
        onCall("Logout", "{}");
        assertEquals(true, reply("Logout").getBoolean("ret"));
        onCall("Logout", "{}");
        assertEquals(false, reply("Logout").getBoolean("ret"));
        assertEquals("0:no user is signed in", reply("Logout").getString("errMsg"));
    }

    @Test
    public void switchAccountSignsInANewAccount() throws Exception {
        onCall("SdkLogin", "{}");
        String before = reply("SdkLogin").getString("uid");
        // SwitchAccount answers under the SdkLogin name, and its uid must differ from the one
        // before.
        onCall("SwitchAccount", "{}");
        assertNotEquals(before, reply("SdkLogin").getString("uid"));

        logout();
        // Even with no user signed in, a switch still ends in a successful login.
        onCall("SwitchAccount", "{}");
        assertEquals(true, reply("SdkLogin").getBoolean("ret"));

        RiverSDKApi sdk = RiverSDKApi.getInstance();
        useSdk(new RefusingSdk());
        try {
            onCall("SwitchAccount", "{}");
        } finally {
            useSdk(sdk);
        }
        // With the refusing SDK the login view is cancelled, so the switch ends in an SdkLogin
        // reply carrying "0:cancelled".
        assertEquals("0:cancelled", reply("SdkLogin").getString("errMsg"));
    }

    @Test
    public void userCenterTellsShowDismissSwitchAndLogout() {
        onCall("UserCenter", "{}");
        // The dialog is taken before idle runs; UserCenter replies true once its view is shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        idle();
        assertEquals(true, reply("UserCenter").getBoolean("ret"));

        // The positive button switches the account. That sends ListenerSwitchAccount with the
        // guest login type and a user id, and it turns the UserCenter reply to false as the view
        // closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject switched = reply("ListenerSwitchAccount");
        assertEquals(true, switched.getBoolean("ret"));
        assertEquals("GUEST_TYPE", switched.getString("loginType"));
        assertNotNull(switched.getString("userId"));
        assertEquals(false, reply("UserCenter").getBoolean("ret"));

        onCall("UserCenter", "{}");
        // The negative button logs out. It still sends ListenerSwitchAccount with ret true, but
        // the userId is null and the SDK no longer reports a login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(true, reply("ListenerSwitchAccount").getBoolean("ret"));
        assertNull(reply("ListenerSwitchAccount").getString("userId"));
        assertFalse(RiverSDKApi.getInstance().sqSDKhasLogin());
    }

    @Test
    public void payIsAnsweredUnpaidUnlessPaid() {
        String cxt = "{\"purchaseType\":\"1\",\"productId\":\"gem.100\",\"serverId\":\"s1\",\"roleId\":\"r1\"}";
        onCall("Pay", cxt);
        assertEquals(false, reply("Pay").getBoolean("ret"));
        assertEquals("0:unpaid", reply("Pay").getString("errMsg"));

        // The paid flag lives on the shared SDK instance, so it is cleared in finally; otherwise
        // later Pay tests would see paid purchases.
        RiverSDKApi.getInstance().setPaidForTest(true);
        try {
            onCall("Pay", cxt);
        } finally {
            RiverSDKApi.getInstance().setPaidForTest(false);
        }
        assertEquals(true, reply("Pay").getBoolean("ret"));
        assertEquals("gem.100", reply("Pay").getString("productId"));
    }

    @Test
    public void skuDetailRepliesEachProductAsAnObject() {
        // Each requested product id becomes its own key in the reply, and its value is an object
        // that repeats the id.
        onCall("GetSkuDetail", "{\"productIds\":[\"gem.100\",\"gem.500\"]}");
        JSONObject details = reply("GetSkuDetail");
        assertEquals(true, details.getBoolean("ret"));
        assertEquals("gem.100", details.getJSONObject("gem.100").getString("productId"));
        assertEquals("gem.500", details.getJSONObject("gem.500").getString("productId"));
    }

    @Test
    public void reportsRenameTheirFieldsAndSendNoReply() {
        // The report reaches the SDK with serverId renamed to serverCode and balance renamed to
        // diamonds, as the two log checks show.
        onCall("Report", "{\"serverId\":\"s9\",\"roleId\":\"r1\",\"balance\":\"70\"}");
        assertTrue(logged("RiverSDK", "serverCode=s9"));
        assertTrue(logged("RiverSDK", "diamonds=70"));
        onCall("CreateCharacter", "{\"serverId\":\"s9\",\"roleId\":\"r2\",\"roleName\":\"Ann\"}");
        assertTrue(logged("RiverSDK", "report character s9 r2 Ann"));
        onCall("TrackEvent", "{\"eventType\":\"t\",\"eventName\":\"level\",\"eventValue\":\"3\"}");
        assertTrue(logged("RiverSDK", "track event t level 3"));
        // Calling OnCall directly with a command but no content makes SdkMgr log this message
        // instead of handling the command.
        SdkMgr.OnCall("{\"cmd\":\"TrackEvent\"}");
        idle();
        assertTrue(logged(SdkMgr.SDK, "obj为空"));
        assertEquals(1, lua.size());
    }

    @Test
    public void keFuServiceAndOpenLinkShowViews() {
        onCall("KeFuService", "{}");
        // KeFuService opens a dialog and logs that its view was shown.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(logged(SdkMgr.SDK, "KeFuService onViewShow"));

        onCall("OpenLink", "{\"url\":\"http://localhost/news\"}");
        AlertDialog link = ShadowAlertDialog.getLatestAlertDialog();
        // OpenLink puts a WebView in a dialog and loads the given url. Dismissing the dialog,
        // followed by idle, logs onViewDismiss.
        WebView web = (WebView) shadowOf(link).getView();
        assertEquals("http://localhost/news", shadowOf(web).getLastLoadedUrl());
        assertTrue(logged(SdkMgr.SDK, "webview: onViewShow"));
        link.dismiss();
        idle();
        assertTrue(logged(SdkMgr.SDK, "webview: onViewDismiss"));
    }

    @Test
    public void openUrlStartsTheBrowserOnlyForOutsideZero() {
        // An outside value of "1" starts no activity. With no outside key, a VIEW intent for the
        // url is started.
        onCall("OpenUrl", "{\"url\":\"http://localhost/a\",\"outside\":\"1\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        onCall("OpenUrl", "{\"url\":\"http://localhost/a\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/a", view.getDataString());
    }

    @Test
    public void copyTextToClipboardLabelsTheClip() {
        // The desc value becomes the clip's label, and the text is read back through UnityPlugin's
        // clipboard reader.
        onCall("CopyTextToClipboard", "{\"desc\":\"code\",\"text\":\"X-42\"}");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code", clipboard.getPrimaryClipDescription().getLabel());
        assertEquals("X-42", UnityPlugin.GetTextFromClipboard());
    }

    @Test
    public void fireBaseTokenRepliesTheActivitysToken() {
        // No token has been set on the activity yet, so the reply is ret false; once fireBaseToken
        // is set, the reply carries it.
        onCall("FireBaseToken", "{}");
        assertEquals(false, reply("FireBaseToken").getBoolean("ret"));
        activity.fireBaseToken = "tok";
        onCall("FireBaseToken", "{}");
        assertEquals(true, reply("FireBaseToken").getBoolean("ret"));
        assertEquals("tok", reply("FireBaseToken").getString("token"));
    }

    @Test
    public void unknownCommandIsOnlyLogged() {
        lua.clear();
        // None of these four commands sends a reply, not even the ones with known names, so lua
        // stays empty.
        onCall("NoSuchCommand", "{}");
        onCall("ListenerSwitchAccount", "{}");
        onCall("BindAccount", "{}");
        onCall("SetLocalLanguage", "{\"language\":\"2\"}");
        assertTrue(logged(SdkMgr.SDK, "没有处理，cmd：NoSuchCommand"));
        assertTrue(lua.isEmpty());
    }

    @Test
    public void unityPluginSdkCallsRunTheirCommands() {
        logout();
        // The UnityPlugin entry points route to the same SdkMgr commands. Their replies only
        // appear after idle runs the queued work.
        UnityPlugin.SDKLogin();
        idle();
        assertEquals(true, reply("SdkLogin").getBoolean("ret"));
        UnityPlugin.SDKCharge("{\"purchaseType\":\"1\",\"productId\":\"gem.1\"}");
        UnityPlugin.GetSkuDetail("{\"productIds\":[\"gem.1\"]}");
        UnityPlugin.SDKLogout();
        idle();
        assertEquals("0:unpaid", reply("Pay").getString("errMsg"));
        assertEquals("gem.1", reply("GetSkuDetail").getJSONObject("gem.1").getString("productId"));
        assertEquals(true, reply("Logout").getBoolean("ret"));
        UnityPlugin.SDKInit();
        UnityPlugin.OpenUserCenter();
        idle();
        assertEquals(true, reply("SdkInit").getBoolean("ret"));
        assertEquals(true, reply("UserCenter").getBoolean("ret"));
        UnityPlugin.SDKTrackGameEvent("{\"eventType\":\"t\",\"eventName\":\"n\",\"eventValue\":\"v\"}");
        // These two calls reach SdkMgr as numeric command codes that it does not handle, so only
        // the log lines checked below come from them.
        UnityPlugin.SDKOpenQQVip("{}");
        UnityPlugin.SDKOppoBBS();
        idle();
        assertTrue(logged("RiverSDK", "track event t n v"));
        assertTrue(logged(SdkMgr.SDK, "没有处理，cmd：20010"));
        assertTrue(logged(SdkMgr.SDK, "没有处理，cmd：20012"));
    }

    /** Lua asks to share and Unity, asked for a screenshot, answers with picture; the share sheet started. */
    private Intent share(String picture) throws Exception {
        // Screenshot requests sent so far are counted first, so the wait below can tell when a new
        // one arrives.
        int asked = Collections.frequency(unity(), "GameEnter.OnCreateScreenShot()");
        onCall("Share", "{\"appHost\":\"share.local\",\"secretKey\":\"k1\"}");
        // Waits up to 500 times 10 ms, about five seconds, because the request to Unity can show
        // up after onCall has returned.
        for (int i = 0; i < 500 && Collections.frequency(unity(), "GameEnter.OnCreateScreenShot()") == asked; i++) Thread.sleep(10);
        // Answers the way Unity would, by handing the Base64 picture back to the activity.
        activity.UploadScreenShotData(picture);
        ShadowActivity.IntentForResult started = null;
        // Polls for up to about five seconds and idles the main looper on each pass, so the
        // chooser can be started for a result. If nothing starts, started stays null and the
        // assertion fails with an exception.
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        return started.intent;
    }

    /**
     * Native graphics are needed so that Bitmap compress and BitmapFactory decode produce and read
     * a real PNG.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareSendsUnitysScreenshotAndRepliesTheSheetsResult() throws Exception {
        // Registers the FileProvider under the authority from the manifest, so that the content
        // Uri in the share intent can be opened below.
        Robolectric.buildContentProvider(FileProvider.class).create(activity.getPackageManager()
                .resolveContentProvider("com.jalderio.amld.demo.fileprovider", PackageManager.GET_META_DATA));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent sheet = share(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        BitmapFactory.Options shared = new BitmapFactory.Options();
        try (InputStream in = activity.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // Passing Options fills outMimeType, outWidth and outHeight, so the 8 by 6 PNG can be
            // checked without comparing pixels.
            BitmapFactory.decodeStream(in, null, shared);
        }
        assertEquals("image/png", shared.outMimeType);
        assertEquals(8, shared.outWidth);
        assertEquals(6, shared.outHeight);
        // There is no Share reply while the sheet is still open; it comes only when the chooser
        // returns its result.
        assertNull(reply("Share"));
        // A RESULT_OK from the chooser becomes ret true with an empty errMsg.
        shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK, null);
        idle();
        assertEquals(JSONObject.parseObject("{\"ret\":true,\"errMsg\":\"\"}"), reply("Share"));

        // Bytes that do not decode as an image are still shared, but as text/plain and with no
        // stream attached.
        send = share(Base64.encodeToString("not an image".getBytes(), Base64.DEFAULT)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
