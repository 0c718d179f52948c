package com.sensorsdata.analytics.android.sdk;

/**
 * Stand-in for the Sensors Data analytics SDK (not served by the registry): the start options,
 * kept as given.
 */
public class SAConfigOptions {
    final String serverUrl;
    boolean javaScriptBridge;
    int autoTrackEventType;
    boolean log;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        javaScriptBridge = enable;
        return this;
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        log = enable;
        return this;
    }
}
