/*
 * Extends LoginPageConfig: its setters write the page's look into inherited fields, and each page
 * callback except onPageShown goes to the listener given at construction, with this config passed
 * along.
 */
package quicklogin;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.solvilix.biz.shanyan.LoginPageConfig;

/**
 * The one-click login page as the third-party account screen opens it: background, buttons, text
 * colour and the other-login text; its reports go to a QuickLoginListener.
 */
public class QuickLoginConfig extends LoginPageConfig {
    /**
     * Must not be null, because every reporting callback calls it without a check.
     */
    private final QuickLoginListener listener;

    public QuickLoginConfig(Activity activity, QuickLoginListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setOtherLoginText(String text) {
        otherLoginText = text;
    }

    public void setBackground(Drawable drawable) {
        background = drawable;
    }

    public void setButtonDrawables(Drawable close, Drawable login) {
        closeButton = close;
        loginButton = login;
    }

    /**
     * Stored in the inherited linkColor field.
     */
    public void setTextColor(int color) {
        linkColor = color;
    }

    /**
     * Showing the page is not reported to the listener.
     */
    @Override
    protected void onPageShown() {
    }

    @Override
    protected void onToken(String token) {
        listener.onVerifySuccess(this, token);
    }

    @Override
    protected void onFailed(int code, String message) {
        listener.onVerifyFailure(this, code, message);
    }

    @Override
    protected void onClosed() {
        listener.onCancel(this);
    }

    @Override
    protected void onOtherLogin() {
        listener.onOtherLogin(this);
    }
}
