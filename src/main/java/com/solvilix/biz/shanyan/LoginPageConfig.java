package com.solvilix.biz.shanyan;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import app.login.OneClickLoginView;

/**
 * One opening of the one-click login page: its look, set by the screen that opens it, and what the
 * page reports back, which each subclass hands to its screen's listener. A failure's code is 1 when
 * the page could not open (the service is unavailable) and 2 when the login itself failed.
 */
public abstract class LoginPageConfig {
    public static final int CODE_UNAVAILABLE = 1;
    public static final int CODE_FAILED = 2;

    protected final Activity activity;
    protected Drawable background;
    protected Drawable loginButton;
    protected Drawable closeButton;
    protected Drawable checkedBox;
    protected Drawable uncheckedBox;
    protected boolean backEnabled = true;
    protected int linkColor = 0xFF558DFF;
    protected String otherLoginText;

    protected LoginPageConfig(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onPageShown();

    protected abstract void onToken(String token);

    protected abstract void onFailed(int code, String message);

    /** The user closed the page. */
    protected abstract void onClosed();

    /** The user chose another way to log in. */
    protected abstract void onOtherLogin();

    /** Dresses the page and the app's view on it. */
    void applyTo(OneClickLoginView view) {
        if (otherLoginText != null) {
            view.setButtonText(otherLoginText);
        }
        style(view.primaryConfig);
        style(view.secondaryConfig);
    }

    private void style(ShanYanUIConfig.Builder builder) {
        builder.setAuthBGImgPath(background)
                .setLogBtnImgPath(loginButton)
                .setNavReturnImgPath(closeButton)
                .setNavReturnImgHidden(!backEnabled)
                .setCheckedImgPath(checkedBox)
                .setUncheckedImgPath(uncheckedBox)
                .setAppPrivacyColor(0xFF999999, linkColor);
    }
}
