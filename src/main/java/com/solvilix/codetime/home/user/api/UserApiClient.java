/*
 * Lazily builds a single shared client whose UserApi comes from the V3 Retrofit instance of
 * SBClient. Each fetch method returns the interface's Observable unsubscribed.
 */
package com.solvilix.codetime.home.user.api;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import rx.Observable;

public class UserApiClient {

    private static UserApiClient instance;
    private final UserApi api;

    /**
     * A public constructor, so a client can also be built with any UserApi outside the shared
     * instance.
     */
    public UserApiClient(UserApi api) {
        this.api = api;
    }

    /**
     * Synchronized so concurrent first calls build only one instance. The context is used only on
     * the first call; later calls ignore it.
     */
    public static synchronized UserApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new UserApiClient(SBClient
                    .getInstanceV3(context)
                    .getClient()
                    .create(UserApi.class));
        }
        return instance;
    }

    public Observable<UserApi.UserStats> fetchUserStats() {
        return api.getUserStats();
    }

    public Observable<UserApi.VipCenterEntrance> fetchVipCenterEntrance() {
        return api.getVipCenterEntrance();
    }

    public Observable<UserApi.VipUserInfo> fetchVipUserInfo() {
        return api.getVipUserInfo();
    }
}
