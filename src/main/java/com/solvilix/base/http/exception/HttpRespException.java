package com.solvilix.base.http.exception;

/**
 * A failed API call that the server answered with an error status.
 */
public class HttpRespException extends RespException {
    private final int httpCode;

    public HttpRespException(com.solvilix.base.http.resp.v3.RespException cause) {
        super(cause);
        httpCode = cause.getHttpCode();
    }

    public int getHttpCode() {
        return httpCode;
    }
}
