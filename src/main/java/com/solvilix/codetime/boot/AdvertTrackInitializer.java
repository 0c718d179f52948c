/*
 * Reports this device's identifiers to the backend until one report succeeds, then stops. init
 * registers the web view listener and a login response handler, and initWhenPrivacyAccepted hands
 * itself to BootModuleHelper. When the OAID becomes ready, a stored boolean flag is checked; only
 * while it is unset is a DeviceInfo built and sent on the io scheduler. A successful response sets
 * the flag, while a failure leaves it unset, so the next OAID-ready callback tries again.
 */
package com.solvilix.codetime.boot;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.solvilix.base.http.resp.v3.HostEnv;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.codetime.common.webviewlistener.WebViewListenerRegistry;
import com.solvilix.codetime.sugar.SugarApi;
import com.solvilix.codetime.sugar.SugarService;

import boot.BootModule;
import boot.BootModuleHelper;

import java.util.ArrayList;

import device.OaidProvider;
import device.DeviceIds;

import app.storage.SharedPrefs;

import rx.schedulers.Schedulers;

import auth.LoginRespHandler;

public class AdvertTrackInitializer implements BootModule {
    @Override
    public void init(Context context) {
        WebViewListenerRegistry.register();
        HostEnv.addSBRespHandler(context, new LoginRespHandler<>());
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        BootModuleHelper.notifyPrivacyAccepted(this, context);
    }

    @Override
    public void initWhenOAIDReady(@NonNull Context context, @Nullable String oaid) {
        // The stored flag is read synchronously; once it is true, no request is made.
        boolean advertTracked = isAdvertTracked(context);
        if (!advertTracked) {
            uploadDeviceInfo(context);
        }
    }

    // 上报设备信息
    private static void uploadDeviceInfo(Context context) {
        SugarApi.DeviceInfo deviceInfo = new SugarApi.DeviceInfo();
        deviceInfo.androidid = DeviceIds.getAndroidId(context);
        // Identifiers not collected here are sent as empty strings or an empty list.
        deviceInfo.idfa = "";
        deviceInfo.imeis = new ArrayList<>();
        deviceInfo.mac = "";
        deviceInfo.oaid = "";
        // The OAID is read from OaidProvider; TextUtils.isEmpty treats null and "" alike, so
        // either keeps the empty default.
        String oaid = OaidProvider.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            deviceInfo.oaid = oaid;
        }
        // Both subscription and observation run on io, so the callbacks and the preference write
        // happen off the main thread.
        SugarService.getInstance(context).reportDeviceInfo(deviceInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SBRespController.create(context, new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        // Only a success sets the flag that stops later reports.
                        markAdvertTracked(context);
                    }

                    // The flag stays unset, so the upload is retried the next time the OAID is
                    // ready.
                    @Override
                    public void onFailure(Throwable error) {
                        // ignore
                    }
                }));
    }

    private static boolean isAdvertTracked(Context context) {
        return SharedPrefs.getBoolean(context, "KEY_ADVERT_TRACKED", false);
    }

    /**
     * Package-visible way to set the same key that isAdvertTracked reads.
     */
    static void markAdvertTracked(Context context) {
        saveAdvertTracked(context);
    }

    private static void saveAdvertTracked(Context context) {
        SharedPrefs.putBoolean(context, "KEY_ADVERT_TRACKED", true);
    }
}
