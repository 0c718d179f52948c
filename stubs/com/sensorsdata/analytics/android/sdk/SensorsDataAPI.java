package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the Sensors Data analytics SDK (not served by the registry): events are kept in
 * memory, and only once the SDK is started, as nothing is sent anywhere here.
 */
public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final JSONObject superProperties = new JSONObject();
    private volatile boolean started;
    private volatile SAConfigOptions options;

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    /** Starts recording; the server URL and options only matter to the real SDK. */
    public static void start() {
        INSTANCE.started = true;
    }

    /** Starts recording with the given options, which are kept. */
    public static void startWithConfigOptions(Context context, SAConfigOptions configOptions) {
        INSTANCE.options = configOptions;
        start();
    }

    /** Properties that the real SDK adds to every later event; kept here. */
    public void registerSuperProperties(JSONObject properties) {
        synchronized (superProperties) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    superProperties.put(key, properties.get(key));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    /** Records the install with its properties (such as the download channel). */
    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties.toString());
    }

    public void track(String event, String detail) {
        if (started) {
            events.add(detail == null ? event : event + " " + detail);
        }
    }

    public List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
