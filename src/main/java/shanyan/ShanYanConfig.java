package shanyan;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.solvilix.biz.shanyan.LoginPageConfig;

/**
 * The one-click login page as the bind-phone screen opens it: login button, back, check box and
 * theme colour; its reports go to a ShanYanCallback.
 */
public class ShanYanConfig extends LoginPageConfig {
    /** The code onFailed gets when the user closed the page. */
    public static final int CODE_CLOSED = 3;

    private final ShanYanCallback callback;

    public ShanYanConfig(Activity activity, ShanYanCallback callback) {
        super(activity);
        this.callback = callback;
    }

    public void setLoginButtonBackground(Drawable drawable) {
        loginButton = drawable;
    }

    public void setBackEnabled(boolean enabled) {
        backEnabled = enabled;
    }

    public void setCheckBoxDrawables(Drawable checked, Drawable unchecked) {
        checkedBox = checked;
        uncheckedBox = unchecked;
    }

    public void setThemeColor(int color) {
        linkColor = color;
    }

    @Override
    protected void onPageShown() {
        callback.onShow(this);
    }

    @Override
    protected void onToken(String token) {
        callback.onTokenReceived(this, token);
    }

    @Override
    protected void onFailed(int code, String message) {
        callback.onFailed(this, code, message);
    }

    @Override
    protected void onClosed() {
        callback.onFailed(this, CODE_CLOSED, "closed by the user");
    }

    @Override
    protected void onOtherLogin() {
        callback.onSwitchToOtherLogin(this);
    }
}
