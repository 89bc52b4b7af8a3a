/*
 * Checks, with Robolectric shadows, what the Unity bridge does in three areas: notifications
 * posted through UnityPlugin.ShowNotification, bracketed colour codes turned into HTML, and how
 * Logger.d's arguments and the static DEBUG flag decide between the "amld" log and the call to
 * Unity's GameEnter.GetLog.
 */
package com.jalderio.amld.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalderio.amld.AppTestBase;
import com.jalderio.amld.demo.R;
import com.jalderio.amld.myactivity.UnityTestActivity;
import com.jalderio.amld.plugin.UnityPlugin;

import org.junit.Test;

public class NotificationAndLogTest extends AppTestBase {

    @Test
    public void notificationsStandBesideEachOther() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The expected id is read before posting, as the base id plus the current curIndex; the
        // first notification must sit at that id and the second at id + 1, so the second call must
        // not replace the first.
        int id = NotificationHelper.NOTIFICATION_ID + NotificationHelper.curIndex;
        // The text splits at "____": "Gift____Come back" gives title "Gift" and text "Come back",
        // while "Reminder____" gives an empty text ("" and not null, as checked below).
        UnityPlugin.ShowNotification("Gift____Come back");
        UnityPlugin.ShowNotification("Reminder____");

        Notification first = shadowOf(manager).getNotification(id);
        assertEquals("Gift", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", first.extras.getString(Notification.EXTRA_TEXT));
        // The flags must equal FLAG_AUTO_CANCEL exactly, so any further flag fails this check.
        assertEquals(Notification.FLAG_AUTO_CANCEL, first.flags);
        assertEquals(R.drawable.app_icon, first.getSmallIcon().getResId());
        // The activity that a tap opens is read from the shadow of the PendingIntent's saved
        // intent.
        assertEquals(UnityTestActivity.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification second = shadowOf(manager).getNotification(id + 1);
        assertEquals("Reminder", second.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", second.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void colourTagsBecomeFontTags() {
        String html = "<font color=\"#ff0000\">Hi</font> you";
        // "[ff0000]" becomes a font tag with colour "#ff0000", "[-]" closes it, and text outside
        // the brackets stays as it is; both helpers must give the same string.
        assertEquals(html, NotificationHelper.getDate("[ff0000]Hi[-] you"));
        assertEquals(html, StringUtil.getDate("[ff0000]Hi[-] you"));
    }

    @Test
    public void uploadReachesUnityWhateverDebugSays() {
        Logger.d("one", true);
        // DEBUG is static and shared by every test, so the finally sets it back to true even if a
        // call here throws.
        Logger.DEBUG = false;
        try {
            Logger.d("two", true);
            Logger.d("three", false);
        } finally {
            Logger.DEBUG = true;
        }
        Logger.d("four", true, false);
        Logger.d("five", false, true);

        // With DEBUG on, "one" must reach both the log and Unity; with DEBUG off, "two" skips the
        // log but still reaches Unity and "three" is not logged; of the three-argument calls,
        // neither reaches Unity, and only "five" is logged.
        assertTrue(logged("amld", "one") && unity().contains("GameEnter.GetLog(one)"));
        assertFalse(logged("amld", "two"));
        assertTrue(unity().contains("GameEnter.GetLog(two)"));
        assertFalse(logged("amld", "three") || logged("amld", "four") || unity().contains("GameEnter.GetLog(four)"));
        assertTrue(logged("amld", "five"));
        assertFalse(unity().contains("GameEnter.GetLog(five)"));
    }
}
