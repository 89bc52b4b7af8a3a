/*
 * Replacement for part of Huawei's network kit (com.huawei.hms.network, not served): a transfer task, with the members FileTask implements and the states a task passes through.
 */
package com.huawei.hms.network.file.core.task;

import com.huawei.hms.network.file.api.Request;

import java8.util.concurrent.CompletableFuture;

public interface Task<R extends Request> {

    /** In the order a task passes through them. */
    enum Status {
        INIT, PROCESS, PAUSE, CANCEL, COMPLETE, INVALID
    }

    void setRequest(R request);

    void setTag(String tag);

    void setFuture(CompletableFuture<?> future);

    void setCanceled(boolean canceled);

    long getFinishedSize();

    CompletableFuture<?> getFuture();

    long getTaskId();

    TaskController getController();

    long getSize();
}
