/*
 * Sends the login screens' requests through the account server's LoginApi and sorts each answer
 * into the callback's methods. Every request goes through call, which runs it on the IO scheduler,
 * delivers it on the main thread through SBRespController and keeps its subscription, so prepare
 * can drop all pending answers at once. The password and SMS-code logins share one error mapping;
 * the one-click login, the SMS code and the user detail each sort errors their own way.
 */
package loginapi;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.account.user.http.LoginApi;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import app.account.AccountService;
import app.storage.SharedPrefs;
import locator.ServiceLocator;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * LoginPresenter on the account server's LoginApi; the user's detail comes through the account
 * service, which keeps it.
 */
public class LoginPresenterImpl implements LoginPresenter {
    private final Activity activity;
    private final LoginApi api;
    /**
     * Holds each running request's subscription until prepare clears it.
     */
    private final CompositeSubscription requests = new CompositeSubscription();

    public LoginPresenterImpl(Activity activity) {
        this.activity = activity;
        this.api = SBClient.getInstanceV3(activity).getClient().create(LoginApi.class);
    }

    /**
     * The handler is wrapped by SBRespController together with the activity, and the subscription
     * is added to requests so a later prepare can cancel its answer.
     */
    private <T> void call(Observable<T> request, SBRespHandler<T> handler) {
        requests.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(activity, handler)));
    }

    @Override
    public void prepare() {
        // clear unsubscribes the running requests but leaves the composite usable, so calls made
        // after prepare are still tracked.
        requests.clear();
    }

    @Override
    public void checkMultiFactorAuth(String username, final MultiFactorAuthCallback callback) {
        call(api.checkMultiFactorAuth(username), new SBRespHandler<MultiFactorAuthRequired>() {
            @Override
            public void onSuccess(MultiFactorAuthRequired data) {
                callback.onResult(data);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void loginWithPassword(String username, String password, String code, PasswordLoginCallback callback) {
        // The verification code goes in the same body as the username and password, exactly as the
        // caller passes it.
        call(api.loginWithPassword(LoginApi.body("username", username, "password", password, "code", code)),
                loginHandler(callback));
    }

    @Override
    public void loginWithPhoneCode(String phone, String code, PhoneLoginCallback callback) {
        call(api.loginWithPhoneCode(LoginApi.body("phone", phone, "code", code)), loginHandler(callback));
    }

    /**
     * The four status constants are tested before the 500 threshold, so each of them keeps its own
     * callback whatever its value.
     */
    private static SBRespHandler<UserV3> loginHandler(final LoginResultCallback callback) {
        return new SBRespHandler<UserV3>() {
            @Override
            public void onSuccess(UserV3 data) {
                callback.onLoggedIn(data);
            }

            @Override
            public void onFailure(Throwable error) {
                // An error that is not a RespException carries no HTTP status to sort by, so it
                // goes to onFailure.
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                    return;
                }
                RespException e = (RespException) error;
                int code = e.getHttpCode();
                if (code == LoginApi.CODE_BLOCKED || code == LoginApi.CODE_REMOVED) {
                    callback.onAccountError(e);
                } else if (code == LoginApi.CODE_BAD_REQUEST) {
                    callback.onCredentialError(e);
                } else if (code == LoginApi.CODE_WRONG_CODE) {
                    callback.onVerificationError(e);
                } else if (code >= 500) {
                    callback.onServerError(e);
                } else {
                    callback.onRequestError(e);
                }
            }
        };
    }

    @Override
    public void sendSmsCode(String phone, final SendSmsCallback callback) {
        call(api.sendSmsCode(LoginApi.body("phone", phone)), new SBRespHandler<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable error) {
                // Only two outcomes for a status here: 500 and above is a server error, anything
                // lower is a request error.
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                } else if (((RespException) error).getHttpCode() >= 500) {
                    callback.onServerError((RespException) error);
                } else {
                    callback.onRequestError((RespException) error);
                }
            }
        });
    }

    @Override
    public void fetchUserDetail(final UserDetailCallback callback) {
        // AccountService must already be registered in ServiceLocator, because getService returns
        // whatever was stored under that type.
        AccountService account = ServiceLocator.getInstance().getService(AccountService.class);
        call(account.fetchUserDetail(activity), new SBRespHandler<UserDetail>() {
            @Override
            public void onSuccess(UserDetail data) {
                callback.onUserDetail(data);
            }

            @Override
            public void onFailure(Throwable error) {
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                } else if (((RespException) error).getHttpCode() >= 500) {
                    callback.onServerError((RespException) error);
                } else {
                    callback.onRequestError((RespException) error);
                }
            }
        });
    }

    @Override
    public void loginByOneKeyToken(String appName, String token, final LoginCallback callback) {
        call(api.loginWithOneKeyToken(LoginApi.body("app_name", appName, "token", token)), new SBRespHandler<UserV3>() {
            @Override
            public void onSuccess(UserV3 data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable error) {
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                    return;
                }
                RespException e = (RespException) error;
                int code = e.getHttpCode();
                // Blocked and removed are tested first; after them a 502 goes to onResponseError,
                // a 403 to onRequestError, and a status below 400, such as 302, to onHttpError.
                if (code == LoginApi.CODE_BLOCKED) {
                    callback.onBlocked(e);
                } else if (code == LoginApi.CODE_REMOVED) {
                    callback.onAccountRemoved(e);
                } else if (code >= 500) {
                    callback.onResponseError(e);
                } else if (code >= 400) {
                    callback.onRequestError(e);
                } else {
                    callback.onHttpError(e);
                }
            }
        });
    }

    @Override
    public void finishInternalLogin() {
        // Dropping every stored cookie ends the session on this device, and removing the stored
        // user under KEY_USER leaves the app with no signed-in user.
        PersistentCookieStore.getIntance(activity).removeAll();
        SharedPrefs.remove(activity, AccountServiceImpl.KEY_USER);
    }
}
