/*
 * Base for Robolectric tests that start UnityTestActivity the way the app starts. Before each
 * test, startApp clears UnityPlugin's clipboard, installs Firebase's init provider, and registers
 * a bridge callback that records every string sent to Lua. It then creates and resumes the
 * activity and runs the main looper. Subclasses send Lua commands with onCall and read Lua replies
 * with reply. They read messages to Unity as the INFO lines logged under the tag Unity.
 */
package com.jalderio.amld;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.provider.FirebaseInitProvider;
import com.jalderio.amld.myactivity.ISdkBridgeCallback;
import com.jalderio.amld.myactivity.SdkMgr;
import com.jalderio.amld.myactivity.UnityTestActivity;
import com.jalderio.amld.plugin.UnityPlugin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as the start does; reads what reached Unity and Lua. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<UnityTestActivity> controller;
    protected UnityTestActivity activity;
    protected final List<String> lua = new ArrayList<>();

    @Before
    public void startApp() {
        // The clipboard is static, so clearing it keeps one test's value from reaching the next.
        UnityPlugin.clipboard = null;
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalderio.amld.demo.firebaseinitprovider");
        // Registered before the activity is built, so Lua messages sent while it is created are
        // recorded in lua too.
        SdkMgr.SetSdkMgrInit(new ISdkBridgeCallback() {
            @Override
            public void OnCall(String param) {
                lua.add(param);
            }
        });
        controller = Robolectric.buildActivity(UnityTestActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        // Advances the main looper's clock by 500 ms and runs everything due in that window,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The messages sent to Unity, as GameEnter.method(data). */
    protected static List<String> unity() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only INFO items count as messages to Unity; other levels under the same tag are
            // skipped.
            if (item.type == Log.INFO) {
                sent.add(item.msg);
            }
        }
        return sent;
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Matches by substring, so part of a message is enough.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Makes a Lua call and runs what it posted. */
    protected static void onCall(String cmd, String cxt) {
        // cxt is inserted raw, so it must already be valid JSON; cmd goes between quotes
        // unescaped.
        SdkMgr.OnCall("{\"cmd\":\"" + cmd + "\",\"cxt\":" + cxt + "}");
        idle();
    }

    /** The cxt of Lua's last reply under cmd, or null. */
    protected JSONObject reply(String cmd) {
        JSONObject found = null;
        for (String param : lua) {
            JSONObject json = JSONObject.parseObject(param);
            // Later matches overwrite earlier ones, so with two PicSelect replies the second one's
            // cxt is returned.
            if (cmd.equals(json.getString("cmd"))) {
                found = json.getJSONObject("cxt");
            }
        }
        return found;
    }
}
