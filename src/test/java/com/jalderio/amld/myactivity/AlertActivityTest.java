/*
 * Robolectric tests of AlertActivity at xhdpi density. They check its title and list height on
 * opening, and that OK finishes it and restarts UnityTestActivity. They also check that Home
 * closes it only while it is resumed, that Recents closes it, and that a list row's info text
 * measures one line height per line. Each test gets a fresh, resumed activity from the field
 * initializers. systemDialogsClosed sends the close-system-dialogs broadcast with a reason and
 * then runs the main looper so the activity's receiver handles it.
 */
package com.jalderio.amld.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalderio.amld.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AlertActivityTest {
    private final ActivityController<AlertActivity> controller = Robolectric.buildActivity(AlertActivity.class).setup();
    private final AlertActivity alert = controller.get();

    private void systemDialogsClosed(String reason) {
        alert.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        // Broadcast delivery is posted to the main looper, so it must be idled before anything is
        // checked.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensWithTheAppNameAndAListSizedToItsRows() {
        assertEquals("amld", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        // Heights are in pixels, and under xhdpi one dp is two pixels.
        assertEquals(20, alert.findViewById(R.id.lv).getLayoutParams().height);
    }

    @Test
    public void okBringsTheGameForward() {
        alert.findViewById(R.id.alert_ok_btn).performClick();
        assertTrue(alert.isFinishing());
        Intent game = shadowOf(alert).getNextStartedActivity();
        assertEquals(UnityTestActivity.class.getName(), game.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, game.getFlags());
    }

    @Test
    public void homeClosesItWhileInFront() {
        // A reason other than homekey or recentapps leaves the alert open.
        systemDialogsClosed("assist");
        assertFalse(alert.isFinishing());
        // While paused, homekey must not close it; after resume the same broadcast must.
        controller.pause();
        systemDialogsClosed("homekey");
        assertFalse(alert.isFinishing());
        controller.resume();
        systemDialogsClosed("homekey");
        assertTrue(alert.isFinishing());
    }

    @Test
    public void recentsCloseIt() {
        systemDialogsClosed("recentapps");
        assertTrue(alert.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void infoTextIsAsHighAsItsLines() {
        // Inflated with a null parent, then measured at the display's width with unbounded height,
        // the text reports its natural height.
        View row = LayoutInflater.from(alert).inflate(R.layout.mine_mgame_vlist, null);
        TextView info = row.findViewById(R.id.info_txt);
        int width = View.MeasureSpec.makeMeasureSpec(alert.getWindowManager().getDefaultDisplay().getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        info.setText("");
        info.measure(width, height);
        // Empty text must measure 0 high, not the height of one empty line.
        assertEquals(0, info.getMeasuredHeight());
        info.setText("word");
        info.measure(width, height);
        int oneLine = info.getMeasuredHeight();
        StringBuilder text = new StringBuilder("word");
        // Adds words until the text is at least as wide as the display, which forces a wrap onto a
        // second line.
        while (info.getPaint().measureText(text.toString()) < alert.getWindowManager().getDefaultDisplay().getWidth()) {
            text.append(" word");
        }
        info.setText(text);
        info.measure(width, height);
        assertTrue(oneLine > 0);
        int twoLines = info.getMeasuredHeight();
        // Two wrapped lines must be twice one line's height, within 1 pixel for rounding.
        assertEquals(2 * oneLine, twoLines, 1);
        info.setText("word\nword");
        info.measure(width, height);
        // An explicit newline must give the same height as a wrap.
        assertEquals(twoLines, info.getMeasuredHeight());
    }
}
