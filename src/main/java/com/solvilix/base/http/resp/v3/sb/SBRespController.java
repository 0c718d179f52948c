/*
 * Adapts an rx Subscriber to an SBRespHandler: onNext goes to onSuccess and onError goes through
 * dispatchError. dispatchError wraps Retrofit HTTP errors into RespException. For 401 and 427 it
 * asks the call's own handler first, then each global handler in registration order, and stops at
 * the first that returns true. Every other error reaches onFailure.
 */
package com.solvilix.base.http.resp.v3.sb;

import android.content.Context;

import com.solvilix.base.http.resp.v3.RespException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * Makes the rx Subscriber that hands an API call's result to an SBRespHandler, turning HTTP errors
 * into RespException and offering 401 and 427 to the call's handler, then to the global ones.
 */
public final class SBRespController {
    /**
     * Static, so every subscriber made by create shares it for the life of the process; the
     * copy-on-write list lets a loop run over a snapshot while handlers are added.
     */
    private static final List<SBRespHandler<?>> globalHandlers = new CopyOnWriteArrayList<>();

    private SBRespController() {
    }

    public static <T> Subscriber<T> create(Context context, final SBRespHandler<T> handler) {
        // Overwrites any earlier context, so a handler reused for several calls keeps the last one
        // given.
        handler.mContext = context;
        return new Subscriber<T>() {
            // Empty, so a call that completes without an item triggers no callback.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dispatchError(handler, e);
            }

            @Override
            public void onNext(T data) {
                handler.onSuccess(data);
            }
        };
    }

    /**
     * Registered through HostEnv.addSBRespHandler; the handler keeps the given context.
     */
    public static void addGlobalHandler(Context context, SBRespHandler<?> handler) {
        handler.mContext = context;
        globalHandlers.add(handler);
    }

    private static void dispatchError(SBRespHandler<?> handler, Throwable e) {
        // Other errors, such as an IOException, pass on unchanged.
        Throwable error = e instanceof HttpException ? new RespException((HttpException) e) : e;
        // Returning here skips onFailure entirely once some handler claims the 401 or 427.
        if (error instanceof RespException && isSessionErrorHandled(handler, (RespException) error)) {
            return;
        }
        handler.onFailure(error);
    }

    private static boolean isSessionErrorHandled(SBRespHandler<?> handler, RespException error) {
        int code = error.getHttpCode();
        // For example, a 500 returns false here and ends in the call handler's onFailure.
        if (code != 401 && code != 427) {
            return false;
        }
        if (askHandler(handler, error)) {
            return true;
        }
        for (SBRespHandler<?> globalHandler : globalHandlers) {
            if (askHandler(globalHandler, error)) {
                return true;
            }
        }
        return false;
    }

    private static boolean askHandler(SBRespHandler<?> handler, RespException error) {
        // Only reached with 401 or 427, so every other code here means 427.
        return error.getHttpCode() == 401 ? handler.on401(error) : handler.on427(error);
    }
}
