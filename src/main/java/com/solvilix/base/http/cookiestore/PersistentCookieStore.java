/*
 * Keeps all stored cookies as SBCookie objects in one in-memory list. The list is loaded from
 * SharedPreferences once, when the singleton is built, and is written back as a whole Gson JSON
 * array after every change. OkHttp calls saveFromResponse to merge a response's cookies and
 * loadForRequest to pick those that match a URL. Every public method is synchronized on the single
 * instance, so the list and its saved copy change together.
 */
package com.solvilix.base.http.cookiestore;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * SBClient's cookie jar: keeps the API server's cookies, session ones included, in
 * SharedPreferences so that they outlive the process.
 */
public class PersistentCookieStore implements CookieJar {
    private static final String PREFS_NAME = "sb_cookie_store";
    private static final String KEY_COOKIES = "cookies";

    private static PersistentCookieStore instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();
    private final List<SBCookie> cookies;

    private PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // With nothing saved, the default "[]" gives an empty list. Copying it into an ArrayList
        // lets the store add and remove entries.
        List<SBCookie> stored = gson.fromJson(prefs.getString(KEY_COOKIES, "[]"),
                new TypeToken<List<SBCookie>>() {
                }.getType());
        cookies = new ArrayList<>(stored);
    }

    public static synchronized PersistentCookieStore getIntance(Context context) {
        if (instance == null) {
            // Falls back to the given context when no application context is set yet, as SBClient
            // does.
            Context appContext = context.getApplicationContext();
            instance = new PersistentCookieStore(appContext != null ? appContext : context);
        }
        return instance;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> responseCookies) {
        long now = System.currentTimeMillis();
        for (Cookie cookie : responseCookies) {
            SBCookie sbCookie = SBCookie.from(cookie);
            // Removes each stored cookie for which isSameCookie holds, so a response cookie
            // replaces its older copy instead of duplicating it.
            Iterator<SBCookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isSameCookie(sbCookie)) {
                    iterator.remove();
                }
            }
            // An already expired cookie is the server's way of deleting it.
            if (!sbCookie.isExpired(now)) {
                cookies.add(sbCookie);
            }
        }
        save();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        // Pruning first means no cookie that has expired by now is sent, and the removal is saved.
        removeExpired();
        List<Cookie> matching = new ArrayList<>();
        for (SBCookie sbCookie : cookies) {
            // Converts each entry back to an OkHttp Cookie so that its own domain, path and secure
            // rules decide whether it matches.
            Cookie cookie = sbCookie.toCookie();
            if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    public synchronized List<SBCookie> getCookies() {
        removeExpired();
        // Returns a copy, so changes the caller makes do not reach the store.
        return new ArrayList<>(cookies);
    }

    public synchronized void removeAll() {
        cookies.clear();
        save();
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        Iterator<SBCookie> iterator = cookies.iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            if (iterator.next().isExpired(now)) {
                iterator.remove();
                removed = true;
            }
        }
        // Saves only when something was removed, so a read with nothing expired writes nothing.
        if (removed) {
            save();
        }
    }

    private void save() {
        prefs.edit().putString(KEY_COOKIES, gson.toJson(cookies)).apply();
    }
}
