package com.solvilix.base.http.resp.v3.sb;

import android.content.Context;

import com.solvilix.base.http.resp.v3.RespException;

/**
 * Callbacks for one API call, fed by the Subscriber that SBRespController.create makes. Every
 * callback has a do-nothing default.
 */
public abstract class SBRespHandler<T> {
    /**
     * The context given to SBRespController.create (may be null), or the one a global handler was
     * registered with.
     */
    protected Context mContext;

    public void onSuccess(T data) {
    }

    public void onFailure(Throwable error) {
    }

    /**
     * Returns true when the 401 answer is handled here.
     */
    public boolean on401(RespException exception) {
        return false;
    }

    /**
     * Returns true when the 427 (logged out elsewhere) answer is handled here.
     */
    public boolean on427(RespException exception) {
        return false;
    }
}
