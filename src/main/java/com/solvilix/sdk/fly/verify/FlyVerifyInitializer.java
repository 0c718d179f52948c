package com.solvilix.sdk.fly.verify;

import android.content.Context;

import com.mob.MobSDK;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.PreVerifyCallback;
import log.Logger;
import modules.BootModule;

/**
 * Boot module of FlyVerify one-click login: once the user has accepted the privacy terms, the
 * grant is passed to the MobTech SDK, which starts with the app key and pre-verifies the number so
 * that a later login page opens at once. Nothing reads the theme colour yet.
 */
public class FlyVerifyInitializer implements BootModule {
    private final String appKey;

    public FlyVerifyInitializer(String appKey, int themeColor) {
        this.appKey = appKey;
    }

    @Override
    public void init(Context context) {
        Logger.info("FlyVerifyInitializer", "one-click verify waits for the privacy accept");
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        MobSDK.submitPolicyGrantResult(true);
        MobSDK.init(context, appKey);
        FlyVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete() {
                Logger.info("FlyVerifyInitializer", "pre-verify done");
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.info("FlyVerifyInitializer", "pre-verify failed: " + code + " " + message);
            }
        });
    }
}
