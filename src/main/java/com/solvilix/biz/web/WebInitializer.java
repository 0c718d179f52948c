package com.solvilix.biz.web;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.web.proxy.ToggleApi;
import com.solvilix.biz.web.proxy.WebReqProxyConfig;
import com.solvilix.biz.web.proxy.WebReqProxyRefreshOnError;
import com.solvilix.biz.web.proxy.WebReqProxyRefreshOnSuccess;

import log.Logger;
import modules.BootModule;
import rx.schedulers.Schedulers;

/**
 * Boot module of the web container: the web request-proxy switch is read back from the
 * preferences at start and, once the user has accepted the privacy terms, fetched from the API
 * server (WebReqProxyRefreshOnSuccess stores it; a failed fetch keeps the current one).
 */
public class WebInitializer implements BootModule {

    @Override
    public void init(Context context) {
        WebReqProxyConfig.INSTANCE.restore(context);
        Logger.info("WebInitializer", "init");
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        SBClient.getInstanceV3(context).getClient().create(ToggleApi.class).fetchToggles()
                .subscribeOn(Schedulers.io())
                .subscribe(new WebReqProxyRefreshOnSuccess(context)::invoke,
                        WebReqProxyRefreshOnError.INSTANCE::invoke);
    }
}
