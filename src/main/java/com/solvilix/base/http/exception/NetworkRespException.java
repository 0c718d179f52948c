package com.solvilix.base.http.exception;

import java.io.IOException;

/**
 * A failed API call that did not reach the server (no network, timeout).
 */
public class NetworkRespException extends RespException {

    public NetworkRespException(IOException cause) {
        super(cause);
    }
}
