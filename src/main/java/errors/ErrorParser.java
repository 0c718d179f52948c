package errors;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvilix.base.http.resp.v3.RespException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Reads a failed API call: its HTTP status, its error body as a model, and a message to show.
 */
public final class ErrorParser {

    private static final String DEFAULT_MESSAGE = "网络异常，请稍后重试";

    private ErrorParser() {
    }

    /**
     * The HTTP status of the answer, or -1 when the failure was not an HTTP error answer.
     */
    public static int getStatusCode(Throwable throwable) {
        RespException resp = findResp(throwable);
        if (resp != null) {
            return resp.getHttpCode();
        }
        HttpException http = find(throwable, HttpException.class);
        return http != null ? http.code() : -1;
    }

    /**
     * The error body read as the given model, or null when there is none or it does not parse.
     */
    public static <T> T parse(Throwable throwable, Class<T> type) {
        RespException resp = findResp(throwable);
        String json = resp != null ? resp.getErrorJson() : null;
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The message to show for the failure: the server's message when it sent one.
     */
    public static String parse(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String getMessage(Throwable throwable) {
        RespException resp = findResp(throwable);
        if (resp != null && resp.getErrorBody() != null
                && !TextUtils.isEmpty(resp.getErrorBody().getMessage())) {
            return resp.getErrorBody().getMessage();
        }
        return DEFAULT_MESSAGE;
    }

    private static RespException findResp(Throwable throwable) {
        RespException resp = find(throwable, RespException.class);
        if (resp == null) {
            HttpException http = find(throwable, HttpException.class);
            if (http != null) {
                resp = new RespException(http);
            }
        }
        return resp;
    }

    private static <T extends Throwable> T find(Throwable throwable, Class<T> type) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (type.isInstance(t)) {
                return type.cast(t);
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return null;
    }
}
