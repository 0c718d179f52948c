/*
 * Binds a phone number to the signed-in account and finishes with RESULT_OK once a phone is bound
 * or one is found already linked. onCreate wires the views and calls init, which fetches the user
 * detail. If no phone is linked, loadAbTestPlan sets backEnabled and then opens the one-click page
 * through showShanYanLogin. A token from that page goes to createAccountByToken, while several
 * failure paths call fallbackToSmsVerify to show the manual form driven by sendSmsCode and
 * submitBindPhone. loadingHelper's retry listener is replaced at each stage, so a retry repeats
 * the step that last failed.
 */
package com.solvilix.codetime.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.SmsCountDownTimer;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSocial;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.shanyan.ShanYanService;
import com.solvilix.codetime.common.model.AbTestPlan;
import com.trello.rxlifecycle.ActivityEvent;

import abtest.AbTestApi;
import account.AccountHelper;
import account.AccountHelperImpl;
import account.BindPhoneApi;
import account.BindPhoneApiImpl;
import rx.functions.Func1;
import log.Logger;
import rx.android.schedulers.AndroidSchedulers;
import shanyan.ShanYanCallback;
import shanyan.ShanYanConfig;
import stats.BindPhoneStats;
import loading.LoadingHelper;
import loading.RetryListener;
import app.analytics.EventTracker;
import error.ErrorMessageUtil;
import util.ViewUtils;
import widget.PhoneNumberTextWatcher;

import rx.schedulers.Schedulers;

/**
 * The activity itself is the click listener for skip, submit, send and back, and a text watcher on
 * both inputs so it can keep the submit button's enabled state current.
 */
public class CodetimeBindPhoneActivity extends CodetimeBaseSocialActivity implements View.OnClickListener, TextWatcher {

    private View skipView;
    private Button submitButton;
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendSmsButton;

    /**
     * Started when an SMS is requested, reset when that request fails, and cancelled in onDestroy.
     */
    private SmsCountDownTimer countDownTimer;
    /**
     * Switches the screen between loading, failure and content states, and its retry listener is
     * swapped as the flow moves from init to the plan, then to the token bind.
     */
    private LoadingHelper loadingHelper;

    private View backView;

    private CheckBox agreementCheckBox;
    private AccountHelper accountHelper;
    private BindPhoneApi accountApi;

    /**
     * Stays true until the plan arrives, then is true only for plan "A". It gates the back key and
     * decides how onFailed handles code 3.
     */
    private boolean backEnabled = true;

