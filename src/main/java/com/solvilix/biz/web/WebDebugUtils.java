package com.solvilix.biz.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Web-page debugging (inspecting the app's pages from desktop Chrome) is on in debuggable builds.
 */
public final class WebDebugUtils {

    private WebDebugUtils() {
    }

    public static boolean isEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
