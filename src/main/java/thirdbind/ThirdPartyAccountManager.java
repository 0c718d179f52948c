package thirdbind;

import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import java.util.List;

/**
 * The account side of a third-party login: signs in with the third-party authorization, or creates
 * an account for it, or binds it to an existing one. Callbacks run on the main thread.
 */
public interface ThirdPartyAccountManager {

    /** Drops the answers of requests still running. */
    void reset();

    /** Signs in when the third-party account is linked; otherwise hands back the token to go on with. */
    void queryAccount(String appName, String accessToken, QueryCallback callback);

    void createAccount(String appName, String token, CreateCallback callback);

    /** Binds to the account whose session the cookies hold (a login made for this purpose). */
    void bindAccount(String appName, String token, List<SBCookie> cookies, BindCallback callback);

    /** Signs in with a one-click login token. */
    void quickLogin(String appName, String token, QuickLoginCallback callback);

    /** HTTP errors are the 4xx answers besides blocked and removed accounts, other ones 5xx. */
    interface ErrorCallback {
        void onBlocked(RespException e);

        void onAccountRemoved(RespException e);

        void onHttpError(RespException e);

        void onOtherHttpError(RespException e);
    }

    interface QueryCallback extends ErrorCallback {
        void onUnbound(Token token);

        void onFailure(Throwable e);

        void onSuccess();
    }

    /** Unknown HTTP errors are answers outside 4xx and 5xx. */
    interface AccountCallback extends ErrorCallback {
        void onSuccess();

        void onUnknownHttpError(RespException e);

        /** The exception is null when there was no session to send. */
        void onUnauthorized(RespException e);

        void onFailure(Throwable e);
    }

    interface CreateCallback extends AccountCallback {
    }

    interface BindCallback extends AccountCallback {
    }

    interface QuickLoginCallback extends ErrorCallback {
        void onUnknownHttpError(RespException e);

        void onLoginSuccess(UserV3 userV3);

        void onFailure(Throwable e);
    }
}
