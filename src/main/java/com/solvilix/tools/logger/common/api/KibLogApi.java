package com.solvilix.tools.logger.common.api;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit endpoint of kiblog, the server's log of app events.
 */
public interface KibLogApi {

    @POST("/kiblog/logs")
    Observable<JsonElement> sendLog(@Body LogData logData);

    /** One entry: the business and action it belongs to, and its data. */
    @Keep
    class LogData {
        public String biz;
        public String action;
        public JsonObject data;
    }
}
