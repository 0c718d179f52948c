// Stand-in for the Sensors Data SDK's push auto-tracking hook (not served by the registry).
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Service;
import android.content.Intent;

/**
 * The SDK's build plugin puts this call at the top of each Service.onStartCommand, so that a
 * service started from a push notification's click is tracked. No push notification opens a
 * service here, so there is nothing to track.
 */
public class PushAutoTrackHelper {

    public static void onServiceStartCommand(Service service, Intent intent, int flags, int startId) {
    }
}
