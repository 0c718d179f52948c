/*
 * Builds a full-screen custom login layout whose login button reports taps to the listener's
 * onLoginClicked, passing this view. The constructor sets the same privacy wording and login
 * button label on both primaryConfig and secondaryConfig, and createView labels the inflated
 * button with buttonText.
 */
package app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvilix.biz.shanyan.LoginIds;
import com.solvilix.biz.shanyan.LoginLayouts;

import click.SafeClickListener;
import loginui.LoginViewBase;

public final class OneClickLoginView extends LoginViewBase<OneClickLoginListener> {
    private CharSequence buttonText = "更换手机号";

    @Override
    protected View createView(Context activity) {
        // Inflating with a null parent keeps no layout params from the layout root, so
        // MATCH_PARENT params are set on the view explicitly below.
        View view = LayoutInflater.from(activity).inflate(LoginLayouts.layout_3rd_custom_login, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        TextView loginButton = (TextView) view.findViewById(LoginIds.bay_login);
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                OneClickLoginView.this.listener.onLoginClicked(OneClickLoginView.this);
            }
        });

        // buttonText is read only here, so setButtonText affects views built after the call, not
        // one already created.
        loginButton.setText(buttonText);

        return view;
    }

    public OneClickLoginView(Context activity, @NonNull OneClickLoginListener listener) {
        super(activity, listener);
        primaryConfig.setPrivacyText("登录注册代表同意", "和", "、", "、", "并使用本机号码登录注册");
        secondaryConfig.setPrivacyText("登录注册代表同意", "和", "、", "、", "并使用本机号码登录注册");
        primaryConfig.setLogBtnText("同意协议并一键登录");
        secondaryConfig.setLogBtnText("同意协议并一键登录");
    }

    public void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
    }
}
