package com.solvilix.base.http;

import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.RespException;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * The older response handler: an rx Subscriber that hands an API call's result to onSuccess and any
 * error, as a RespException that carries the server's message, to onFailure.
 */
public abstract class SBRespHandler<T> extends Subscriber<T> {

    /** Does nothing by default: a caller that only fires a request leaves it out. */
    public void onSuccess(T data) {
    }

    public void onFailure(RespException exception) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onFailure(new HttpRespException(new com.solvilix.base.http.resp.v3.RespException((HttpException) e)));
            return;
        }
        if (e instanceof IOException) {
            onFailure(new NetworkRespException((IOException) e));
            return;
        }
        onFailure(new RespException(e));
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }
}
