/*
 * Shows, as one Robolectric test, how a caller drives the share provider, the SafetyNet wrapper
 * and the FileTask helpers, printing each result rather than asserting it. The share call starts
 * an activity for a result. The example reads that request code from the shadow activity and hands
 * RESULT_OK back through onActivityResult, as the system would. The main looper is then idled so
 * callbacks posted there can run. Last, one idle and one running task show what pickValid,
 * cloneTasks and isAfterPause return.
 */
package com.jalderio.amld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.core.task.FileTask;
import com.huawei.hms.network.file.core.task.Task;
import com.huawei.hms.network.file.core.task.TaskController;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.ShareAwardInfo;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.safetynet.SafetyNetWrapper;
import com.lanrato.riversdk.share.ShareConfig;
import com.lanrato.riversdk.share.SocialShareProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * How a caller uses the SDK pieces and FileTask, on Robolectric as Android's host:
 *   mvn -q -Dtest=LibraryExample test
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /** The caller's own share settings. */
    static class ExampleShareConfig implements ShareConfig {
        public String getSecretKey() { return "example-secret"; }
        public String getAppHost() { return "share.example"; }
        /**
         * Reports every social type as supported, so the config itself accepts whatever type the
         * provider asks about.
         */
        public boolean isSocialTypeSupported(SocialType type) { return true; }
    }

    /** The caller's own transfer task. */
    static class ExampleTask extends FileTask<Request> {
        /**
         * The size is held per task, so tasks of different sizes can be built.
         */
        final long size;

        ExampleTask(long size, long finished) {
            super(new Request(), finished);
            this.size = size;
        }

        @Override
        public FileTask duplicate() {
            // The copy gets no setController call, unlike running below.
            return new ExampleTask(size, getFinishedSize());
        }

        @Override
        public long getSize() {
            return size;
        }
    }

    @Test
    public void run() {
        // A plain Activity is enough as host; setup takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SocialShareProvider provider = new SocialShareProvider();
        provider.init(activity);
        provider.share(activity, new ExampleShareConfig(), new ShareAwardInfo(), Uri.parse("content://example/picture.png"), new SDKCallback() {
            @Override
            public void onResult(int state, Map<String, String> message) {
                System.out.println("share: " + state + " " + message);
            }
        });
        // The share is expected to have started an activity for a result; if it started none, this
        // line throws a NullPointerException.
        int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        // The same request code must come back, or the provider cannot match the result to its
        // share.
        provider.onActivityResult(activity, requestCode, Activity.RESULT_OK, null);

        System.out.println("Play services available: " + SafetyNetWrapper.isPlayServicesAvailable(activity));
        SafetyNetWrapper.attest2(activity, "example-api-key", new SafetyNetWrapper.AttestCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println("attest: " + result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                System.out.println("attest failed: " + errorCode + " " + message);
            }
        });
        // Runs main-looper work due within one second, so callbacks posted there get to print.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ExampleTask idle = new ExampleTask(100, 0);
        ExampleTask running = new ExampleTask(200, 50);
        // Only running gets a controller with a processor, so pickValid is expected to choose it
        // over idle.
        running.setController(new TaskController(new Object()));
        List<FileTask> tasks = Arrays.<FileTask>asList(idle, running);
        System.out.println("picked: " + FileTask.pickValid(tasks));
        System.out.println("cloned: " + FileTask.cloneTasks(tasks));
        // isAfterPause takes the status ordinal, not the enum value.
        System.out.println("COMPLETE is after PAUSE: " + FileTask.isAfterPause(Task.Status.COMPLETE.ordinal()));
    }
}
