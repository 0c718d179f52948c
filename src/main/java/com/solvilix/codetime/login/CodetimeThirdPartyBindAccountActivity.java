/*
 * Links an account from another app to a local account, starting from an app name and an access
 * token passed in the intent. It first asks the account manager whether that token is already
 * bound, then finishes, creates a new account, or binds an existing one after the user signs in.
 * Sign-in goes through the ShanYanService quick-login page when it is enabled, or through
 * CodetimeLoginActivity started for result with request code 521, and both paths end in
 * bindAccount with session cookies. The Token from the unbound query is the shared state that
 * createAccount and bindAccount need, and it is kept across recreation in the saved instance
 * state. One LoadingHelper serves every step, and several steps replace its retry action so that a
 * retry repeats the most recent request.
 */
package com.solvilix.codetime.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.shanyan.ShanYanService;
import com.solvilix.codetime.R;

import click.SafeClickListener;
import error.ErrorMessageUtil;
import log.Logger;
import loading.LoadingHelper;
import loading.RetryListener;
import quicklogin.QuickLoginConfig;
import quicklogin.QuickLoginListener;
import thirdbind.ThirdPartyAccountManager;
import thirdbind.ThirdPartyAccountManagerImpl;
import thirdbind.ThirdPartyAuthHelper;
import thirdbind.ThirdPartyAuthHelperImpl;
import app.analytics.EventTracker;

import java.util.List;

public class CodetimeThirdPartyBindAccountActivity extends CodetimeBaseSocialActivity {

    /**
     * Performs the query, create, quick-login and bind requests; reset() is called before create
     * and quick-login requests and again between quick-login success and the bind.
     */
    private ThirdPartyAccountManager accountManager;
    /**
     * Set only from an unbound query result or from saved state. Its token string is the
     * credential sent by createAccount and bindAccount, which both refuse to run while it is null,
     * and once it is set queryAccount skips the network query.
     */
    private Token token;
    /**
     * Comes from the app_name extra and is sent with create and bind requests; loginWithJToken
     * uses a separate local app name from ShanYanService instead.
     */
    private String appName;
    private ThirdPartyAuthHelper authHelper;
    /**
     * Shared progress UI whose retry action is set in onCreate, on quick-login verification and on
     * quick-login success, so a retry repeats whichever of those steps set it last.
     */
    private LoadingHelper loadingDialog;


    /**
     * Called when the query finds the external token unbound: it stores the returned Token so
     * onSaveInstanceState can keep it, then goes straight to account creation without waiting for
     * a button press.
     */
    private void handleToken(Token result) {
        logDebug("bind account");
        token = result;
        createAccount();
    }

    /**
     * Uses the same 3rdBind tag as logDebug and logError, so the whole flow can be filtered
     * together.
     */
    private static void logInfo(String msg) {
        Logger.info("3rdBind", msg);
    }

    private static void logError(String msg, Throwable throwable) {
        Logger.error("3rdBind", msg, throwable);
    }

