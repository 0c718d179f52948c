package com.solvilix.base.http.resp.v3;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * An HTTP error answer of the API server: its status code and its parsed JSON error body.
 */
public class RespException extends Throwable {
    private final int httpCode;
    private final ErrorBody errorBody;
    private final String errorJson;

    public RespException(HttpException exception) {
        super(exception.getMessage(), exception);
        this.httpCode = exception.code();
        this.errorJson = readErrorJson(exception.response());
        this.errorBody = parseErrorBody(errorJson);
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Null when the answer has no JSON error body.
     */
    public ErrorBody getErrorBody() {
        return errorBody;
    }

    /**
     * The answer's error body as the server sent it, or null when it has none.
     */
    public String getErrorJson() {
        return errorJson;
    }

    private static String readErrorJson(Response<?> response) {
        ResponseBody body = response == null ? null : response.errorBody();
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }

    private static ErrorBody parseErrorBody(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, ErrorBody.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The server's error body, {"message": "..."}.
     */
    public static class ErrorBody {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
