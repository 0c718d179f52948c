package com.solvilix.base.http;

import android.os.Build;

/**
 * The app's user agent: the suffix that names the app on HTTP requests, and the full user agent
 * of its web views.
 */
public final class SolvilixUserAgent {

    private SolvilixUserAgent() {
    }

    /** The app's part of a user agent, e.g. "Solvilix/codetime (Android 14; Pixel 8)". */
    public static String get() {
        return "Solvilix/codetime (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /** A mobile browser user agent in the system WebView's form, ending with the app's part. */
    public static String getWebView() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36 " + get();
    }
}
