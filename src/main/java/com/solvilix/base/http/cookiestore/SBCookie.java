/*
 * Converts OkHttp cookies to a flat bean whose fields Gson can write and read, and rebuilds OkHttp
 * cookies from it. isSameCookie and isExpired compare stored beans without rebuilding them.
 */
package com.solvilix.base.http.cookiestore;

import okhttp3.Cookie;

/**
 * One cookie kept by PersistentCookieStore, as the Gson bean it stores.
 */
public class SBCookie {
    private String name;
    private String value;
    private String domain;
    private String path;
    private long expiresAt;
    private boolean secure;
    private boolean httpOnly;
    private boolean hostOnly;
    /**
     * When false, toCookie sets no expiry, so the rebuilt cookie is a session cookie whatever
     * expiresAt holds.
     */
    private boolean persistent;

    static SBCookie from(Cookie cookie) {
        SBCookie sbCookie = new SBCookie();
        sbCookie.name = cookie.name();
        sbCookie.value = cookie.value();
        sbCookie.domain = cookie.domain();
        sbCookie.path = cookie.path();
        sbCookie.expiresAt = cookie.expiresAt();
        sbCookie.secure = cookie.secure();
        sbCookie.httpOnly = cookie.httpOnly();
        sbCookie.hostOnly = cookie.hostOnly();
        sbCookie.persistent = cookie.persistent();
        return sbCookie;
    }

    Cookie toCookie() {
        // OkHttp's build() fails when name, value or domain is missing.
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
        // hostOnlyDomain makes the cookie match the exact host only, while domain() also matches
        // subdomains.
        if (hostOnly) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        if (persistent) {
            builder.expiresAt(expiresAt);
        }
        if (secure) {
            builder.secure();
        }
        if (httpOnly) {
            builder.httpOnly();
        }
        return builder.build();
    }

    /**
     * A later cookie with the same name, domain and path replaces this one.
     */
    boolean isSameCookie(SBCookie other) {
        // Value, expiry and flags are ignored, so two cookies named "sid" on the same domain and
        // path match even when their values differ.
        return name.equals(other.name) && domain.equals(other.domain) && path.equals(other.path);
    }

    boolean isExpired(long now) {
        // Strictly less, so a cookie whose expiresAt equals now is not yet expired.
        return expiresAt < now;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
