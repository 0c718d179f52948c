package com.solvilix.codetime.sugar;

import android.content.Context;

import com.google.renamedgson.JsonElement;
import com.solvilix.base.http.SBClient;

import rx.c_2;

public class SugarService {

    private static SugarService instance;

    private final SugarApi api;

    public SugarService(SugarApi api) {
        this.api = api;
    }

    /**
     * Synchronized lazy singleton. Only the first caller's Context builds the client; later
     * Contexts are ignored.
     */
    public static synchronized SugarService getInstance(Context ctx) {
        if (instance == null) {
            instance = new SugarService(
                    SBClient.getInstanceV3(ctx).getClient().create(SugarApi.class));
        }
        return instance;
    }

    public c_2<JsonElement> reportDeviceInfo(SugarApi.DeviceInfo deviceInfo) {
        return api.generalActive(deviceInfo);
    }
}
