package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent: the hooks its build plugin puts around the
 * Application's start to time it for the collector. Nothing is collected here, so they do nothing.
 */
public class NBSAppInstrumentation {

    public static void attachBaseContextBeginIns(Context base) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }
}
