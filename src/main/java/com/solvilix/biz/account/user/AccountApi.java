/*
 * Retrofit interface for the account server. Each method returns an Observable that sends its
 * request when subscribed. Paths start with a slash, so Retrofit resolves them against the base
 * URL's host and drops any path in that URL.
 */
package com.solvilix.biz.account.user;

import com.google.gson.JsonElement;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The account server's API.
 */
public interface AccountApi {
    @GET("/bayuser/users/me")
    Observable<UserDetail> fetchUserDetail();

    @GET("/bayuser/users")
    Observable<UserV3List> fetchUserList(@Query("token") String token);

    /**
     * The session goes in an explicit Cookie header, so the caller chooses which token is sent.
     */
    @POST("/bayuser/logout")
    Observable<JsonElement> logout(@Header("Cookie") String sessionCookie);

    /**
     * subject and type become query parameters, e.g. ?subject=x&type=1.
     */
    @GET("/bayuser/user_settings")
    Observable<JsonElement> fetchUserSettings(@Query("subject") String subject, @Query("type") int type);

    @GET("/bayuser/users/{id}/stats")
    Observable<JsonElement> fetchUserStats(@Path("id") String userId);

    @GET("/bayuser/users/me/profile")
    Observable<JsonElement> fetchUserProfile();
}
