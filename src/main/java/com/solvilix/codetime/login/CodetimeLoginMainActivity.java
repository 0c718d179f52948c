/*
 * Shows the login screen with a WeChat button and a mobile button that opens the password login
 * screen, and completes one-key login from a verification token. onCreate builds the presenter,
 * inflates the layout and wires the buttons, then init creates the loading helper and prepares the
 * presenter, and only after that is a token left in the static savedToken consumed.
 * handleVerifyToken sends the token with the app name through the presenter and turns each
 * callback into an analytics event, a loading change and a toast, or into post-login navigation on
 * success. A token that arrives after destruction is parked in savedToken for the next instance.
 */
package com.solvilix.codetime.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.shanyan.ShanYanService;
import com.solvilix.codetime.R;

import tracking.LoginTracker;

import loginapi.LoginPresenter;
import loginapi.LoginPresenterImpl;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import loginflow.AgreementDialog;

import loading.LoadingHelper;
import loading.RetryListener;

import app.analytics.EventTracker;

public class CodetimeLoginMainActivity extends BizActivity {

    private LoadingHelper loadingHelper;

    private CheckBox agreementCheckBox;

    /**
     * Set only in onDestroy; handleVerifyToken checks it to decide whether to use the token now or
     * park it.
     */
    private boolean destroyed = false;

    /**
     * Static so that it outlives the instance that received it; the next onCreate reads it and
     * clears it.
     */
    private static String savedToken;

    private LoginPresenter presenter;

    private Context activityContext;

    private void loginWithWechat(){
        LoginTracker.trackLoginClick("wechat");
        startActivity(CodetimeThirdPartyLoginActivity.createIntent(this, 1));
    }

    /**
     * Must run after the presenter exists, since it calls prepare, and before any token handling,
     * since it creates loadingHelper.
     */
    private void init(){
        //set background
        Glide.with(this)
                .load(R.drawable.img_common_logo)
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The loaded logo becomes the background of the login view instead of
                        // being shown in an ImageView.
                        findViewById(R.id.login).setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });


        loadingHelper = LoadingHelper.create(this);
        util.ViewUtils.setupAgreementText(this, (TextView) findViewById(R.id.cl_agreement_tip));
        agreementCheckBox = findViewById(R.id.checkBox);
        presenter.prepare();
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CodetimeLoginMainActivity.class);
        // With both flags, an existing instance in the task is brought forward and the activities
        // above it are cleared, instead of a second login screen being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void loginWithPassword(){
        LoginTracker.trackLoginClick("password");
        startActivity(CodetimeLoginActivity.createIntent(this, 2));
    }

    //处理瞬验token
    private void handleVerifyToken(String token) {

        // Parks the token rather than touching views and the loading helper of a torn-down
        // activity.
        if(destroyed){
            logBridge("has destroy, save token");
            savedToken = token;
            return;
        }
        logBridge("handle j verify success");
        loadingHelper.startLoading();

        presenter.prepare();
        String appName = ShanYanService.getAppName();
        logBridge("app name: " + appName + " token: " + token);
        // Blocked and removed accounts call close on the loading helper, while the other failures
        // call stopLoading; the three HTTP-type failures share one event key.
        presenter.loginByOneKeyToken(appName, token, new LoginPresenter.LoginCallback() {
            @Override
            public void onFailure(Throwable t) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_ERROR");
                loadingHelper.stopLoading();
                showToast(error.ErrorMessageUtil.getMessage(t));
                log.Logger.error("O_O", t.getMessage());
            }

            @Override
            public void onBlocked(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_BLOCKED");
                loadingHelper.close();
                showToast(error.ErrorMessageUtil.getMessage(e));
            }

            @Override
            public void onAccountRemoved(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_ACCOUNT_REMOVED");
                loadingHelper.close();
                showToast(error.ErrorMessageUtil.getMessage(e));
            }

            @Override
            public void onHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                loadingHelper.stopLoading();
                showToast(error.ErrorMessageUtil.getMessage(e));
            }

            @Override
            public void onResponseError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                loadingHelper.stopLoading();
                showToast(error.ErrorMessageUtil.getMessage(e));
            }

            @Override
            public void onRequestError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                loadingHelper.stopLoading();
                showToast(error.ErrorMessageUtil.getMessage(e));
            }

            @Override
            @SuppressLint("RestrictedApi")
            public void onSuccess(UserV3 userV3) {
                // On success only navigation happens; loading is not stopped here.
                login.LoginNavigator.navigateAfterLogin(CodetimeLoginMainActivity.this);
            }
        });

    }

    private void checkAgreementThenWechat() {

        Runnable loginAction = ()->{
            loginWithWechat();
        };
        // WeChat login goes ahead directly only if the agreement box is ticked; otherwise it waits
        // for the dialog.
        if (agreementCheckBox.isChecked()) {
            loginAction.run();
        } else {
            AgreementDialog.show(this, new AgreementDialog.Callback() {
                @Override
                public void onDisagree() {
                }

                @Override
                public void onAgree() {
                    agreementCheckBox.setChecked(true);
                    loginAction.run();
                }
            }, Color.parseColor("#558dff"), Color.parseColor("#558dff"));
        }
    }

    private static void logBridge(String message){
        log.Logger.info("LoginBridge", message);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // Back simply finishes this screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new LoginPresenterImpl(this);
        activityContext = this;
        // The theme is applied before setContentView so the inflated views pick it up.
        setTheme(R.style.LoginTheme);
        setContentView(R.layout.activity_login_cl);
        findViewById(R.id.cl_wx_login).setOnClickListener(v->{
            checkAgreementThenWechat();
        });
        findViewById(R.id.cl_mobile_login).setOnClickListener(v->{
            loginWithPassword();
        });
    LoginTracker.trackPageView("home");
    init();
        if(!TextUtils.isEmpty(savedToken)){
            logBridge("has last token");
            // The token is copied and savedToken cleared before use, so a parked token is consumed
            // once even if this screen is recreated again.
            String token = savedToken;
            savedToken = null;
            // The retry listener keeps the local copy, so a retry resends the same token after
            // savedToken is already null.
            loadingHelper.setOnRetryListener(new RetryListener() {
                @Override
                public void onRetry() {
                    handleVerifyToken(token);
                }
            });
            handleVerifyToken(token);

        }
    }

    @Override
    protected void onDestroy() {
        // Flag set before super.onDestroy, so a token that arrives later goes to savedToken.
        destroyed = true;
        super.onDestroy();
    }
}
