package com.solvilix.base.http.resp.v3;

import android.content.Context;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;

/**
 * What the host app sets up for the HTTP layer: the global handlers asked about 401 and 427
 * answers that a call's own handler leaves unhandled.
 */
public final class HostEnv {

    private HostEnv() {
    }

    public static void addSBRespHandler(Context context, SBRespHandler<?> handler) {
        SBRespController.addGlobalHandler(context, handler);
    }
}