    /**
     * Supplies the layout's toolbar to the base class.
     */
    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logDebug("on activity result: " + requestCode + " result code: " + resultCode);
        // 521 is the request code used by startLogin and onOtherLogin; results for any other code
        // are only logged.
        if (requestCode == 521) {
            handleLoginResult(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authHelper = new ThirdPartyAuthHelperImpl(this);
        accountManager = new ThirdPartyAccountManagerImpl(this);
        setContentView(R.layout.codetime_activity_third_login);
        final Intent intent = getIntent();
        // A missing intent, app_name or token extra finishes with no result set, which the caller
        // receives as RESULT_CANCELED; loadingDialog is still null on these exits.
        if (intent == null) {
            finish();
            return;
        }
        appName = intent.getStringExtra("app_name");
        if (TextUtils.isEmpty(appName)) {
            finish();
            return;
        }
        final String tokenExtra = intent.getStringExtra("token");
        if (TextUtils.isEmpty(tokenExtra)) {
            finish();
            return;
        }
        logDebug("bind 3rd");
        loadingDialog = LoadingHelper.create(this);
        loadingDialog.setMessage("\u52A0\u8f7D\u4e2D...");
        // Until a later quick-login step replaces it, retry repeats the initial account query with
        // the same extras.
        loadingDialog.setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                queryAccount(appName, tokenExtra);
            }
        });
        View butCreate = findViewById(R.id.codetime_third_create_account);
        View butLogin = findViewById(R.id.codetime_third_quick_login);
        // createAccount needs the token from the query; pressed before the query returns one, it
        // only logs a warning.
        butCreate.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                createAccount();
            }
        });
        butLogin.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                quickLogin();
            }
        });
        // On a fresh start there is no saved token, so the query runs. After recreation the token
        // is read here because onRestoreInstanceState runs only after onCreate, and the
        // queryAccount call that follows then returns at once.
        if (savedInstanceState == null || !savedInstanceState.containsKey("token")) {
            queryAccount(appName, tokenExtra);
            return;
        }
        logDebug("saved token, read");
        token = Model.fromJson(savedInstanceState.getString("token"), Token.class);
        queryAccount(appName, tokenExtra);
    }

    /**
     * Returns without a request whenever a token is already held. Otherwise it shows loading and
     * routes the answer: unbound yields a Token for handleToken, an existing binding finishes with
     * RESULT_OK (-1), and each error path tracks an event and finishes with RESULT_CANCELED (0).
     */
    private void queryAccount(String appName, String appAccessToken) {
        if (token != null) {
            logDebug("has previous saved token");
            return;
        }
        logDebug("init");
        loadingDialog.showLoading();
        accountManager.queryAccount(appName, appAccessToken, new ThirdPartyAccountManager.QueryCallback() {
            @Override
            public void onUnbound(Token token) {
                handleToken(token);
            }

            // Blocked and removed accounts both toast the server message and close with
            // RESULT_CANCELED; only the tracked event name differs.
            @Override
            public void onBlocked(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_BLOCKED");
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onAccountRemoved(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_ACCOUNT_REMOVED");
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            // Both HTTP error callbacks log the status code and message and track the same event
            // name before closing.
            @Override
            public void onHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                int httpCode = e.getHttpCode();
                String msg = ErrorMessageUtil.getMessage(e);
                logInfo("catch post auth callback failure, http code: " + httpCode + " msg: " + msg);
                setResult(0);
                Toast.makeText(getApplicationContext(), msg, 0).show();
                finish();
            }

            @Override
            public void onOtherHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                int httpCode = e.getHttpCode();
                String msg = ErrorMessageUtil.getMessage(e);
                logInfo("catch post auth callback failure, http code: " + httpCode + " msg: " + msg);
                setResult(0);
                Toast.makeText(getApplicationContext(), msg, 0).show();
                finish();
            }

            // A non-HTTP failure is logged with its throwable, then toasted through
            // ErrorMessageUtil before the activity closes.
            @Override
            public void onFailure(Throwable e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_QUERY_ACCOUNT_FOR_THIRD_OTHER_ERROR");
                logError("init failed", e);
                setResult(0);
                Logger.info("O_O", e.getMessage());
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                finish();
            }

            @Override
            public void onSuccess() {
                logDebug("has account");
                setResult(-1);
                finish();
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the token from the same bundle and key as onCreate, so after recreation it assigns
        // the same value again.
        if (savedInstanceState.containsKey("token")) {
            token = Model.fromJson(savedInstanceState.getString("token"), Token.class);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null token is written, as JSON under the key that onCreate and
        // onRestoreInstanceState check.
        if (token != null) {
            outState.putString("token", Model.toJson(token));
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the early exits in onCreate, which return before loadingDialog is
        // created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Binds the external token to the account signed in through the given cookies. With no token,
     * or with null or empty cookies, it logs a warning and returns, leaving the screen as it is.
     * Success dismisses loading and finishes with RESULT_OK.
     */
    private void bindAccount(List<SBCookie> cookies) {
        if (this.token == null || cookies == null || cookies.isEmpty()) {
            Logger.warn("3rdBind", "bind account failed. token is null");
            return;
        }
        logDebug("bind account");
        this.loadingDialog.showLoading();
        this.accountManager.bindAccount(this.appName, this.token.token, cookies, new ThirdPartyAccountManager.BindCallback() {
            @Override
            public void onSuccess() {
                logDebug("bind success");
                loadingDialog.dismiss();
                setResult(-1);
                finish();
            }

            // Every callback below except onFailure toasts a message and finishes with
            // RESULT_CANCELED.
            @Override
            public void onBlocked(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_BLOCKED");
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onAccountRemoved(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_ACCOUNT_REMOVED");
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            // The three HTTP error callbacks here also pass the exception to Logger.report before
            // closing.
            @Override
            public void onHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                logInfo("catch http failure, http code: " + e.getHttpCode() + " msg: " + e.getMessage());
                Logger.report("3rdBind old bind", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onOtherHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                logInfo("catch http failure, http code: " + e.getHttpCode() + " msg: " + e.getMessage());
                Logger.report("3rdBind old bind", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onUnknownHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                logInfo("catch http failure, http code: " + e.getHttpCode() + " msg: " + e.getMessage());
                Logger.report("3rdBind old bind", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onUnauthorized(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                // The default message is replaced by ErrorMessageUtil's whenever the exception is
                // non-null.
                String msg = "\u672a\u77e5401\u9519\u8bef";
                if (e != null) {
                    msg = ErrorMessageUtil.getMessage(e);
                }
                logInfo("401 error, msg: " + msg);
                Toast.makeText(getApplicationContext(), msg, 0).show();
                setResult(0);
                finish();
            }

            // Unlike the other callbacks this one does not finish: it dismisses loading and
            // toasts, so the user can choose create or login again.
            @Override
            public void onFailure(Throwable e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_BIND_ACCOUNT_FOR_THIRD_OTHER_ERROR");
                logError("bind failed", e);
                loadingDialog.dismiss();
                showToast(ErrorMessageUtil.getMessage(e));
                Logger.info("O_O", e.getMessage());
            }
        });
    }

    /**
     * The account argument is stored as the app_name extra and token as the token extra; onCreate
     * finishes at once if either is empty.
     */
    public static Intent newIntent(Context context, String account, String token) {
        Intent intent = new Intent(context, CodetimeThirdPartyBindAccountActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("app_name", account);
        return intent;
    }

    /**
     * Needs the token from the unbound query; without it only a warning is logged and nothing else
     * changes.
     */
    private void createAccount() {
        logDebug("select new user");
        if (token == null) {
            Logger.warn("3rdBind", "create if account failed. token is null");
        } else {
            // The manager is reset before creating the account under appName and the token string.
            this.accountManager.reset();
            logDebug("create bay account");
            this.loadingDialog.showLoading();
            // Success finishes with RESULT_OK; each error callback tracks an event and finishes
            // with RESULT_CANCELED, with a toast on all but onFailure, which only logs.
            this.accountManager.createAccount(this.appName, this.token.token, new ThirdPartyAccountManager.CreateCallback() {
                @Override
                public void onSuccess() {
                    logDebug("bind success");
                    setResult(-1);
                    finish();
                }

                @Override
                public void onBlocked(RespException e) {
                    EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_BLOCKED");
                    Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                    setResult(0);
                    finish();
                }

                @Override
                public void onAccountRemoved(RespException e) {
                    EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_ACCOUNT_REMOVED");
                    Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                    setResult(0);
                    finish();
                }

                @Override
                public void onHttpError(RespException e) {
                    EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                    Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                    setResult(0);
                    finish();
                }

                @Override
                public void onOtherHttpError(RespException e) {
                    EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                    Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                    setResult(0);
                    finish();
                }

                @Override
                public void onUnknownHttpError(RespException e) {
                    EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                    Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                    setResult(0);
                    finish();
                }

                @Override
                public void onUnauthorized(RespException e) {
                    EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_HTTP_ERROR");
                    Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                    setResult(0);
                    finish();
                }

                @Override
                public void onFailure(Throwable e) {
                    EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_THIRD_OTHER_ERROR");
                    logError("create account failed", e);
                    setResult(0);
                    finish();
                }
            });
        }
    }

    /**
     * Opens CodetimeLoginActivity for result; handleLoginResult binds with the cookies it returns
     * when the result is RESULT_OK.
     */
    private void startLogin() {
        startActivityForResult(CodetimeLoginActivity.createInternalIntent(this, 1), 521);
    }

    /**
     * When ShanYanService.isEnabled() is false it tracks an event and falls back to the regular
     * login screen; otherwise it configures and opens the quick-login page, whose listener drives
     * the rest.
     */
    private void quickLogin() {
        boolean jEnabled = ShanYanService.isEnabled();
        logDebug("select old user, jservice enable: " + jEnabled);
        if (jEnabled) {
            final CodetimeThirdPartyBindAccountActivity activity = this;
            QuickLoginConfig loginDialog = new QuickLoginConfig(this, new QuickLoginListener() {
                @Override
                public void onVerifySuccess(QuickLoginConfig config, final String s) {
                    // The retry action is replaced before the request so a retry from the loading
                    // UI resends this same verification token.
                    loadingDialog.setRetryListener(new RetryListener() {
                        @Override
                        public void onRetry() {
                            loginWithJToken(s);
                        }
                    });
                    loginWithJToken(s);
                }

                @Override
                public void onVerifyFailure(QuickLoginConfig config, int code, String message) {
                    // Code 1 falls back to the regular login screen; code 3 returns with no
                    // message; any other code shows a toast and leaves this screen open.
                    if (code == 1) {
                        EventTracker.track("LoginError", "LOGIN_ERROR_LOGIN_J_VERIFY_SERVICE_UNAVAILABLE");
                        logDebug("on service unavailable");
                        startLogin();
                        return;
                    }
                    EventTracker.track("LoginError", "LOGIN_ERROR_LOGIN_J_VERIFY_FAIL");
                    switch (code) {
                        case 3:
                            return;
                        default:
                            showToast("\u4e00\u952e\u767b\u5f55\u5931\u8d25");
                            return;
                    }
                }

                // Cancelling the page does nothing, so the bind screen stays open with its two
                // buttons.
                @Override
                public void onCancel(QuickLoginConfig config) {
                }

                @Override
                public void onOtherLogin(QuickLoginConfig config) {
                    // Closes the quick-login page before opening the regular login screen with the
                    // same request code as startLogin.
                    ShanYanService.closeLoginPage(config);
                    Intent intent = CodetimeLoginActivity.createInternalIntent(activity, 1);
                    startActivityForResult(intent, 521);
                }
            });
            loginDialog.setOtherLoginText("\u5176\u4ed6\u65b9\u5F0F\u767B\u5F55 >");
            loginDialog.setBackground(ContextCompat.getDrawable(this, R.drawable.codetime_login_j_bg));
            loginDialog.setButtonDrawables(ContextCompat.getDrawable(this, R.drawable.codetime_login_j_but_close), ContextCompat.getDrawable(this, R.drawable.codetime_login_j_but_login));
            loginDialog.setTextColor(-11170305);
            ShanYanService.openLoginPage(loginDialog);
            return;
        }
        EventTracker.track("LoginError", "LOGIN_ERROR_LOGIN_J_VERIFY_NOT_ENABLE");
        startLogin();
    }

    /**
     * Signs in with the verification token from the quick-login page. The app name here is a local
     * variable from ShanYanService that hides the appName field; bindAccount later still sends the
     * field.
     */
    private void loginWithJToken(final String token) {
        logDebug("handle j verify success");
        this.accountManager.reset();
        this.loadingDialog.showLoading();
        String appName = ShanYanService.getAppName();
        logDebug("app name: " + appName);
        final CodetimeThirdPartyBindAccountActivity activity = this;
        // Each error callback except onFailure reports the exception, toasts, and finishes with
        // RESULT_CANCELED.
        this.accountManager.quickLogin(appName, token, new ThirdPartyAccountManager.QuickLoginCallback() {
            @Override
            public void onBlocked(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_BLOCKED");
                Logger.report("3rdBind quick login", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onAccountRemoved(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_ACCOUNT_REMOVED");
                Logger.report("3rdBind quick login", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                Logger.report("3rdBind quick login", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onOtherHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                Logger.report("3rdBind quick login", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onUnknownHttpError(RespException e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_HTTP_ERROR");
                Logger.report("3rdBind quick login", e);
                Toast.makeText(getApplicationContext(), ErrorMessageUtil.getMessage(e), 0).show();
                setResult(0);
                finish();
            }

            @Override
            public void onLoginSuccess(UserV3 userV3) {
                // The cookies are read from the persistent store right after sign-in and captured
                // once, so a retry rebinds with this same list rather than reading the store
                // again.
                final List<SBCookie> cookies = PersistentCookieStore.getIntance(activity).getCookies();
                accountManager.reset();
                loadingDialog.setRetryListener(new RetryListener() {
                    @Override
                    public void onRetry() {
                        bindAccount(cookies);
                    }
                });
                bindAccount(cookies);
            }

            // Switches the loading UI to its error state instead of finishing, so the retry set in
            // onVerifySuccess can resend the quick login.
            @Override
            public void onFailure(Throwable e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_CREATE_ACCOUNT_FOR_J_OTHER_ERROR");
                loadingDialog.showError();
                showToast(ErrorMessageUtil.getMessage(e));
                Logger.info("O_O", e.getMessage());
            }
        });
    }

    private static void logDebug(String msg) {
        Logger.debug("3rdBind", msg);
    }

    private void handleLoginResult(int resultCode, Intent data) {
        // Only RESULT_OK triggers a bind, with cookies taken from the returned intent; any other
        // result leaves the screen open. bindAccount still needs the token from the earlier query
        // and does nothing without it.
        if (resultCode == -1) {
            bindAccount(CodetimeLoginActivity.getCookiesFromIntent(data));
        }
    }
}
