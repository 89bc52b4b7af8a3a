/*
 * Unit tests for FileTask's static helpers, using SizedTask, a minimal task with a fixed size of
 * 100 whose controller holds a given processor. pickValid is expected to return a task with a
 * processor if there is one, and otherwise the list's first element. cloneTasks is expected to
 * copy tasks in order, and to give an empty list that rejects adds for null. isAfterPause is
 * checked on status ordinals.
 */
package com.huawei.hms.network.file.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.network.file.api.Request;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileTaskTest {

    static class SizedTask extends FileTask<Request> {
        SizedTask(long finished, Object processor) {
            super(new Request(), finished);
            // The processor is what pickValid looks at: a non-null one marks the task as running.
            setController(new TaskController(processor));
        }

        @Override
        public FileTask duplicate() {
            // The copy keeps the finished size and the same processor object, so copies can be
            // compared with originals.
            return new SizedTask(getFinishedSize(), getController().getProcessor());
        }

        @Override
        public long getSize() {
            return 100;
        }
    }

    @Test
    public void pickValidPrefersATaskWithAProcessor() {
        SizedTask idle = new SizedTask(0, null);
        SizedTask running = new SizedTask(5, new Object());
        assertNull(FileTask.pickValid(null));
        assertNull(FileTask.pickValid(Collections.<FileTask>emptyList()));
        assertSame(running, FileTask.pickValid(Arrays.asList(null, idle, running)));
        // No task here has a processor, so the first element, idle, is expected.
        assertSame(idle, FileTask.pickValid(Arrays.asList(idle, new SizedTask(1, null))));
        // Here the first element is null, and null is expected even though idle follows it.
        assertNull(FileTask.pickValid(Arrays.asList(null, idle)));
    }

    @Test
    public void cloneTasksCopiesInOrder() {
        List<FileTask> none = FileTask.cloneTasks(null);
        assertTrue(none.isEmpty());
        // The empty list for null input must reject adds.
        assertThrows(UnsupportedOperationException.class, () -> none.add(new SizedTask(0, null)));

        List<FileTask> tasks = Arrays.<FileTask>asList(new SizedTask(1, null), new SizedTask(2, null));
        List<FileTask> copies = FileTask.cloneTasks(tasks);
        assertEquals(2, copies.size());
        assertNotSame(tasks.get(0), copies.get(0));
        assertEquals(1, copies.get(0).getFinishedSize());
        assertEquals(2, copies.get(1).getFinishedSize());
        // Copies of a real list, unlike the null case, must accept adds.
        copies.add(new SizedTask(3, null));
    }

    @Test
    public void onlyStatesAfterPauseAreAfterPause() {
        // isAfterPause takes an ordinal, and PAUSE itself does not count as after PAUSE.
        assertFalse(FileTask.isAfterPause(Task.Status.INIT.ordinal()));
        assertFalse(FileTask.isAfterPause(Task.Status.PAUSE.ordinal()));
        assertTrue(FileTask.isAfterPause(Task.Status.COMPLETE.ordinal()));
    }
}
