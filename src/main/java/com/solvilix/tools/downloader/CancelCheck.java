/*
 * Answers true once the running task's state is 301, the value cancelTasks and cancelAll set on
 * it.
 */
package com.solvilix.tools.downloader;

import rx.functions.Func0;

class CancelCheck implements Func0<Boolean> {

    final ResponseWriter writer;

    CancelCheck(ResponseWriter writer) {
        this.writer = writer;
    }

    @Override
    public Boolean call() {
        return writer.task.getState() == 301;
    }
}
