/*
 * Lazily builds one shared wrapper around the day/night log endpoint and forwards each record to
 * it, returning the request Observable without subscribing, so nothing is sent until the caller
 * subscribes.
 */
package com.solvilix.codetime.setting.api;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import rx.Observable;

import service.BaseApiService;

public class DayNightModeBayLogService extends BaseApiService {

    private static DayNightModeBayLogService instance;

    private final DayNightModeBayLogApi api;

    public DayNightModeBayLogService(DayNightModeBayLogApi api) {
        this.api = api;
    }

    /**
     * Only the first caller's context builds the client, and later contexts are ignored;
     * synchronized keeps two threads from creating two instances.
     */
    public static synchronized DayNightModeBayLogService getInstance(Context ctx) {
        if (instance == null) {
            instance = new DayNightModeBayLogService(
                SBClient.getInstanceV3(ctx).getClient().create(DayNightModeBayLogApi.class));
        }
        return instance;
    }

    public Observable<DayNightModeBayLogApi.DayNightModeLogResponseData> sendLog(DayNightModeBayLogApi.DayNightModeLogData data) {
        return api.traceLog(data);
    }
}
