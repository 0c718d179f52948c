package com.solvilix.tools.media.exception;

import java.io.IOException;

/**
 * A recording could not be fetched because its server answered with an HTTP error status.
 */
public class HttpException extends IOException {
    private final int code;

    public HttpException(String message, int code) {
        super(message);
        this.code = code;
    }

    /** The HTTP status, such as 403 or 404. */
    public int getCode() {
        return code;
    }
}
