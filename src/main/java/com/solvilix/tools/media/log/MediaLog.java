package com.solvilix.tools.media.log;

import log.Logger;

/**
 * The media module's log: its lines go to the app's log under the tag "Media".
 */
public class MediaLog {
    private static final String TAG = "Media";

    public static void log(String msg) {
        Logger.info(TAG, msg);
    }

    public static void debug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void info(String msg) {
        Logger.info(TAG, msg);
    }

    public static void warn(String msg) {
        Logger.warn(TAG, msg);
    }

    public static void error(Throwable t) {
        Logger.error(TAG, String.valueOf(t.getMessage()), t);
    }
}
