package com.solvilix.biz.log;

import com.google.gson.JsonElement;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import rx.Observable;

/**
 * Retrofit endpoints of the log-upload switch: read it, and clear it once the log is up.
 */
public interface LogUploadOptionApi {

    @GET("/log/upload_option")
    Observable<LogUploadOption> fetchUploadOption();

    @DELETE("/log/upload_option")
    Observable<JsonElement> deleteUploadOption();
}
