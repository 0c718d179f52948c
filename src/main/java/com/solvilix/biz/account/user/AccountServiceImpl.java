/*
 * Implements AccountService on the account API and local storage. Each call builds an AccountApi
 * proxy from the V3 client. The session token is read from the persisted cookie named auth_token.
 * The user detail last fetched is cached as JSON in shared preferences under KEY_USER, which
 * getStoredUser and getAccountId read back. logout clears both the cookies and that cache.
 */
package com.solvilix.biz.account.user;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3List;
import com.solvilix.biz.model.User;
import com.solvilix.codetime.login.CodetimeLoginMainActivity;

import app.account.AccountService;
import app.storage.SharedPrefs;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The account service: the session is the server's auth_token cookie, the user is the detail last
 * fetched for it. The web screen is named by class: it comes with its own part.
 */
public class AccountServiceImpl implements AccountService {
    /**
     * Holds Gson JSON of a User; a missing key reads as the empty string, meaning no user.
     */
    public static final String KEY_USER = "account_user";
    public static final String ACTION_LOGIN = "com.zalletra.action.LOGIN";
    static final String ACTION_WEB = "com.zalletra.action.WEB";
    /**
     * Given by name only, so the class is looked up when the intent is started, and starting it
     * fails if no such activity exists.
     */
    private static final String WEB_ACTIVITY = "com.solvilix.biz.web.activity.SolvilixWebPageActivity";

    private final LoginConfig loginConfig;

    public AccountServiceImpl(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    private static AccountApi api(Context context) {
        // A new proxy per call.
        return SBClient.getInstanceV3(context).getClient().create(AccountApi.class);
    }

    /** The user last fetched for this session, or null. */
    public static User getStoredUser(Context context) {
        // The default "" lets a missing entry return null without parsing.
        String json = SharedPrefs.getString(context, KEY_USER, "");
        return json.isEmpty() ? null : new Gson().fromJson(json, User.class);
    }

    @NonNull
    @Override
    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    @Override
    public Observable<UserV3List> fetchUserList(Context context, String token) {
        return api(context).fetchUserList(token);
    }

    @Override
    public Observable<UserDetail> fetchUserDetail(Context context) {
        // The application context is captured so the lambda holds no activity. The cache is
        // written only when the Observable is subscribed and emits, before the subscriber sees the
        // detail.
        Context app = context.getApplicationContext();
        return api(context).fetchUserDetail()
                .doOnNext(detail -> SharedPrefs.putString(app, KEY_USER, new Gson().toJson(toUser(detail))));
    }

    @Override
    public Intent getLoginIntent(Context context) {
        // The action lets isLoginIntent recognise the intent later.
        return CodetimeLoginMainActivity.newIntent(context).setAction(ACTION_LOGIN);
    }

    @Override
    public boolean isLoginIntent(Intent intent) {
        // Matches on the action alone, so any intent with this action counts, whatever its target.
        return intent != null && ACTION_LOGIN.equals(intent.getAction());
    }

    @Override
    public void logout(Context context) {
        // The session goes with the request: the cookie store is cleared right after.
        api(context).logout("auth_token=" + getAccountToken(context))
                .subscribeOn(Schedulers.io()).subscribe(r -> { }, e -> { });
        // The header was built before this runs, e.g. token "abc" gives "auth_token=abc", or
        // "auth_token=" with no cookie. Clearing now does not wait for the request, and the
        // request's result and errors are dropped.
        PersistentCookieStore.getIntance(context).removeAll();
        // After this, getStoredUser returns null and getAccountId returns "".
        SharedPrefs.remove(context, KEY_USER);
    }

    @Override
    public Observable<JsonElement> fetchUserSettings(Context context, String subject, int type) {
        return api(context).fetchUserSettings(subject, type);
    }

    @Override
    public Intent createWebIntent(Context context, String title, String url) {
        // Both the action and the explicit class are set: the action is what isWebIntent checks,
        // and the extras "title" and "url" carry the page.
        return new Intent(ACTION_WEB).setClassName(context, WEB_ACTIVITY)
                .putExtra("title", title).putExtra("url", url);
    }

    @Override
    public boolean isWebIntent(Intent intent) {
        return intent != null && ACTION_WEB.equals(intent.getAction());
    }

    @Override
    public String getAccountToken(Context context) {
        // The first cookie named auth_token wins, whatever its domain or expiry; "" comes back
        // when none is stored.
        for (SBCookie cookie : PersistentCookieStore.getIntance(context).getCookies()) {
            if ("auth_token".equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return "";
    }

    @Override
    public String getAccountId(Context context) {
        User user = getStoredUser(context);
        // An id of 42 gives "42"; no cached user gives "".
        return user == null ? "" : String.valueOf(user.id);
    }

    /** Signed out, the account screen is the login screen. */
    @Override
    public Intent getAccountIntent(Context context) {
        return getLoginIntent(context);
    }

    @Override
    public Observable<JsonElement> fetchUserStats(Context context, String userId) {
        return api(context).fetchUserStats(userId);
    }

    @Override
    public Observable<JsonElement> fetchUserProfile(Context context) {
        return api(context).fetchUserProfile();
    }

    @Override
    public User toUser(UserDetail userDetail) {
        // Copies only these fields. userIdStr is the decimal text of id, and the result is what
        // fetchUserDetail caches.
        User user = new User();
        user.id = userDetail.id;
        user.userIdStr = String.valueOf(userDetail.id);
        user.username = userDetail.username;
        user.nickname = userDetail.nickname;
        user.avatar = userDetail.avatar;
        user.isStaff = userDetail.isStaff;
        return user;
    }
}
