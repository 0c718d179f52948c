/*
 * Writes each log line to logcat at its level and, once setup has given it a folder, appends the
 * same line to that day's file; until then the file part is skipped. Every level method ends in
 * write, which is synchronized with setup, so lines from different threads do not interleave in
 * the file.
 */
package log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: each line goes to logcat and, once LogInitializer has set a folder, to the day's
 * file there, which the log upload sends.
 */
public class Logger {
    private static File logDir;
    private static String flavor = "";

    public static synchronized void setup(File dir, String appFlavor) {
        logDir = dir;
        flavor = appFlavor;
        dir.mkdirs();
    }

    public static File getLogDir() {
        return logDir;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg, null);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
        write("W", tag, msg, null);
    }

    /**
     * A null exception message is written as the text null, since String.valueOf turns null into
     * that.
     */
    public static void error(String tag, Throwable t) {
        error(tag, String.valueOf(t.getMessage()), t);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    /** Logs a caught exception that should not have happened, with its stack trace. */
    public static void report(String tag, Throwable t) {
        error(tag, "reported: " + t.getMessage(), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
        write("E", tag, msg, t);
    }

    /**
     * A line reads like 09:15:02.347 I/flavor/tag: msg, in a file named yyyyMMdd.log for the
     * current day, so lines written after midnight go to a new file.
     */
    private static synchronized void write(String level, String tag, String msg, Throwable t) {
        if (logDir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        // The file is opened in append mode and closed for each line, so nothing stays open
        // between calls.
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(logDir, day + ".log"), true))) {
            out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/"
                    + flavor + "/" + tag + ": " + msg);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException e) {
            // A failed write is reported to logcat only; the caller never sees it.
            Log.w("Logger", "log file not written", e);
        }
    }
}
