package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush (Jiguang) push SDK, not served by the registry: it records the set-up in
 * memory. Nothing registers with the push server here, so the registration id stays empty, as the
 * real SDK's does until its server has answered.
 */
public class JPushInterface {
    private static volatile boolean debugMode;
    private static volatile String channel;
    private static volatile boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setChannel(Context context, String appChannel) {
        channel = appChannel;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
