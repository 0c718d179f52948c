/*
 * Retrofit endpoint that posts device identifiers as a JSON body and returns the raw JSON reply as
 * an Observable.
 */
package com.solvilix.codetime.sugar;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SugarApi {

    @POST("/codetime/sugar/general_active")
    Observable<JsonElement> generalActive(@Body DeviceInfo deviceInfo);

    /**
     * Keep stops code shrinking from renaming these fields, whose names become the JSON keys.
     */
    @Keep
    class DeviceInfo {

        public String androidid;
        public String oaid;
        public String mac;
        public String idfa;
        public List<String> imeis;

    }
}
