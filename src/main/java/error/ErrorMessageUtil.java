package error;

import android.text.TextUtils;

import com.solvilix.base.http.resp.v3.RespException;

import java.io.IOException;

/**
 * The text that tells the user why a request failed: the server's own message when it gave one.
 */
public class ErrorMessageUtil {

    public static String getMessage(Throwable error) {
        if (error instanceof RespException) {
            RespException.ErrorBody body = ((RespException) error).getErrorBody();
            if (body != null && !TextUtils.isEmpty(body.getMessage())) {
                return body.getMessage();
            }
            return "请求失败（" + ((RespException) error).getHttpCode() + "）";
        }
        if (error instanceof IOException) {
            return "网络异常，请检查网络后重试";
        }
        return "出错了，请稍后重试";
    }
}
