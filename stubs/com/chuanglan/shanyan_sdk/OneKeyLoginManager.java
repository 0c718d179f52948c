package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.InitListener;

/**
 * Stand-in for the ShanYan (Chuanglan) one-click login SDK (not served by the registry). One-click
 * login needs a carrier's mobile network, which is not here, so init always answers that the
 * service is not available (any code other than 1022) and no login page can open.
 */
public class OneKeyLoginManager {
    public static final int INIT_FAILED = 1023;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        listener.getInitStatus(INIT_FAILED, "one-click login not available: no carrier network");
    }
}
