package com.solvilix.biz.account.user.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The account server's login API: password, SMS-code and one-click logins, phone binding and
 * third-party accounts. A login or binding that succeeds sets the session cookie. Besides 401 (not
 * signed in) the server answers failures with these status codes and a message.
 */
public interface LoginApi {
    /** The request was refused: bad input, wrong password, a phone or account bound elsewhere. */
    int CODE_BAD_REQUEST = 400;
    /** The account is blocked. */
    int CODE_BLOCKED = 403;
    /** The account was removed. */
    int CODE_REMOVED = 410;
    /** The SMS or two-step verification code is wrong or expired. */
    int CODE_WRONG_CODE = 422;

    /** A request body from keys and values given in turn: body("phone", phone, "code", code). */
    static JsonObject body(String... keysAndValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }

    @GET("/bayuser/login/2fa")
    Observable<MultiFactorAuthRequired> checkMultiFactorAuth(@Query("username") String username);

    /** Body: username, password and code (the two-step code, may be empty). */
    @POST("/bayuser/login")
    Observable<UserV3> loginWithPassword(@Body JsonObject body);

    /** Body: phone. The server sends the phone a code that login and binding check. */
    @POST("/bayuser/sms_codes")
    Observable<JsonElement> sendSmsCode(@Body JsonObject body);

    /** Body: phone and code. A phone with no account gets a new one. */
    @POST("/bayuser/login/sms")
    Observable<UserV3> loginWithPhoneCode(@Body JsonObject body);

    /** Body: app_name and token (one-click login's token, which names the device's phone). */
    @POST("/bayuser/login/onekey")
    Observable<UserV3> loginWithOneKeyToken(@Body JsonObject body);

    /** Body: phone and code; binds the phone to the signed-in account. */
    @POST("/bayuser/users/me/phone")
    Observable<UserV3> bindPhone(@Body JsonObject body);

    /** Body: app_name and token; binds the one-click token's phone to the signed-in account. */
    @POST("/bayuser/users/me/phone/onekey")
    Observable<UserV3> bindPhoneByToken(@Body JsonObject body);

    /** Body: app_name and access_token (the third party's authorization). */
    @POST("/bayuser/social/login")
    Observable<Token> loginWithSocial(@Body JsonObject body);

    /** Body: app_name and token from loginWithSocial; creates an account for the third-party one. */
    @POST("/bayuser/social/accounts")
    Observable<UserV3> createSocialAccount(@Body JsonObject body);

    /** Body: app_name and token from loginWithSocial; binds it to the account of the given session. */
    @POST("/bayuser/social/bind")
    Observable<UserV3> bindSocialAccount(@Header("Cookie") String sessionCookies, @Body JsonObject body);
}
