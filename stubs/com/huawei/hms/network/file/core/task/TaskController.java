/*
 * Replacement for part of Huawei's network kit (com.huawei.hms.network, not served): the controller of a task, which holds the processor that runs it (none while it is not running).
 */
package com.huawei.hms.network.file.core.task;

public class TaskController {
    private final Object processor;

    public TaskController(Object processor) {
        this.processor = processor;
    }

    public Object getProcessor() {
        return processor;
    }
}
