/*
 * Hands the on401 and on427 callbacks to SessionExpiredHandler.handle with mContext and an error
 * message. The message comes from the error body through RespErrors, with a built-in text used
 * when it is null or empty. Both callbacks return true.
 */
package auth;

import android.text.TextUtils;

import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;

import session.SessionExpiredHandler;

public class LoginRespHandler<T> extends SBRespHandler<T> {
    @Override
    public boolean on401(RespException exception) {
        String msg = RespErrors.getErrorMessage(exception);
        msg = TextUtils.isEmpty(msg) ? "未登录" : msg;
        SessionExpiredHandler.handle(mContext, msg);
        return true;
    }

    @Override
    public boolean on427(RespException exception) {
        String msg = RespErrors.getErrorMessage(exception);
        msg = TextUtils.isEmpty(msg) ? "你已被登出" : msg;
        SessionExpiredHandler.handle(mContext, msg);
        return true;
    }

}
