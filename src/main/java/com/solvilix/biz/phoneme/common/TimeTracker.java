package com.solvilix.biz.phoneme.common;

import android.os.SystemClock;

import tracking.EventLogger;

/**
 * Measures the study time on a phoneme screen, from start() to stop(), and reports each stretch
 * as the analytics event "phoneme_study_time".
 */
public final class TimeTracker {
    private static long startedAt = -1;

    private TimeTracker() {
    }

    public static void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public static void stop() {
        if (startedAt < 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - startedAt;
        startedAt = -1;
        EventLogger.getInstance().newEvent("phoneme_study_time")
                .put("duration_ms", String.valueOf(duration))
                .send();
    }
}
