package com.sensorsdata.analytics.android.sdk;

/**
 * Stand-in for the Sensors Data analytics SDK (not served by the registry): the flags of the
 * events it tracks by itself.
 */
public final class SensorsAnalyticsAutoTrackEventType {
    public static final int APP_START = 1;
    public static final int APP_END = 1 << 1;
    public static final int APP_CLICK = 1 << 2;
    public static final int APP_VIEW_SCREEN = 1 << 3;

    private SensorsAnalyticsAutoTrackEventType() {
    }
}
