/*
 * Each request is built on the LoginApi service and passed to call, which runs it on the io
 * scheduler, moves results to the main thread and feeds them to an SBRespHandler through
 * SBRespController. Each handler turns success or failure into one method of the caller's
 * callback. The two bind requests share one handler that sorts errors by HTTP code. The SMS
 * request only separates 5xx from other HTTP errors, and the user-detail request only looks for
 * the two account codes.
 */
package account;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.http.LoginApi;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import app.account.AccountService;
import locator.ServiceLocator;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * BindPhoneApi on the account server's LoginApi; the user's detail comes through the account
 * service.
 */
public class BindPhoneApiImpl implements BindPhoneApi {
    private final Activity activity;
    private final LoginApi api;

    /**
     * The LoginApi service is created once here, so every request from this object uses the client
     * SBClient had at that moment.
     */
    public BindPhoneApiImpl(Activity activity) {
        this.activity = activity;
        this.api = SBClient.getInstanceV3(activity).getClient().create(LoginApi.class);
    }

    /**
     * subscribeOn sends the network work to the io pool, and observeOn brings onSuccess and
     * onFailure back to the main thread, where the callbacks may touch views.
     */
    private <T> void call(Observable<T> request, SBRespHandler<T> handler) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(activity, handler));
    }

    @Override
    public void bindPhone(String phone, String code, BindPhoneCallback callback) {
        call(api.bindPhone(LoginApi.body("phone", phone, "code", code)), bindHandler(callback));
    }

    @Override
    public void bindPhoneByToken(String appName, String token, TokenBindCallback callback) {
        call(api.bindPhoneByToken(LoginApi.body("app_name", appName, "token", token)), bindHandler(callback));
    }

    /**
     * Both bind kinds answer with a UserV3, so bindPhone and bindPhoneByToken share this one
     * mapping.
     */
    private static SBRespHandler<UserV3> bindHandler(final BindCallback callback) {
        return new SBRespHandler<UserV3>() {
            @Override
            public void onSuccess(UserV3 data) {
                callback.onBound(data);
            }

            @Override
            public void onFailure(Throwable error) {
                // Errors with no HTTP code, such as one thrown by the network layer, go straight
                // to onFailure. The return keeps them away from the cast below.
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                    return;
                }
                RespException e = (RespException) error;
                int code = e.getHttpCode();
                // The blocked and removed codes are checked before the ranges, so they never fall
                // into onHttpError even when they are 4xx. The ranges use integer division: 404 /
                // 100 = 4 goes to onHttpError, 503 / 100 = 5 to onServerError, and 302 / 100 = 3
                // to onOtherHttpError.
                if (code == LoginApi.CODE_BLOCKED) {
                    callback.onBlocked(e);
                } else if (code == LoginApi.CODE_REMOVED) {
                    callback.onAccountRemoved(e);
                } else if (code / 100 == 4) {
                    callback.onHttpError(e);
                } else if (code / 100 == 5) {
                    callback.onServerError(e);
                } else {
                    callback.onOtherHttpError(e);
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
                // Unlike the bind handler, every RespException that is not 5xx goes to
                // onHttpError, including 3xx answers and the blocked and removed codes.
                if (!(error instanceof RespException)) {
                    callback.onFailure(error);
                } else if (((RespException) error).getHttpCode() / 100 == 5) {
                    callback.onServerError((RespException) error);
                } else {
                    callback.onHttpError((RespException) error);
                }
            }
        });
    }

    @Override
    public void fetchUserDetail(final UserDetailCallback callback) {
        // The account service is looked up on each call rather than held in a field.
        AccountService account = ServiceLocator.getInstance().getService(AccountService.class);
        call(account.fetchUserDetail(activity), new SBRespHandler<UserDetail>() {
            @Override
            public void onSuccess(UserDetail data) {
                callback.onUserDetail(data);
            }

            @Override
            public void onFailure(Throwable error) {
                // A non-RespException error is given code 0, so one chain of checks covers both
                // kinds of error. Every error that matches neither account code reaches onFailure,
                // including 4xx and 5xx answers.
                int code = error instanceof RespException ? ((RespException) error).getHttpCode() : 0;
                if (code == LoginApi.CODE_BLOCKED) {
                    callback.onBlocked((RespException) error);
                } else if (code == LoginApi.CODE_REMOVED) {
                    callback.onAccountRemoved((RespException) error);
                } else {
                    callback.onFailure(error);
                }
            }
        });
    }
}
