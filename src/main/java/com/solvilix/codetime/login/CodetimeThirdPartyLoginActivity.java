/*
 * Runs a third-party sign-in through WeChat, Weibo or QQ, chosen by the "type" extra, from
 * authorization to post-login navigation. onCreate registers a callback for the chosen provider,
 * and init asks that provider to authorize. A successful callback hands its code or token to the
 * bind-account screen; an OK result there loads user details, and success opens the bind-phone
 * screen, whose return leads to post-login navigation. authState follows the authorization round
 * trip: onStop and state restore move a pending request to AUTH_CALLBACK_RECEIVED, onResume then
 * arms a 5-second timeout, and every failure, cancel or success callback sets AUTH_FINISHED so
 * that timeout does nothing.
 */
package com.solvilix.codetime.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.codetime.R;

import error.ErrorMessageUtil;
import tracking.LoginTracker;
import auth.AuthProvider;
import auth.AuthProviderImpl;
import auth.UserDetailService;
import auth.UserDetailServiceImpl;
import log.Logger;
import login.LoginNavigator;
import loading.RetryListener;
import loading.LoadingHelper;
import app.analytics.EventTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CodetimeThirdPartyLoginActivity extends CodetimeBaseSocialActivity {

    /**
     * Request code for the bind-account screen; its result is routed to onBindAccountResult.
     */
    private static final int REQ_CODE_BIND_ACCOUNT = 0x209;

    /**
     * Request code for the bind-phone screen; any result code from it, OK or not, leads to
     * post-login navigation.
     */
    private static final int REQ_LOGIN_BIND_PHONE = 0x20D;

    /**
     * Values carried in the "type" extra. A missing extra reads as -1 and finishes silently; any
     * other value outside these three finishes after a toast.
     */
    private static final int TYPE_WECHAT = 1;

    private static final int TYPE_WEIBO = 2;

    private static final int TYPE_QQ = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface AuthType {}

    /**
     * Stages of one authorization round trip. They count up from 0 by one, so the stage can be
     * saved and restored as a plain int under "auth_state".
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface AuthState {
        int INITIAL = 0;

        int AUTH_REQUESTED = INITIAL + 1;

        int AUTH_CALLBACK_RECEIVED = AUTH_REQUESTED + 1;

        int AUTH_FINISHED = AUTH_CALLBACK_RECEIVED + 1;
    }

    /**
     * Set to AUTH_REQUESTED by init, promoted to AUTH_CALLBACK_RECEIVED by onStop or restore, and
     * set to AUTH_FINISHED by provider callbacks. The timeout runnable only acts while the value
     * is still AUTH_CALLBACK_RECEIVED.
     */
    private volatile int authState = AuthState.INITIAL;

    private LoadingHelper loadingHelper;

    /**
     * Posts the timeout on the main looper. It is created only after a type extra is found, so it
     * stays null when onCreate returns early; onResume and onDestroy check for that.
     */
    private Handler timeoutHandler;

    @AuthType
    private int loginType;

    private AuthProvider authProvider;

    private UserDetailService userDetailService;

    /**
     * The type should be one of the TYPE_ constants; onCreate rejects anything else.
     */
    public static Intent createIntent(Context context, @AuthType int type) {
        Intent intent = new Intent(context, CodetimeThirdPartyLoginActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        authProvider = new AuthProviderImpl(this);
        userDetailService = new UserDetailServiceImpl(this);
        setContentView(R.layout.activity_codetime_bind_account);
        authState = AuthState.INITIAL;

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // -1 is the sentinel for an absent extra, so a caller that passes -1 as the type is
        // treated the same way.
        loginType = intent.getIntExtra("type", -1);
        if (loginType == -1) {
            finish();
            return;
        }
        timeoutHandler = new Handler(Looper.getMainLooper());
        logInfo("init, type: " + loginType);
        // Only the callback for the chosen provider is registered; the other two stay unset. The
        // onAppNotInstalled handlers finish without touching authState.
        if (loginType == TYPE_WECHAT) {
            authProvider.setWechatCallback(new AuthProvider.WechatCallback() {

                @Override
                public void onAppNotInstalled() {
                    Toast.makeText(getApplicationContext(), "请先安装微信", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure() {
                    EventTracker.track("LoginError",
                            "LOGIN_ERROR_WECHAT_LOGIN_FAIL");
                    // On failure the screen stays open in its failure state, so the user can
                    // retry, which re-runs init and authorizes again.
                    authState = AuthState.AUTH_FINISHED;
                    logError("wx failure");
                    showToast("授权失败");
                    loadingHelper.showFailure();
                }

                @Override
                public void onCancel() {
                    EventTracker.track("LoginError",
                            "LOGIN_ERROR_WECHAT_LOGIN_CANCEL");
                    authState = AuthState.AUTH_FINISHED;
                    logInfo("wx cancel");
                    showToast("授权取消!");
                    // Cancelling ends the screen instead of offering a retry.
                    finish();
                }

                @Override
                public void onSuccess(String code) {
                    authState = AuthState.AUTH_FINISHED;
                    logInfo("wx success");
                    // The authorization code goes on to the bind-account screen; its result comes
                    // back through onActivityResult.
                    bindWechatAccount(code);
                }
            });
        } else if (loginType == TYPE_QQ) {
            authProvider.setQqCallback(new AuthProvider.QqCallback() {
                @Override
                public void onAppNotInstalled() {
                    Toast.makeText(getApplicationContext(), "请先安装QQ", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg,
                              String detail) {
                    EventTracker.track("LoginError",
                            "LOGIN_ERROR_QQ_LOGIN_FAIL");
                    authState = AuthState.AUTH_FINISHED;
                    logError("qq failure, error code: " + errorCode + " error msg: " + errorMsg + " detail: " + detail);
                    showToast("授权失败: " + errorCode + " errorCode " + errorMsg + " " + detail);
                    loadingHelper.showFailure();
                }

                @Override
                public void onCancel() {
                    EventTracker.track("LoginError",
                            "LOGIN_ERROR_QQ_LOGIN_CANCEL");
                    authState = AuthState.AUTH_FINISHED;
                    logInfo("qq cancel");
                    showToast("授权取消!");
                    finish();
                }

                @Override
                public void onSuccess(String code) {
                    authState = AuthState.AUTH_FINISHED;
                    logInfo("qq success");
                    bindQqAccount(code);
                }
            });
        } else if (loginType == TYPE_WEIBO) {
            authProvider.setWeiboCallback(new AuthProvider.WeiboCallback() {

                @Override
                public void onAppNotInstalled() {
                    Toast.makeText(getApplicationContext(), "请先安装微博", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onFailure(String errorMsg, String errorCode) {
                    EventTracker.track("LoginError",
                            "LOGIN_ERROR_WEIBO_LOGIN_FAIL");
                    authState = AuthState.AUTH_FINISHED;
                    logError("wb failure, msg: " + errorMsg + " code: " + errorCode);
                    showToast("授权失败: " + errorMsg + "/" + errorCode);
                    loadingHelper.showFailure();
                }

                @Override
                public void onSuccess(String token, String secret) {
                    authState = AuthState.AUTH_FINISHED;
                    logInfo("wb success");
                    bindWeiboAccount(token);
                }

                @Override
                public void onCancel() {
                    EventTracker.track("LoginError",
                            "LOGIN_ERROR_WEIBO_LOGIN_CANCEL");
                    authState = AuthState.AUTH_FINISHED;
                    logInfo("wb cancel");
                    showToast("授权取消!");
                    finish();
                }
            });
        }
        // Until onBindAccountResult replaces it, retry means a fresh authorization through init.
        loadingHelper = LoadingHelper.attach(this);
        loadingHelper.setRetryCallback(new RetryListener() {

            @Override
            public void onRetry() {
                init();
            }
        });
        // This check runs after the loading helper is attached, so an unknown type still gets a
        // helper that onDestroy releases.
        if (loginType != TYPE_WECHAT && loginType != TYPE_WEIBO
                && loginType != TYPE_QQ) {
            Toast.makeText(getApplicationContext(), "未知三方登录类型", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        loadingHelper.showLoading();
        // init runs only on a fresh start. After recreation the provider is not launched again;
        // the saved stage comes back in onRestoreInstanceState, which runs before onResume and so
        // can arm the timeout.
        if (savedInstance == null) {
            logInfo("has no previous instance");
            init();
        } else {
            logInfo("has previous instance");
        }
    }

    @Override
    protected void onActivityResult(int code, int result, Intent intent) {
        super.onActivityResult(code, result, intent);
        logInfo("on activity result, code: " + code + " result" + result);
        // Routes by request code. Codes this class does not own go to the provider, which may be
        // waiting on a result from its own sign-in flow.
        if (code == REQ_CODE_BIND_ACCOUNT) {
            logInfo("bind account finished");
            onBindAccountResult(result);
        } else if (code == REQ_LOGIN_BIND_PHONE) {
            onBindPhoneFinished();
        } else {
            logInfo("share auth result");
            authProvider.onActivityResult(code, result, intent);
        }
    }

    @Override
    protected void onDestroy() {
        logInfo("destroy");
        // Drops any pending timeout so it cannot start the main login screen after this one is
        // gone.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        if (authProvider != null) {
            authProvider.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        logInfo("restore state");
        // A saved AUTH_REQUESTED means the provider was launched before the instance was lost.
        // Treating it as AUTH_CALLBACK_RECEIVED lets onResume arm the timeout instead of waiting
        // forever.
        if (state != null && state.containsKey("auth_state")) {
            authState = state.getInt("auth_state");
            if (authState == AuthState.AUTH_REQUESTED) {
                logInfo("reset auth state to waiting callback");
                authState = AuthState.AUTH_CALLBACK_RECEIVED;
            }
        }
    }

    @Override
    protected void onResume() {
        logInfo("third login resume");
        // Arms the timeout only while waiting on a callback. The hasMessages check keeps repeated
        // resumes from stacking several timeouts; for example, resuming twice within 5 seconds
        // leaves one pending message.
        if (timeoutHandler != null && authState == AuthState.AUTH_CALLBACK_RECEIVED && !timeoutHandler
                .hasMessages(1313)) {
            logInfo("register auth timeout callback");
            Message message = Message.obtain(timeoutHandler, new Runnable() {

                @Override
                public void run() {
                    // A callback that arrived within the 5 seconds has already moved the stage to
                    // AUTH_FINISHED, so the runnable exits here.
                    if (authState != AuthState.AUTH_CALLBACK_RECEIVED) {
                        logInfo("auth timeout track, but state has changed, current: " + authState);
                        return;
                    }
                    if (isDestroyed() || Looper.myLooper() == null) {
                        logInfo("auth timeout, something was wrong");
                        return;
                    }
                    logInfo("auth timeout, cancel auth");
                    showToast("请求超时，请重试");
                    Intent intent = CodetimeLoginMainActivity.newIntent(CodetimeThirdPartyLoginActivity.this);
                    // NEW_TASK with CLEAR_TOP brings the main login screen forward, clearing
                    // activities above it if it is already in the task. This screen then finishes.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            // Tags the message so hasMessages in onResume and removeMessages in init can find it;
            // a runnable-only message has no other handle.
            message.what = 1313;
            timeoutHandler.sendMessageDelayed(message, 5000);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logInfo("save state");
        // Saves the current stage so a recreated instance can resume the timeout logic without
        // re-authorizing.
        outState.putInt("auth_state", authState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        logInfo("on stop");
        // Stopping while AUTH_REQUESTED means the user has left for the provider's app or page.
        // The next onResume should then expect a callback and start the timeout.
        if (authState == AuthState.AUTH_REQUESTED) {
            authState = AuthState.AUTH_CALLBACK_RECEIVED;
        }
        super.onStop();
    }

    private static void logError(String message) {
        Logger.error("3rdAuth", message);
    }

    private static void logInfo(String message) {
        Logger.info("3rdAuth", message);
    }

    private void onBindAccountResult(int code) {
        // Any non-OK result from binding, including a cancel, ends this screen.
        if (code != RESULT_OK) {
            finish();
            return;
        }
        // From here on, retry reloads user details rather than starting authorization again.
        loadingHelper.setRetryCallback(new RetryListener() {

            @Override
            public void onRetry() {
                loadUserDetail();
            }
        });
        loadUserDetail();
    }

    private void onBindPhoneFinished() {
        logInfo("bind phone finished");
        // The bind-phone result code is not checked; returning from that screen always proceeds
        // with post-login navigation.
        LoginNavigator.navigateAfterLogin(this);
    }

    private void bindQqAccount(String authCode) {
        // Each provider binds under its own channel string: QQ and WeChat pass an authorization
        // code, Weibo passes the token.
        startActivityForResult(CodetimeThirdPartyBindAccountActivity
                .newIntent(this, "qq_codetime", authCode), REQ_CODE_BIND_ACCOUNT);
    }

    private void bindWechatAccount(String authCode) {
        startActivityForResult(CodetimeThirdPartyBindAccountActivity
                .newIntent(this, "wechat_app_CODETIME", authCode), REQ_CODE_BIND_ACCOUNT);
    }

    private void bindWeiboAccount(String token) {
        startActivityForResult(CodetimeThirdPartyBindAccountActivity
                .newIntent(this, "WEIBO_OAUTH", token), REQ_CODE_BIND_ACCOUNT);
    }

    /**
     * Shows loading, then fetches the signed-in user. All three error paths record the same
     * tracking event, show the failure state and toast a message derived from the error.
     */
    private void loadUserDetail() {
        loadingHelper.showLoading();
        userDetailService.fetchUserDetail(new UserDetailService.Callback() {

            @Override
            public void onRequestError(RespException promptError) {
                EventTracker.track("LoginError", "LOGIN_ERROR_GET_USER_FOR_THIRD_FAIL");
                loadingHelper.showFailure();
                showToast(ErrorMessageUtil.getMessage(promptError));
            }

            @Override
            public void onResponseError(RespException promptError) {
                EventTracker.track("LoginError", "LOGIN_ERROR_GET_USER_FOR_THIRD_FAIL");
                loadingHelper.showFailure();
                showToast(ErrorMessageUtil.getMessage(promptError));
            }

            @Override
            public void onSuccess(UserDetail detail) {
                // Maps loginType to the label recorded for the login; a value outside the three
                // types is recorded as "unknown".
                LoginTracker.trackLogin(loginType == TYPE_WECHAT ? "wechat" :
                        (loginType == TYPE_WEIBO ? "weibo" :
                                (loginType == TYPE_QQ ? "qq" : "unknown")));

                logInfo("go to bind phone");
                // 登陆跳转到绑定页
                Intent intent = CodetimeBindPhoneActivity.newIntent(CodetimeThirdPartyLoginActivity.this, true);
                // The bind-phone result returns through onActivityResult under
                // REQ_LOGIN_BIND_PHONE.
                startActivityForResult(intent, REQ_LOGIN_BIND_PHONE);
            }

            @Override
            public void onFailure(Throwable e) {
                EventTracker.track("LoginError", "LOGIN_ERROR_GET_USER_FOR_THIRD_FAIL");
                loadingHelper.showFailure();
                showToast(ErrorMessageUtil.getMessage(e));
                Logger.error("O_O", e.getMessage());
            }
        });
    }

    /**
     * Starts authorization for the chosen provider, both on first creation and on retry. Types
     * outside the three are ignored here.
     */
    private void init(){
        // Clears a timeout left from an earlier attempt so it cannot cancel this new request.
        timeoutHandler.removeMessages(1313);
        if (loginType == TYPE_WECHAT) {
            logInfo("init wx");
            authProvider.authorizeWechat();
            authState = AuthState.AUTH_REQUESTED;
        } else if (loginType == TYPE_WEIBO) {
            logInfo("init wb");
            authProvider.authorizeWeibo();
            authState = AuthState.AUTH_REQUESTED;
        } else if (loginType == TYPE_QQ) {
            logInfo("init qq");
            authProvider.authorizeQq();
            authState = AuthState.AUTH_REQUESTED;
        }
    }
}
