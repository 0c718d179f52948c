package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's Tencent (the QQ connect SDK is not served by the registry). A
 * login answers cancelled, the way a user who backs out of QQ does, unless a test has set the next
 * answer. The answer arrives on the main thread after login returns, as QQ's does.
 */
public class Tencent {
    private static final Object CANCEL = new Object();
    private static final Object PENDING = new Object();

    private static Object nextAnswer = CANCEL;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** For tests: the next login completes with this response (QQ gives access_token and openid). */
    public static void setNextLoginResult(JSONObject response) {
        nextAnswer = response;
    }

    /** For tests: the next login fails with this error. */
    public static void setNextLoginError(UiError error) {
        nextAnswer = error;
    }

    /** For tests: the next login never answers, as when the user stays in QQ. */
    public static void holdNextLogin() {
        nextAnswer = PENDING;
    }

    public boolean isQQInstalled(Context context) {
        return true;
    }

    /** Starts a login; each set answer serves one login, then logins answer cancelled again. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final Object answer = nextAnswer;
        nextAnswer = CANCEL;
        if (answer == PENDING) {
            return 0;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer instanceof JSONObject) {
                    listener.onComplete(answer);
                } else if (answer instanceof UiError) {
                    listener.onError((UiError) answer);
                } else {
                    listener.onCancel();
                }
            }
        });
        return 0;
    }

    /** QQ's activity result; the stand-in answers through the listener given to login, so none is here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
