package com.solvilix.base.http.resp.v3;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Turns the HTTP errors of Retrofit calls into the app's RespException.
 */
public class ExceptionUtils {

    public static RespException createRespException(HttpException exception) {
        return new RespException(exception);
    }
}
