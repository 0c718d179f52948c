package com.networkbench.agent.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent, not served by a Maven registry: nothing is
 * sent to a collector here, so the agent keeps in memory, as one line each, its start with the
 * options given and every call reported to it.
 */
public class NBSAppAgent {
    private static final List<String> records = Collections.synchronizedList(new ArrayList<>());

    private final String licenseKey;
    private String redirectHost;
    private boolean locationServiceEnabled;
    private boolean httpEnabled;
    private int startOption;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /** Begins the agent's set-up with the app's licence key. */
    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent(key);
    }

    public NBSAppAgent setRedirectHost(String host) {
        redirectHost = host;
        return this;
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
        return this;
    }

    public NBSAppAgent setHttpEnabled(boolean enabled) {
        httpEnabled = enabled;
        return this;
    }

    public NBSAppAgent setStartOption(int option) {
        startOption = option;
        return this;
    }

    public void start(Context context) {
        record("start key=" + licenseKey + " host=" + redirectHost + " http=" + httpEnabled
                + " location=" + locationServiceEnabled + " option=" + startOption);
    }

    public static List<String> getRecords() {
        return new ArrayList<>(records);
    }

    public static void setUserIdentifier(String userIdentifier) {
        record("user " + userIdentifier);
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        record("breadcrumb " + breadcrumb);
    }

    public static void setCustomOnResumeEndIns(String log) {
        record("launchEnd " + log);
    }

    public static void setUserCrashMessage(String value, String key) {
        record("crashMessage " + key + "=" + value);
    }

    public static void beginTracer(String name) {
        record("beginTracer " + name);
    }

    public static void endTracer(String name) {
        record("endTracer " + name);
    }

    public static void onEvent(String eventId, String eventTag, Map<String, Object> eventProperties) {
        record("event " + eventId + " " + eventTag + " " + eventProperties);
    }

    public static void reportErrorWeb(String message, Map<String, Object> metaData, String stack, int type) {
        record("error " + type + " " + message + " " + metaData + " " + stack);
    }

    public static void enterAction(String action, int flag, String extra) {
        record("enterAction " + action + " " + flag + " " + extra);
    }

    public static void leaveAction(int flag, String extra) {
        record("leaveAction " + flag + " " + extra);
    }

    private static void record(String line) {
        records.add(line);
    }
}
