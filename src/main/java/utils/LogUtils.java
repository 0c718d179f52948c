package utils;

import log.Logger;

/**
 * The downloader's log: its lines go to the app's log under the tag "Downloader".
 */
public class LogUtils {

    public static void log(String msg) {
        Logger.info("Downloader", msg);
    }
}
