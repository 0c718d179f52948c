package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Weibo SDK's SsoHandler (the Weibo SDK is not served by the registry). An
 * authorization answers cancelled, the way a user who backs out of Weibo does, unless a test has set
 * the next answer. The answer arrives on the main thread after authorize returns, as Weibo's does.
 */
public class SsoHandler {
    private static final Object CANCEL = new Object();
    private static final Object PENDING = new Object();

    private static Object nextAnswer = CANCEL;

    public SsoHandler(Activity activity) {
    }

    /** For tests: the next authorization succeeds with this token. */
    public static void setNextResult(Oauth2AccessToken token) {
        nextAnswer = token;
    }

    /** For tests: the next authorization fails with this error. */
    public static void setNextError(WbConnectErrorMessage error) {
        nextAnswer = error;
    }

    /** For tests: the next authorization never answers, as when the user stays in Weibo. */
    public static void holdNextAuthorize() {
        nextAnswer = PENDING;
    }

    /** Each set answer serves one authorization, then they answer cancelled again. */
    public void authorize(final WbAuthListener listener) {
        final Object answer = nextAnswer;
        nextAnswer = CANCEL;
        if (answer == PENDING) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof Oauth2AccessToken) {
                    listener.onSuccess((Oauth2AccessToken) answer);
                } else if (answer instanceof WbConnectErrorMessage) {
                    listener.onFailure((WbConnectErrorMessage) answer);
                } else {
                    listener.cancel();
                }
            }
        });
    }

    /** Weibo's activity result; the stand-in answers through the listener given to authorize. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
