/*
 * Runs each account request of a third-party login on an IO thread and delivers the answer on the
 * main thread, turning it into the callback the interface promises. Every request goes through
 * call(), whose subscription joins one composite, so reset() can drop all pending answers at once.
 * HTTP failures are sorted by dispatchHttpError into blocked, removed, 4xx and 5xx; the handlers
 * differ in what they do with any other status.
 */
package thirdbind;

import android.app.Activity;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.http.LoginApi;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * ThirdPartyAccountManager on the account server's LoginApi.
 */
public class ThirdPartyAccountManagerImpl implements ThirdPartyAccountManager {
    private final Activity activity;
    private final LoginApi api;
    private final CompositeSubscription requests = new CompositeSubscription();

    public ThirdPartyAccountManagerImpl(Activity activity) {
        this.activity = activity;
        this.api = SBClient.getInstanceV3(activity).getClient().create(LoginApi.class);
    }

    /**
     * Subscribing on an IO thread and observing on the main thread makes every handler callback
     * run on the main thread; adding the subscription to requests lets reset() cancel it.
     */
    private <T> void call(Observable<T> request, SBRespHandler<T> handler) {
        requests.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(activity, handler)));
    }

    /**
     * Hands an HTTP error to its callback; returns false for a status outside 4xx and 5xx, which the
     * caller reports.
     */
    private static boolean dispatchHttpError(RespException e, ErrorCallback callback) {
        // Example: 404 gives 404 / 100 = 4 and goes to onHttpError, 503 goes to onOtherHttpError,
        // 302 returns false. The blocked and removed codes are tested first, so they win over the
        // class tests.
        int code = e.getHttpCode();
        if (code == LoginApi.CODE_BLOCKED) {
            callback.onBlocked(e);
        } else if (code == LoginApi.CODE_REMOVED) {
            callback.onAccountRemoved(e);
        } else if (code / 100 == 4) {
            callback.onHttpError(e);
        } else if (code / 100 == 5) {
            callback.onOtherHttpError(e);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void reset() {
        // clear() unsubscribes the pending requests but, unlike unsubscribe(), leaves the
        // composite usable for later calls.
        requests.clear();
    }

    @Override
    public void queryAccount(String appName, String accessToken, final QueryCallback callback) {
        call(api.loginWithSocial(LoginApi.body("app_name", appName, "access_token", accessToken)), new SBRespHandler<Token>() {
            @Override
            public void onSuccess(Token data) {
                // A null body or a null token counts as a completed sign-in; a token means the
                // account is not linked, and the caller goes on with it.
                if (data == null || data.token == null) {
                    callback.onSuccess();
                } else {
                    callback.onUnbound(data);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Here a status outside 4xx and 5xx ends in onFailure, just like a non-HTTP error.
                if (!(error instanceof RespException) || !dispatchHttpError((RespException) error, callback)) {
                    callback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void createAccount(String appName, String token, CreateCallback callback) {
        call(api.createSocialAccount(LoginApi.body("app_name", appName, "token", token)), accountHandler(callback));
    }

    @Override
    public void bindAccount(String appName, String token, List<SBCookie> cookies, BindCallback callback) {
        // Joins the cookies into a Cookie header value, e.g. a=1 and b=2 give "a=1; b=2".
        StringBuilder header = new StringBuilder();
        for (SBCookie cookie : cookies) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        // An empty list means there is no session to send, so no request is made and
        // onUnauthorized gets null.
        if (header.length() == 0) {
            callback.onUnauthorized(null);
            return;
        }
        call(api.bindSocialAccount(header.toString(), LoginApi.body("app_name", appName, "token", token)),
                accountHandler(callback));
    }

    private static SBRespHandler<UserV3> accountHandler(final AccountCallback callback) {
        return new SBRespHandler<UserV3>() {
            @Override
            public void onSuccess(UserV3 data) {
                callback.onSuccess();
            }

            @Override
            public boolean on401(RespException exception) {
                // A 401 goes to onUnauthorized rather than through onFailure's status sorting.
                callback.onUnauthorized(exception);
                return true;
            }

            @Override
            public void onFailure(Throwable error) {
                // Unlike the query, a status outside 4xx and 5xx is reported through
                // onUnknownHttpError.
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                } else if (!dispatchHttpError((RespException) error, callback)) {
                    callback.onUnknownHttpError((RespException) error);
                }
            }
        };
    }

    @Override
    public void quickLogin(String appName, String token, final QuickLoginCallback callback) {
        call(api.loginWithOneKeyToken(LoginApi.body("app_name", appName, "token", token)), new SBRespHandler<UserV3>() {
            @Override
            public void onSuccess(UserV3 data) {
                // The signed-in user from the answer is passed on; failures are sorted as in
                // accountHandler.
                callback.onLoginSuccess(data);
            }

            @Override
            public void onFailure(Throwable error) {
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                } else if (!dispatchHttpError((RespException) error, callback)) {
                    callback.onUnknownHttpError((RespException) error);
                }
            }
        });
    }
}
