package com.solvilix.biz.web.proxy;

import com.google.gson.annotations.SerializedName;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The API server's switches for the web views.
 */
public interface ToggleApi {
    @GET("/codetime/webview/toggles")
    Observable<Data> fetchToggles();

    /** The web-view switches. */
    class Data {
        /** Whether the web views' requests go through the app's request proxy. */
        @SerializedName("wv_req_proxy_enable")
        public boolean wvReqProxyEnable;
    }
}
