/*
 * Retrofit calls returning RxJava Observables: one queries a fixed check path by app, version,
 * flavor and channel; the other downloads a file.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

import androidx.annotation.RestrictTo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 重新原包装安装 API
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ReInstallApi {

    @GET
    @Streaming
    Observable<ResponseBody> downloadApk(@Url String apkDownLoadUrl);

    @GET("/lune/safemodepatch/check")
    Observable<ApkInfo> fetchApkInfo(@Query("app") String appId, @Query("version") String flavorVersion, @Query("flavor") String flavor, @Query("channel") String channel);


}
