package com.solvilix.biz.shanyan;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of ShanYan one-click login: once the user has accepted the privacy terms the SDK
 * starts with the app id. One-click login is enabled only when it was switched on here and the SDK
 * answered ready; the app name goes with each one-click login to the server, and the theme colour
 * dresses the login page.
 */
public class ShanyanInitializer implements BootModule {
    private static final int INIT_READY = 1022;

    private static volatile String appName;
    private static volatile boolean enabled;
    private static volatile int themeColor;

    private final String appId;
    private final String name;
    private final boolean enable;
    private final int color;

    public ShanyanInitializer(String appId, String appName, boolean enable, int themeColor) {
        this.appId = appId;
        this.name = appName;
        this.enable = enable;
        this.color = themeColor;
    }

    public static String getAppName() {
        return appName;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getThemeColor() {
        return themeColor;
    }

    @Override
    public void init(Context context) {
        appName = name;
        themeColor = color;
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        if (!enable) {
            return;
        }
        OneKeyLoginManager.getInstance().init(context, appId, new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                enabled = code == INIT_READY;
                Logger.info("ShanyanInitializer", "one-click login init: " + code + " " + result);
            }
        });
    }
}
