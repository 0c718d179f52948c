package account;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

/**
 * The bind-phone screen's requests: the signed-in user's detail, the SMS code, and binding a phone
 * by SMS code or by a one-click login token. Callbacks run on the main thread.
 */
public interface BindPhoneApi {

    void bindPhone(String phone, String code, BindPhoneCallback callback);

    void bindPhoneByToken(String appName, String token, TokenBindCallback callback);

    void sendSmsCode(String phone, SendSmsCallback callback);

    /** Fetches the signed-in user's detail, which the account service then keeps. */
    void fetchUserDetail(UserDetailCallback callback);

    /**
     * HTTP errors are the 4xx answers besides blocked and removed accounts, server errors 5xx, other
     * HTTP errors the rest.
     */
    interface BindCallback {
        void onBlocked(RespException e);

        void onAccountRemoved(RespException e);

        void onHttpError(RespException e);

        void onServerError(RespException e);

        void onOtherHttpError(RespException e);

        void onBound(UserV3 user);

        void onFailure(Throwable e);
    }

    interface BindPhoneCallback extends BindCallback {
    }

    interface TokenBindCallback extends BindCallback {
    }

    interface SendSmsCallback {
        void onHttpError(RespException e);

        void onServerError(RespException e);

        void onFailure(Throwable e);

        void onSuccess();
    }

    /** Any other error, HTTP or not, is a failure. */
    interface UserDetailCallback {
        void onBlocked(RespException e);

        void onAccountRemoved(RespException e);

        void onUserDetail(UserDetail user);

        void onFailure(Throwable e);
    }
}
