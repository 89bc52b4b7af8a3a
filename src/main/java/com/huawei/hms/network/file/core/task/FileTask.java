/*
 * Holds the per-transfer state that task implementations share: request, generated id, progress
 * counters, status, cancel flag, controller and result future. The static helpers work over lists
 * of tasks: pickValid chooses one whose controller already has a processor, cloneTasks makes fresh
 * copies through each subclass's duplicate, and isAfterPause compares a status code with the
 * position of PAUSE in Task.Status. Status, progress, tag, controller and the cancel flag are
 * volatile, so a write from one thread is seen by other threads reading the task.
 */
package com.huawei.hms.network.file.core.task;

import com.huawei.hms.network.file.api.Request;
import com.huawei.hms.network.file.core.util.Utils;
import com.huawei.hms.network.httpclient.RequestFinishedInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.concurrent.CompletableFuture;

public abstract class FileTask<R extends Request> implements Task<R> {

    protected long totalSize;
    /**
     * Bytes already transferred. The constructor seeds it, so a resumed task starts from its
     * earlier progress rather than zero.
     */
    protected volatile long finishedSize;
    volatile TaskController controller;
    /**
     * Read through isCanceled. It is volatile so that a cancel set from another thread is seen by
     * the thread running the transfer.
     */
    volatile boolean canceled = false;
    /**
     * Defaults to one and is read through getMaxRetries.
     */
    protected int maxRetries = 1;
    RequestFinishedInfo.MetricsTime metricsTime;
    private volatile String tag;
    private CompletableFuture<?> future = null;
    private long taskId;
    private volatile int status;
    private R request;
    private String url;
    private String filePath;
    private String fileName;

    public FileTask(R request, long finishSize) {
        // Draws a fresh id from Utils.getLongId, so two tasks built this way for the same request
        // still get separate ids.
        this(request, finishSize, Utils.getLongId());
    }

    public FileTask(R request, long finishSize, long taskId) {
        this.request = request;
        this.taskId = taskId;
        this.finishedSize = finishSize;
    }

    /**
     * Returns the first non-null task whose controller has a processor. When none has one it falls
     * back to the first element, which may itself be null. It returns null directly only for a
     * null or empty list.
     */
    public static FileTask pickValid(List<? extends FileTask> fileTasks) {
        if (Utils.isEmpty(fileTasks)) {
            return null;
        }

        for (FileTask fileTask : fileTasks) {
            if (fileTask != null
                    && fileTask.getController() != null
                    && fileTask.getController().getProcessor() != null) {
                return fileTask;
            }
        }
        // Fallback for a list in which no task is attached to a processor yet.
        return fileTasks.get(0);

    }

    /**
     * A null list gives an immutable empty list, so callers must not add to the result. Otherwise
     * each element is copied in order through duplicate, and a null element throws.
     */
    public static List<FileTask> cloneTasks(List<FileTask> fileTasks) {
        if (fileTasks == null) {
            return Collections.emptyList();
        }

        List<FileTask> forkTasks = new ArrayList<>(fileTasks.size());
        for (FileTask fileTask : fileTasks) {
            forkTasks.add(fileTask.duplicate());
        }
        return forkTasks;

    }

    public abstract FileTask duplicate();

    /**
     * Compares against the declaration order of Task.Status, so the result is true only for
     * statuses declared after PAUSE. The status code must be the ordinal of its constant for this
     * to hold.
     */
    public static boolean isAfterPause(int status) {
        return status > Task.Status.PAUSE.ordinal();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    @Override
    public void setRequest(R request) {
        this.request = request;
    }

    public void setController(TaskController controller) {
        this.controller = controller;
    }

    public void setMetricsTime(RequestFinishedInfo.MetricsTime metricsTime) {
        this.metricsTime = metricsTime;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setFuture(CompletableFuture<?> future) {
        this.future = future;
    }

    @Override
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public CompletableFuture<?> getFuture() {
        return future;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public long getTaskId() {
        return taskId;
    }

    @Override
    public TaskController getController() {
        return controller;
    }

    public int getStatus() {
        return status;
    }

    public RequestFinishedInfo.MetricsTime getMetricsTime() {
        return metricsTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public R getRequest() {
        return request;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public String toString() {
        return "Task{"
                + "id='"
                + taskId
                + '\''
                + ", totalSize="
                + getSize()
                + ", finishedSize="
                + finishedSize
                + ", isCanceled="
                + canceled
                + '}';
    }
}
