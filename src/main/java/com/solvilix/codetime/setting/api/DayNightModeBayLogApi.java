package com.solvilix.codetime.setting.api;

import com.google.renamedgson.annotations.SerializedName;
import com.solvilix.base.http.Model;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.c_2;

public interface DayNightModeBayLogApi {
    @POST("/adventure/baylog")
    c_2<DayNightModeLogResponseData> traceLog(@Body DayNightModeLogData body);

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
