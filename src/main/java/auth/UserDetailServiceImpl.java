/*
 * Fetches the signed-in user's detail through the account service on the IO scheduler and delivers
 * it on the main thread through an SBRespController handler, which sorts failures into three
 * callback methods.
 */
package auth;

import android.app.Activity;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;

import app.account.AccountService;
import locator.ServiceLocator;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * UserDetailService on the account service's fetchUserDetail.
 */
public class UserDetailServiceImpl implements UserDetailService {
    private final Activity activity;

    public UserDetailServiceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void fetchUserDetail(final Callback callback) {
        ServiceLocator.getInstance().getService(AccountService.class).fetchUserDetail(activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(activity, new SBRespHandler<UserDetail>() {
                    @Override
                    public void onSuccess(UserDetail data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // Anything that is not a RespException goes to onFailure. A RespException
                        // whose HTTP code divided by 100 is 4 is a request error, for example 404
                        // gives 4. Any other code is a response error, for example 500 gives 5.
                        if (!(error instanceof RespException)) {
                            callback.onFailure(error);
                        } else if (((RespException) error).getHttpCode() / 100 == 4) {
                            callback.onRequestError((RespException) error);
                        } else {
                            callback.onResponseError((RespException) error);
                        }
                    }
                }));
    }
}
