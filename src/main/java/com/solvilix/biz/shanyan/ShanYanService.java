package com.solvilix.biz.shanyan;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.OneClickLoginListener;
import app.login.OneClickLoginView;

/**
 * ShanYan one-click login for the screens: whether it is on, the app name the server checks its
 * tokens with, and the login page, which shows a OneClickLoginView for the other ways to log in.
 */
public final class ShanYanService {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_USER_CANCEL = 1011;

    private static LoginPageConfig openPage;

    private ShanYanService() {
    }

    public static String getAppName() {
        return ShanyanInitializer.getAppName();
    }

    /** On when ShanyanInitializer switched it on and the SDK answered ready. */
    public static boolean isEnabled() {
        return ShanyanInitializer.isEnabled();
    }

    /** Opens the login page dressed by config, which then gets the page's reports. */
    public static void openLoginPage(final LoginPageConfig config) {
        OneClickLoginView view = new OneClickLoginView(config.activity, new OneClickLoginListener() {
            @Override
            public void onLoginClicked(OneClickLoginView view) {
                config.onOtherLogin();
            }
        });
        config.applyTo(view);
        view.install();
        openPage = config;
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (code == CODE_SUCCESS) {
                    config.onPageShown();
                } else {
                    openPage = null;
                    config.onFailed(LoginPageConfig.CODE_UNAVAILABLE, result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                openPage = null;
                if (code == CODE_USER_CANCEL) {
                    config.onClosed();
                } else if (code == CODE_SUCCESS) {
                    try {
                        config.onToken(new JSONObject(result).getString("token"));
                    } catch (JSONException e) {
                        config.onFailed(LoginPageConfig.CODE_FAILED, result);
                    }
                } else {
                    config.onFailed(LoginPageConfig.CODE_FAILED, result);
                }
            }
        });
    }

    /** Closes the page if it is the one config opened. */
    public static void closeLoginPage(LoginPageConfig config) {
        if (openPage == config) {
            openPage = null;
            OneKeyLoginManager.getInstance().finishAuthActivity();
        }
    }
}
