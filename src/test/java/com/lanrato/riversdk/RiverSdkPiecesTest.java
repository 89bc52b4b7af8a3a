/*
 * Exercises pieces of the River SDK under Robolectric: the share providers and their result
 * handling, the base provider's refusal, the argument checks and failure report of
 * SafetyNetWrapper.attest2, RouteRegistry.clearAll and GlobalConstants.DATA_DIR. The shared
 * callback turns each answer into one "state:msg" string in results. Because JUnit 4 makes a new
 * instance for each test method, each test starts with an empty list.
 */
package com.lanrato.riversdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jalderio.amld.AppTestBase;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.globalconstant.GlobalConstants;
import com.lanrato.riversdk.router.annotation.model.RouteInfo;
import com.lanrato.riversdk.router.template.IRouteGroup;
import com.lanrato.riversdk.router.template.IServices;
import com.lanrato.riversdk.routing.RouteRegistry;
import com.lanrato.riversdk.safetynet.SafetyNetWrapper;
import com.lanrato.riversdk.share.BaseShareProvider;
import com.lanrato.riversdk.share.FacebookShareProvider;
import com.lanrato.riversdk.share.SdkShareProvider;
import com.lanrato.riversdk.share.ShareConfig;
import com.lanrato.riversdk.share.ShareProvider;
import com.lanrato.riversdk.share.SocialShareProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RiverSdkPiecesTest extends AppTestBase {
    private final List<String> results = new ArrayList<>();
    /**
     * Records each answer as state, a colon and the "msg" entry; for example, state 1 with msg
     * "share finished" gives "1:share finished".
     */
    private final SDKCallback callback = new SDKCallback() {
        @Override
        public void onResult(int state, Map<String, String> message) {
            results.add(state + ":" + message.get("msg"));
        }
    };
    /**
     * A fixed config that reports every SocialType as supported.
     */
    private final ShareConfig config = new ShareConfig() {
        public String getSecretKey() { return "secret"; }
        public String getAppHost() { return "share.local"; }
        public boolean isSocialTypeSupported(SocialType type) { return true; }
    };

    @Test
    public void eachProviderFinishesItsShareThroughTheResult() {
        ShareProvider[] providers = {new SocialShareProvider(), new FacebookShareProvider(), new SdkShareProvider()};
        Uri picture = Uri.parse("content://com.jalderio.amld.demo.fileprovider/cache/shot.png");
        // On each pass, share must start a chooser for a result whose EXTRA_INTENT is an
        // ACTION_SEND carrying the picture as EXTRA_STREAM.
        for (int i = 0; i < providers.length; i++) {
            providers[i].init(activity);
            providers[i].share(activity, config, new ShareAwardInfo(), picture, callback);
            ShadowActivity.IntentForResult sheet = shadowOf(activity).getNextStartedActivityForResult();
            Intent send = sheet.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(picture, send.getParcelableExtra(Intent.EXTRA_STREAM));
            // A result with a request code that is not the provider's own must be ignored.
            providers[i].onActivityResult(activity, sheet.requestCode + 1, Activity.RESULT_OK, null);
            // The count of results must still equal the number of providers already finished; on
            // the third pass, i is 2, and the two earlier results are all there should be.
            assertEquals(i, results.size());
            // The matching code ends the share; only the second provider (i == 1) gets
            // RESULT_CANCELED, which is why the second result reads "0:share canceled" and the
            // other two read "1:share finished".
            providers[i].onActivityResult(activity, sheet.requestCode, i == 1 ? Activity.RESULT_CANCELED : Activity.RESULT_OK, null);
        }
        assertEquals("1:share finished", results.get(0));
        assertEquals("0:share canceled", results.get(1));
        assertEquals("1:share finished", results.get(2));
    }

    @Test
    public void baseProviderDoesNotShare() {
        // The anonymous subclass leaves share to BaseShareProvider and gives empty bodies for the
        // two other methods.
        new BaseShareProvider() {
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { }
            public void init(Context context) { }
        }.share(activity, config, new ShareAwardInfo(), null, callback);
        // Runs the main looper's pending work first, so a posted log line or callback would
        // already have arrived before the checks.
        idle();
        assertTrue(logged("RiverSDK", "the operate is not supported!!"));
        assertTrue(results.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void attestChecksItsArgumentsAndReportsTheHostsFailure() {
        final List<String> attested = new ArrayList<>();
        SafetyNetWrapper.AttestCallback attestCallback = new SafetyNetWrapper.AttestCallback() {
            public void onSuccess(String result) { attested.add(result); }
            public void onFailure(int errorCode, String message) { attested.add("failed " + errorCode); }
        };
        // An empty key or a null callback must throw at once, before anything is posted.
        assertThrows(IllegalArgumentException.class, () -> SafetyNetWrapper.attest2(activity, "", attestCallback));
        assertThrows(IllegalArgumentException.class, () -> SafetyNetWrapper.attest2(activity, "key", null));
        // With valid arguments, the failure arrives later through the callback and not as an
        // exception.
        SafetyNetWrapper.attest2(activity, "key", attestCallback);
        // Advances the main looper's clock by one second and runs the tasks that fall due,
        // including delayed ones.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one answer is expected: onFailure with code 17, and no onSuccess.
        assertEquals("[failed 17]", attested.toString());
        assertEquals(false, SafetyNetWrapper.isPlayServicesAvailable(activity));
    }

    @Test
    public void routesClearAndDataDirIsUnderExternalStorage() {
        // Puts one entry in each of the four registry maps, so that clearAll is shown to empty
        // every one of them.
        RouteRegistry.routeInfos.put("/a", new RouteInfo());
        RouteRegistry.deprecatedRouteInfos.put("/b", new RouteInfo());
        RouteRegistry.deprecatedGroupClasses.put("g", IRouteGroup.class);
        RouteRegistry.services.put(Application.class, new IServices() { });
        RouteRegistry.clearAll();
        assertTrue(RouteRegistry.routeInfos.isEmpty() && RouteRegistry.deprecatedRouteInfos.isEmpty()
                && RouteRegistry.deprecatedGroupClasses.isEmpty() && RouteRegistry.services.isEmpty());
        // DATA_DIR must be the external storage root followed by "/Android/data/global37".
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/global37", GlobalConstants.DATA_DIR);
    }
}