    /**
     * Fetches the test plan and turns any error, null or unknown value into
     * AbTestPlan.createDefault(), so the view setup in onSuccess runs from one normalised plan.
     */
    private void loadAbTestPlan() {
        AbTestApi.getInstance(this)
                .fetchTestPlan("bqpaln")
                .onErrorReturn(new Func1<Throwable, AbTestPlan>() {
                    @Override
                    public AbTestPlan call(Throwable throwable) {
                        return AbTestPlan.createDefault();
                    }
                })
                .map(new Func1<AbTestPlan, AbTestPlan>() {
                    @Override
                    public AbTestPlan call(AbTestPlan testPlan) {
                        if (testPlan == null) {
                            return AbTestPlan.createDefault();
                        }
                        if (TextUtils.equals(testPlan.userTestPlan, "A") ||
                                TextUtils.equals(testPlan.userTestPlan, "B")) {
                            return testPlan;
                        }
                        return AbTestPlan.createDefault();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SBRespHandler<AbTestPlan>() {
                    @Override
                    public void onSuccess(final AbTestPlan testPlan) {
                        // Plan "B" gives backEnabled false, which hides back and skip, and
                        // onBackPressed then ignores the back key.
                        backEnabled = TextUtils.equals(testPlan.userTestPlan, "A");
                        backView.setVisibility(backEnabled ? View.VISIBLE : View.GONE);
                        skipView.setVisibility(backEnabled ? View.VISIBLE : View.GONE);

                        // From here on, a retry reopens the one-click page with the same plan
                        // instead of fetching the user detail again.
                        loadingHelper.setOnRetryListener(new RetryListener() {
                            @Override
                            public void onRetry() {
                                showShanYanLogin(testPlan.userTestPlan);
                            }
                        });
                        showShanYanLogin(testPlan.userTestPlan);

                    }

                    @Override
                    public void onFailure(RespException ex) {
                        // Shows the failure state so the user can retry. The error goes to
                        // handleRespException first, and the raw message is shown only when that
                        // call reports it was not handled.
                        EventTracker.track("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                        loadingHelper.showFailure();
                        if (!handleRespException(ex)) {
                            showMessage(ex.getMessage());
                        }
                    }
                });

    }

    /**
     * Builds the launch intent and stores fromLoginCheck under "KEY_IS_LOGIN_CHECK".
     */
    public static Intent newIntent(Context context, boolean fromLoginCheck) {
        Intent intent = new Intent(context, CodetimeBindPhoneActivity.class);
        intent.putExtra("KEY_IS_LOGIN_CHECK", fromLoginCheck);
        return intent;
    }

    /**
     * Returns digits only when the formatted text is exactly 13 characters, then strips every
     * Unicode separator. For example, "138 1234 5678" becomes "13812345678", while any other
     * length gives null, which callers treat as missing.
     */
    private String getPhoneNumber() {
        Editable s = phoneInput.getText();
        if (s == null) {
            return null;
        }
        // the formatted input holds 11 digits and two separator spaces
        if (s.toString().length() != 13) {
            return null;
        }
        return s.toString().replaceAll("\\p{Z}+", "");
    }

    /**
     * Returns null for both null and empty text, so one TextUtils.isEmpty check in the caller
     * covers both cases.
     */
    private String getVerifyCode() {
        Editable s = codeInput.getText();
        if (s == null) {
            return null;
        }
        if (s.toString().length() == 0) {
            return null;
        }
        return s.toString();
    }

    /**
     * Records that the code form was shown and replaces the loading or failure state with the
     * manual form.
     */
    private void fallbackToSmsVerify() {
        BindPhoneStats.trackShow("verification_code");
        loadingHelper.showContent();
    }

    /**
     * Checks run in a fixed order (agreement, phone, then code), and each failed check returns
     * before any network call or progress dialog.
     */
    private void submitBindPhone() {
        if (!isAgreementChecked()) return;

        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入11位的手机号码哦！");
            return;
        }
        String code = getVerifyCode();
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码哦！");
            return;
        }
        logDebug("start bind");
        showProgressDialog();
        // Every callback dismisses the progress dialog. Only onBound sets RESULT_OK and finishes,
        // so after any failure the user stays on the form with the inputs intact and can submit
        // again.
        accountApi.bindPhone(phone, code, new BindPhoneApi.BindPhoneCallback() {
            @Override
            public void onBlocked(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logDebug("bind failure");
                dismissProgressDialog();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onAccountRemoved(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logDebug("bind failure");
                dismissProgressDialog();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onHttpError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logDebug("bind failure");
                dismissProgressDialog();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onServerError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logDebug("bind failure");
                dismissProgressDialog();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onOtherHttpError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logDebug("bind failure");
                dismissProgressDialog();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onBound(UserV3 data) {
                BindPhoneStats.trackSuccess("verification_code");
                logDebug("bind success");
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_PHONE_FAIL");
                logDebug("bind failure");
                dismissProgressDialog();
                showMessage(ErrorMessageUtil.getMessage(ex));
                // Throwables are logged in addition to the message shown, unlike the typed
                // response errors above.
                Logger.error("O_O", ex.getMessage());
            }
        });

    }

    /**
     * Binds the phone using the one-click token and the app name. Failure outcomes differ: blocked
     * or removed accounts close the screen without setting a result, an HTTP error drops to the
     * manual form, and the remaining errors show the failure state, where retry resends the same
     * token.
     */
    private void createAccountByToken(final String token) {
        String appName = ShanYanService.getAppName();
        logDebug("app name: " + appName);
        loadingHelper.showLoading();
        accountApi.bindPhoneByToken(appName, token, new BindPhoneApi.TokenBindCallback() {
            @Override
            public void onBlocked(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_BLOCKED");
                showMessage(ErrorMessageUtil.getMessage(ex));
                finish();
            }

            @Override
            public void onAccountRemoved(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_ACCOUNT_REMOVED");
                showMessage(ErrorMessageUtil.getMessage(ex));
                finish();
            }

            @Override
            public void onHttpError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                // This path reveals the SMS form instead of offering a retry, so the user can
                // still bind by code.
                fallbackToSmsVerify();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onServerError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                // The failure state here leads back to the retry listener set in onTokenReceived,
                // which calls this method again with the same token.
                loadingHelper.showFailure();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onOtherHttpError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                loadingHelper.showFailure();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onBound(UserV3 data) {
                BindPhoneStats.trackSuccess("shanyan");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Throwable ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_ERROR");
                loadingHelper.showFailure();
                showMessage(ErrorMessageUtil.getMessage(ex));
                Logger.error("O_O", ex.getMessage());
            }
        });
    }

    /**
     * Shares the agreement and phone checks with submitBindPhone, but not the code check, because
     * a code is only needed for the bind.
     */
    private void sendSmsCode() {
        if (!isAgreementChecked()) return;

        String phone = getPhoneNumber();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入11位的手机号码哦！");
            return;
        }
        // The countdown starts before the request returns. Each failure callback resets it so the
        // user can ask again at once, while success leaves it running.
        countDownTimer.startCountDown();
        accountApi.sendSmsCode(phone, new BindPhoneApi.SendSmsCallback() {

            @Override
            public void onHttpError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                logDebug("send sms failure");
                countDownTimer.resetCountDown();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onServerError(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                logDebug("send sms failure");
                countDownTimer.resetCountDown();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onFailure(Throwable ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                logDebug("send sms failure");
                countDownTimer.resetCountDown();
                showMessage(ErrorMessageUtil.getMessage(ex));
                Logger.error("O_O", ex.getMessage());
            }

            @Override
            public void onSuccess() {
                logDebug("send sms success");
            }
        });
    }

    /**
     * Sends every message under the "BindPhone" tag.
     */
    private static void logDebug(String message) {
        Logger.debug("BindPhone", message);
    }

    /**
     * Both sendSmsCode and submitBindPhone call this first, so nothing is sent until the box is
     * ticked. When it is unticked, the user sees the toast and the method returns false.
     */
    private boolean isAgreementChecked() {
        if (!agreementCheckBox.isChecked()) {
            showToast("请先勾选同意《用户使用协议》和《隐私政策》");
            return false;
        }
        return true;
    }

    /**
     * Shows loading, then either goes straight to the manual form when the service is disabled, or
     * builds a config with the callbacks below and opens the one-click page.
     */
    private void showShanYanLogin(final String userTestPlan) {
        boolean enable = ShanYanService.isEnabled();
        logDebug("render, jservice enable: " + enable);
        loadingHelper.showLoading();
        if (!enable) {
            EventTracker.track("LoginError", "LOGIN_ERROR_BIND_J_VERIFY_NOT_ENABLE");
            fallbackToSmsVerify();
            return;
        }
        final ShanYanConfig helper = new ShanYanConfig(this,
                new ShanYanCallback() {
                    // set once the user chose another login way on the one-click page
                    private boolean handled = false;

                    @Override
                    public void onSwitchToOtherLogin(ShanYanConfig helper) {
                        // The flag is set before fallbackToSmsVerify, so a later onFailed with
                        // code 3 returns early instead of also running the cancel path.
                        handled = true;
                        ShanYanService.closeLoginPage(helper);
                        fallbackToSmsVerify();
                    }

                    @Override
                    public void onFailed(ShanYanConfig helper, int code, String msg) {
                        // Code 1 drops to the manual form. For other codes, code 3 after a switch
                        // does nothing, code 3 with back disabled shows the form, and anything
                        // else cancels. For example, plan "B" with code 3 and no switch ends on
                        // the form, while plan "A" with code 3 finishes with RESULT_CANCELED.
                        if (code == 1) {
                            EventTracker.track("LoginError", "LOGIN_ERROR_BIND_J_VERIFY_SERVICE_UNAVAILABLE");
                            logDebug("on service unavailable");
                            fallbackToSmsVerify();
                        } else {
                            EventTracker.track("LoginError", "LOGIN_ERROR_BIND_J_VERIFY_FAIL");
                            if (code == 3 && handled) {
                                return;
                            }
                            if (code == 3 &&
                                !backEnabled) {
                                fallbackToSmsVerify();
                                return;
                            }
                            BindPhoneStats.trackCancel("shanyan");
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }

                    @Override
                    public void onShow(ShanYanConfig helper) {
                        BindPhoneStats.trackShow("shanyan");
                    }

                    @Override
                    public void onTokenReceived(final ShanYanConfig helper, final String token) {
                        // If the bind fails, retry reuses this token rather than reopening the
                        // page.
                        loadingHelper.setOnRetryListener(new RetryListener() {
                            @Override
                            public void onRetry() {
                                createAccountByToken(token);
                            }
                        });
                        createAccountByToken(token);
                    }
                });
        helper.setLoginButtonBackground(ContextCompat.getDrawable(this, 2131230824));
        // Back is offered on the one-click page only for plan "A", the same rule that sets
        // backEnabled.
        helper.setBackEnabled("A".equals(userTestPlan));
        helper.setCheckBoxDrawables(ContextCompat.getDrawable(this, 2131231640),
                ContextCompat.getDrawable(this, 2131231646));
        helper.setThemeColor(0xFF558DFF);
        ShanYanService.openLoginPage(helper);
    }

    /**
     * Places the toast half the screen height below the top. On a display 1920 pixels tall, the
     * offset is 960.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        toast.setGravity(Gravity.TOP, 0, screenSize.y / 2);
        toast.show();
    }

    /**
     * Fetches the user detail. Any social entry whose providerName is "phone" means a phone is
     * already bound, so the screen finishes with RESULT_OK without loading the plan. With no such
     * entry, including an empty list, the plan is loaded next.
     */
    private void init() {
        logDebug("init");
        loadingHelper.showLoading();
        accountApi.fetchUserDetail(new BindPhoneApi.UserDetailCallback() {
            @Override
            public void onBlocked(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                loadingHelper.showFailure();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onAccountRemoved(com.solvilix.base.http.resp.v3.RespException ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                loadingHelper.showFailure();
                showMessage(ErrorMessageUtil.getMessage(ex));
            }

            @Override
            public void onUserDetail(UserDetail user) {
                for (UserSocial userSocial : user.socials) {
                    if (TextUtils.equals(userSocial.providerName, "phone")) {
                        logDebug("find phone");
                        setResult(RESULT_OK);
                        finish();
                        return;
                    }
                }
                loadAbTestPlan();

            }


            @Override
            public void onFailure(Throwable ex) {
                EventTracker.track("LoginError", "LOGIN_ERROR_GET_USER_FOR_BIND_PHONE_FAIL");
                // All failures here show the failure state, and the retry listener set in onCreate
                // runs init again.
                loadingHelper.showFailure();
                showMessage(ErrorMessageUtil.getMessage(ex));
                Logger.error("O_O", ex.getMessage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // accountApi must exist before init runs at the end of onCreate, because every network
        // step goes through it.
        accountHelper = new AccountHelperImpl(this);
        accountApi = new BindPhoneApiImpl(this);

        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(2131951856);

        setContentView(2131558428);

        skipView = findViewById(2131363135);
        submitButton = (Button) findViewById(2131362305);
        phoneInput = (EditText) findViewById(2131362320);
        codeInput = (EditText) findViewById(2131362321);
        sendSmsButton = (Button) findViewById(2131362048);
        backView = findViewById(2131361928);

        submitButton.setBackground(getResources().getDrawable(2131230824));
        sendSmsButton.setBackground(getResources().getDrawable(2131230825));
        sendSmsButton.setTextColor(getResources().getColor(2131100192));

        skipView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        // Two watchers sit on the phone field: this activity updates the submit button, and
        // PhoneNumberTextWatcher formats the text, which produces the 13-character form that
        // getPhoneNumber expects.
        phoneInput.addTextChangedListener(this);
        phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(phoneInput));
        codeInput.addTextChangedListener(this);

        // Counts down 60 seconds in 1-second ticks on the send button.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1 * 1000, sendSmsButton, this);

        // The helper is attached before init because init calls showLoading at once.
        loadingHelper = LoadingHelper.attach(this);

        // The first retry listener repeats the user-detail fetch. loadAbTestPlan and
        // onTokenReceived replace it later.
        loadingHelper.setOnRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                init();
            }
        });

        ViewUtils.setCursorDrawable(phoneInput, ContextCompat.getDrawable(this, 2131231648));
        ViewUtils.setCursorDrawable(codeInput, ContextCompat.getDrawable(this, 2131231648));

        TextView textView = (TextView) findViewById(2131363454);
        ViewUtils.setupAgreementText(this, textView);

        agreementCheckBox = (CheckBox) findViewById(2131362073);
        agreementCheckBox.setButtonDrawable(2131231642);

        // Runs last, after every view, listener and helper that the callbacks touch has been set
        // up.
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no ticks reach the button after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancelCountDown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key and the on-screen back view both come through here, so both are ignored
        // when the plan hides back.
        if (!backEnabled) return;

        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Skip records a cancel and finishes without setting a result. Whichever branch runs, the
        // click is passed on to the tracking helper at the end.
        if (v == skipView) {
            logDebug("on skip clicked");
            BindPhoneStats.trackCancel("verification_code");
            finish();
        } else if (v == submitButton) {
            logDebug("enter");
            submitBindPhone();
        } else if (v == sendSmsButton) {
            logDebug("send sms");
            sendSmsCode();
        } else if (v == backView) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after edits to either field. Submit is enabled only when the code is non-empty and
        // the phone text has exactly 13 characters, the same length rule as getPhoneNumber. For
        // example, "138 1234 5678" with "1234" enables it, while "138 1234 567" does not.
        Editable c = codeInput.getText();
        Editable p = phoneInput.getText();
        submitButton.setEnabled(c != null && p != null && c.length() > 0 && p.length() == 13);
    }
}
