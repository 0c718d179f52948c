package com.solvilix.codetime.web;

import android.content.Context;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.storage.SharedPrefs;

import report.ErrorReporter;

import sysweb.SysWebEngine;

import tracking.EventLogger;

/**
 * Records the system WebView's Chromium version as an analytics event at most once per install. An
 * in-memory flag short-circuits repeat calls within a process, and a stored preference does the
 * same across launches.
 */
public class ChromiumVersionTracker {

    /**
     * Matches "Chrome/" followed by dot-separated digit groups; in a user agent containing
     * "Chrome/90.0.1 Mobile" the match is "Chrome/90.0.1", with the prefix included.
     */
    private static final Pattern userAgentPattern = Pattern.compile("Chrome/\\d+(" + "\\." + "\\d+)*");

    private static boolean initialized = false;

    public static void trackChromiumVersion(Context context) {
        // 只track一次,优先内存,其次持久化
        if (initialized) {
            return;
        }
        if (SharedPrefs.hasKey(context, "sys_chromium_already_track")) {
            initialized = true;
            return;
        }
        try {
            WebView sysWebView = new WebView(SysWebEngine.getWebViewContext(context));
            String sysWebViewUA = sysWebView.getSettings().getUserAgentString();
            // The throwaway WebView is destroyed as soon as its user agent string has been read.
            sysWebView.destroy();

            // get sys chromium version
            Matcher matcher = userAgentPattern.matcher(sysWebViewUA);
            // With no match nothing is sent, yet the run is still marked as done below.
            if (matcher.find()) {
                String sysChromiumVersion = matcher.group(0);
                EventLogger.getInstance()
                        .newEvent("codetime-syschromium")
                        .put("chromium_version", sysChromiumVersion)
                        .send();
            }
            // 标记已经track过一次
            initialized = true;
            SharedPrefs.putBoolean(context, "sys_chromium_already_track", true);
        } catch (Throwable t) {
            // On failure neither flag is set, so the next call tries again.
            ErrorReporter.report(t, "sys chromium version fail");
        }
    }
}
