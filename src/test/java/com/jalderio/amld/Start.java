package com.jalderio.amld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.jalderio.amld.myactivity.ISdkBridgeCallback;
import com.jalderio.amld.myactivity.SdkMgr;
import com.jalderio.amld.myactivity.UnityTestActivity;
import com.jalderio.amld.plugin.UnityPlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The start: UnityTestActivity on its two hosts. Android's part (Robolectric) installs Firebase's
 * provider and takes the activity through create, start and resume; Unity's part hears Lua's
 * replies and makes the calls of the file given by -Dcalls, one a line, as Unity's CallStatic
 * would (a Context takes the current activity), or as currentActivity.Call would for a line
 * UnityTestActivity.method. It prints what the app sent to Unity and to Lua.
 *   mvn -q -Dtest=Start -Dcalls=FILE test
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private int unityLinesShown;

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jalderio.amld.demo.firebaseinitprovider");
        SdkMgr.SetSdkMgrInit(new ISdkBridgeCallback() {
            @Override
            public void OnCall(String param) {
                System.out.println("Lua: " + param);
            }
        });
        Robolectric.buildActivity(UnityTestActivity.class).setup();
        runLooper();
        String calls = System.getProperty("calls");
        if (calls != null && !calls.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(calls))) {
                if (!line.trim().isEmpty()) {
                    System.out.println(line + " = " + call(line.trim()));
                    runLooper();
                }
            }
        }
    }

    static Object call(String line) throws Exception {
        String[] head = line.split(" ", 2);
        int dot = head[0].lastIndexOf('.');
        Class<?> owner = head[0].startsWith("SdkMgr") ? SdkMgr.class
                : head[0].startsWith("UnityTestActivity") ? UnityTestActivity.class : UnityPlugin.class;
        Object target = owner == UnityTestActivity.class ? UnityPlayer.currentActivity : null;
        String rest = head.length > 1 ? head[1] : "";
        for (Method method : owner.getMethods()) {
            if (!method.getName().equals(head[0].substring(dot + 1))) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            int wanted = 0;
            for (Class<?> type : types) {
                if (type != Context.class) wanted++;
            }
            String[] words = wanted == 1 ? new String[] {rest} : rest.isEmpty() ? new String[0] : rest.split(" ");
            if (words.length != wanted) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0, w = 0; i < types.length; i++) {
                args[i] = types[i] == Context.class ? UnityPlayer.currentActivity : argument(types[i], words[w++]);
            }
            return method.invoke(target, args);
        }
        throw new NoSuchMethodException(line);
    }

    static Object argument(Class<?> type, String word) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        if (type == String[].class) return word.split(",");
        return word;
    }

    /** Runs what the main looper has due, SdkMgr's 200 ms replies included, then prints Unity's new lines. */
    void runLooper() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Unity");
        for (ShadowLog.LogItem item : items.subList(unityLinesShown, items.size())) {
            if (item.type == android.util.Log.INFO) {
                System.out.println("Unity: " + item.msg);
            }
        }
        unityLinesShown = items.size();
    }
}
