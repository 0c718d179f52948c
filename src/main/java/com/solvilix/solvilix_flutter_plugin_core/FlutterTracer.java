package com.solvilix.solvilix_flutter_plugin_core;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import log.Logger;

/**
 * Times the opening of one Flutter page, from its activity's construction to the first Flutter
 * frame: each step's start (ms since construction) and each phase's length, logged once under a
 * trace id that the page's Dart side also gets.
 */
class FlutterTracer {
    private static final String TAG = "FlutterTracer";

    private final String traceId = UUID.randomUUID().toString();
    private final long startedAt = SystemClock.uptimeMillis();
    private final Map<String, Long> phaseBegins = new HashMap<>();
    private final StringBuilder steps = new StringBuilder();
    private boolean finished;

    String getTraceId() {
        return traceId;
    }

    void onCreateEnter() {
        step("create");
    }

    void beginCreate() {
        begin("create");
    }

    void onFragmentCreate() {
        step("fragment_create");
    }

    void onFragmentReady() {
        step("fragment_ready");
    }

    void endCreate() {
        end("create");
    }

    void onConfigureEnter() {
        step("configure");
    }

    void beginConfigure() {
        begin("configure");
    }

    void endConfigure() {
        end("configure");
    }

    void onConfigureExit() {
        step("configure_exit");
    }

    void onStartEnter() {
        step("start");
    }

    void beginStart() {
        begin("start");
    }

    void endStart() {
        end("start");
    }

    void beginResume() {
        begin("resume");
    }

    void endResume() {
        end("resume");
    }

    void onUiDisplayed() {
        step("ui_displayed");
    }

    /** Logs the trace; only the first call does, later frames of the page are not traced. */
    void finishTrace() {
        if (finished) {
            return;
        }
        finished = true;
        Logger.info(TAG, "flutter page trace " + traceId + ":" + steps);
    }

    private long elapsed() {
        return SystemClock.uptimeMillis() - startedAt;
    }

    private void step(String name) {
        steps.append(' ').append(name).append('@').append(elapsed());
    }

    private void begin(String phase) {
        phaseBegins.put(phase, SystemClock.uptimeMillis());
    }

    private void end(String phase) {
        Long begin = phaseBegins.remove(phase);
        if (begin != null) {
            steps.append(' ').append(phase).append('=').append(SystemClock.uptimeMillis() - begin).append("ms");
        }
    }
}
