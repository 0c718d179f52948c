package com.solvilix.lib.doctor;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import log.Logger;

/**
 * Start-up diagnosis: start() marks a start in progress, stop() records how long it took, and a
 * mark that a start left behind (it never reached stop) counts as a failed start until fix().
 */
public class Doctor {
    private static final String TAG = "Doctor";
    private static File dir;
    private static long startedAt;

    public static void install(Context context, File dir, boolean notMainProcess) {
        if (notMainProcess) {
            return;
        }
        Doctor.dir = dir;
        dir.mkdirs();
    }

    public static void start() {
        if (dir == null) {
            return;
        }
        File running = new File(dir, "running");
        if (running.exists()) {
            write("failed", String.valueOf(failedStarts() + 1));
            Logger.info(TAG, "the last start did not finish");
        }
        write("running", String.valueOf(System.currentTimeMillis()));
        startedAt = SystemClock.elapsedRealtime();
    }

    public static void stop() {
        if (dir == null) {
            return;
        }
        new File(dir, "running").delete();
        long cost = SystemClock.elapsedRealtime() - startedAt;
        write("last_start_ms", String.valueOf(cost));
        Logger.info(TAG, "start took " + cost + " ms");
    }

    /** The start reached home: the failed starts before it are over. */
    public static void fix() {
        if (dir != null) {
            new File(dir, "failed").delete();
        }
    }

    private static int failedStarts() {
        try {
            return Integer.parseInt(new String(java.nio.file.Files.readAllBytes(new File(dir, "failed").toPath())).trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    private static void write(String name, String value) {
        try (FileWriter out = new FileWriter(new File(dir, name))) {
            out.write(value);
        } catch (IOException e) {
            Logger.error(TAG, "cannot write " + name, e);
        }
    }
}
