/*
 * Forwards progress to the task's callbacks at most about once per progressInterval milliseconds
 * (500 by default). Time is summed across calls and reset to zero after each report; for example,
 * calls 200, 400 and 600 ms after creation report only at 600.
 */
package com.solvilix.tools.downloader;

import rx.functions.Action1;

class ProgressThrottle implements Action1<Long> {

    final ResponseWriter writer;
    private long elapsed;
    private long lastTick;
    private long interval;

    ProgressThrottle(ResponseWriter writer) {
        this.writer = writer;
        elapsed = 0L;
        lastTick = System.currentTimeMillis();
        interval = writer.task.getTask().getProgressInterval();
    }


    @Override
    public void call(Long size) {
        long nowTS = System.currentTimeMillis();
        long delta = nowTS - lastTick;
        elapsed += delta;
        lastTick = nowTS;
        if (elapsed >= interval) {
            elapsed = 0L;
            writer.manager.callbacks.notifyProgress(writer.task, size);
        }
    }
}
