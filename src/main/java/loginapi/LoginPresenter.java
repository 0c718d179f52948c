package loginapi;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

/**
 * The login screens' requests to the account server: password, SMS-code and one-click logins, the
 * SMS code, the two-step check and the signed-in user's detail. Callbacks run on the main thread;
 * request errors are 4xx answers, server (or response) errors 5xx, HTTP errors any other status,
 * failures the rest (no network, bad data).
 */
public interface LoginPresenter {

    /** Drops the answers of requests still running from an earlier attempt. */
    void prepare();

    void checkMultiFactorAuth(String username, MultiFactorAuthCallback callback);

    /** The code is the two-step verification code, empty when the account needs none. */
    void loginWithPassword(String username, String password, String code, PasswordLoginCallback callback);

    void loginWithPhoneCode(String phone, String code, PhoneLoginCallback callback);

    void sendSmsCode(String phone, SendSmsCallback callback);

    /** Fetches the signed-in user's detail, which the account service then keeps. */
    void fetchUserDetail(UserDetailCallback callback);

    void loginByOneKeyToken(String appName, String token, LoginCallback callback);

    /**
     * Ends a login made for another screen (internal mode): the app keeps neither its session nor
     * its user, which that screen takes over.
     */
    void finishInternalLogin();

    interface MultiFactorAuthCallback {
        void onResult(MultiFactorAuthRequired multiFactorAuthRequired);

        void onFailure(Throwable e);
    }

    /**
     * Account errors: blocked or removed account; credential errors: the password or phone was
     * refused; verification errors: a wrong or expired code.
     */
    interface LoginResultCallback {
        void onRequestError(RespException error);

        void onServerError(RespException error);

        void onAccountError(RespException error);

        void onCredentialError(RespException error);

        void onVerificationError(RespException error);

        void onLoggedIn(UserV3 user);

        void onFailure(Throwable error);
    }

    interface PasswordLoginCallback extends LoginResultCallback {
    }

    interface PhoneLoginCallback extends LoginResultCallback {
    }

    interface SendSmsCallback {
        void onSuccess();

        void onRequestError(RespException error);

        void onServerError(RespException error);

        void onFailure(Throwable error);
    }

    interface UserDetailCallback {
        void onRequestError(RespException error);

        void onServerError(RespException error);

        void onUserDetail(UserDetail user);

        void onFailure(Throwable error);
    }

    /** The one-click login's answer. */
    interface LoginCallback {
        void onFailure(Throwable t);

        void onBlocked(RespException e);

        void onAccountRemoved(RespException e);

        void onHttpError(RespException e);

        void onResponseError(RespException e);

        void onRequestError(RespException e);

        void onSuccess(UserV3 userV3);
    }
}
