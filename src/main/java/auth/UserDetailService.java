package auth;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;

/**
 * Fetches the signed-in user's detail after a third-party login; the account service keeps it.
 */
public interface UserDetailService {

    void fetchUserDetail(Callback callback);

    /** Request errors are 4xx answers, response errors the other HTTP ones, failures the rest. */
    interface Callback {
        void onRequestError(RespException e);

        void onResponseError(RespException e);

        void onSuccess(UserDetail detail);

        void onFailure(Throwable e);
    }
}
