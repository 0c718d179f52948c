/*
 * Static fan-out of progress and message events to each listener added through addListener, in the
 * order they were added.
 */
package app.log;

import java.util.ArrayList;
import java.util.List;

public class Logger {
    private static final List<LogListener> listeners = new ArrayList<>();

    public static void addListener(LogListener listener) {
        listeners.add(listener);
    }

    public static void dispatchProgress(int current, int total) {
        for (LogListener listener : listeners) {
            // A Throwable from one listener is printed and swallowed, so later listeners still get
            // the event.
            try {
                listener.onProgress(current, total);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void dispatchMessage(String tag, String msg) {
        for (LogListener listener : listeners) {
            try {
                listener.onMessage(tag, msg);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
