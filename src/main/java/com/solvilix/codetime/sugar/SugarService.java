package com.solvilix.codetime.sugar;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;

import rx.Observable;

/**
 * Lazily creates one shared service over the device report endpoint and passes each device record
 * straight to it.
 */
public class SugarService {

    private static SugarService instance;

    private final SugarApi api;

    public SugarService(SugarApi api) {
        this.api = api;
    }

    /**
     * The first caller's context builds the client; later calls get the same instance whatever
     * context they pass.
     */
    public static synchronized SugarService getInstance(Context ctx) {
        if (instance == null) {
            instance = new SugarService(
                    SBClient.getInstanceV3(ctx).getClient().create(SugarApi.class));
        }
        return instance;
    }

    public Observable<JsonElement> reportDeviceInfo(SugarApi.DeviceInfo deviceInfo) {
        return api.generalActive(deviceInfo);
    }
}
