package com.sensorsdata.analytics.android.sdk;

/**
 * Stand-in for the Sensors Data analytics SDK (not served by the registry): its log, which prints
 * a caught exception's stack trace.
 */
public class SALog {

    public static void printStackTrace(Exception e) {
        e.printStackTrace();
    }
}
