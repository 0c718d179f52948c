package com.solvilix.base.http.exception;

import android.text.TextUtils;

/**
 * A failed API call as the older response handler (com.solvilix.base.http.SBRespHandler) reports
 * it: the cause, with the server's message as this exception's message when the server gave one.
 */
public class RespException extends Exception {

    public RespException(Throwable cause) {
        super(messageOf(cause), cause);
    }

    private static String messageOf(Throwable cause) {
        if (cause instanceof com.solvilix.base.http.resp.v3.RespException) {
            com.solvilix.base.http.resp.v3.RespException.ErrorBody body =
                    ((com.solvilix.base.http.resp.v3.RespException) cause).getErrorBody();
            if (body != null && !TextUtils.isEmpty(body.getMessage())) {
                return body.getMessage();
            }
        }
        return cause.getMessage();
    }
}
