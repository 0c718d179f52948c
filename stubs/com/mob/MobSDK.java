package com.mob;

import android.content.Context;

/**
 * Stand-in for MobTech's MobSDK base (not served by the registry), on which its sharing and
 * FlyVerify SDKs run: it records the user's privacy grant and the app key in memory.
 */
public class MobSDK {
    private static volatile boolean policyGranted;
    private static volatile String appKey;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context, String key) {
        appKey = key;
    }
}
