package com.solvilix.lib.hiddenapi;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Lifts the non-SDK interface limits (API 28 and up) for this process by exempting every
 * signature in the runtime.
 */
public class HiddenApiCompat {

    public static void enable(Context context) {
        try {
            Class<?> runtime = Class.forName("dalvik.system.VMRuntime");
            Method getRuntime = runtime.getDeclaredMethod("getRuntime");
            Method exempt = runtime.getDeclaredMethod("setHiddenApiExemptions", String[].class);
            exempt.invoke(getRuntime.invoke(null), (Object) new String[]{"L"});
        } catch (Throwable e) {
            Log.w("HiddenApiCompat", "hidden api limits stay", e);
        }
    }
}
