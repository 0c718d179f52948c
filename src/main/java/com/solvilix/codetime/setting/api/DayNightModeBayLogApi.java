/*
 * Declares a Retrofit endpoint that posts a day/night mode trace record and returns the server's
 * reply as an RxJava Observable, with the request and response bodies nested inside.
 */
package com.solvilix.codetime.setting.api;

import com.google.gson.annotations.SerializedName;
import com.solvilix.base.http.Model;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface DayNightModeBayLogApi {
    @POST("/adventure/baylog")
    Observable<DayNightModeLogResponseData> traceLog(@Body DayNightModeLogData body);

    class DayNightModeLogData extends Model {
        // 跟踪的日志名称
        @SerializedName("@name")
        public String name;

        // 跟踪当前状态
        public String status;
    }

    class DayNightModeLogResponseData extends Model {
        public String msg;
    }
}
