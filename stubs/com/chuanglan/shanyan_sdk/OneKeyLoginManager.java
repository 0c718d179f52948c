package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Stand-in for the ShanYan (Chuanglan) one-click login SDK (not served by the registry). One-click
 * login needs a carrier's mobile network, which is not here, so init always answers that the
 * service is not available (any code other than 1022) and no login page can open, unless a test
 * makes it available. An open login page answers that the user closed it (1011), unless a test has
 * set its next answer.
 */
public class OneKeyLoginManager {
    public static final int INIT_FAILED = 1023;
    private static final int INIT_READY = 1022;
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_USER_CANCEL = 1011;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    private boolean available;
    private int nextCode = CODE_USER_CANCEL;
    private String nextResult = "user closed the login page";
    private ShanYanUIConfig themeConfig;
    private OneKeyLoginListener openPage;

    /** For tests: init answers ready, as on a device with a carrier network. */
    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** For tests: the next login page answers this (1000 with {"token": ...} signs in). */
    public void setNextLoginResult(int code, String result) {
        nextCode = code;
        nextResult = result;
    }

    /** For tests: the next login page stays open with no answer, as while the user looks at it. */
    public void keepNextPageOpen() {
        nextCode = 0;
    }

    public void init(Context context, String appId, InitListener listener) {
        if (available) {
            listener.getInitStatus(INIT_READY, "ready");
        } else {
            listener.getInitStatus(INIT_FAILED, "one-click login not available: no carrier network");
        }
    }

    /** The look of the next login page; the landscape one is kept by the real SDK only. */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        themeConfig = portrait;
    }

    /** The look of the login page, with the app's views on it; a test clicks them as a user would. */
    public ShanYanUIConfig getAuthThemeConfig() {
        return themeConfig;
    }

    /**
     * Opens the login page. Each set answer serves one page, then pages answer cancelled again; the
     * answer arrives on the main thread after this returns.
     */
    public void openLoginAuth(boolean finishOnSuccess, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (!available) {
            openListener.getOpenLoginAuthStatus(INIT_FAILED, "one-click login not available: no carrier network");
            return;
        }
        openPage = loginListener;
        openListener.getOpenLoginAuthStatus(CODE_SUCCESS, "login page opened");
        final int code = nextCode;
        final String result = nextResult;
        nextCode = CODE_USER_CANCEL;
        nextResult = "user closed the login page";
        if (code == 0) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A page closed by the app before the answer gives none.
                if (openPage == loginListener) {
                    openPage = null;
                    loginListener.getOneKeyLoginStatus(code, result);
                }
            }
        });
    }

    public void finishAuthActivity() {
        openPage = null;
    }
}
