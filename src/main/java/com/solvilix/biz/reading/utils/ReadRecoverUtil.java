package com.solvilix.biz.reading.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps what a reading screen needs to be recovered after the app is recreated: which reading
 * screens are being recreated right now, the resumed page's type, and the last articles read (at
 * most the set limit, newest first).
 */
public class ReadRecoverUtil implements Application.ActivityLifecycleCallbacks {
    private static final String PREFS = "solvilix_read_recover";
    private static final String KEY_BOOKS = "dict_book_data";
    private static final ReadRecoverUtil INSTANCE = new ReadRecoverUtil();

    private static int pageType;
    private static int limit = 10;

    private final Set<String> recovering = new HashSet<>();
    private int registrations;
    private Application application;
    private String resumedActivity;

    public static ReadRecoverUtil getInstance() {
        return INSTANCE;
    }

    /** The type of the reading page last resumed. */
    public static void setPageType(int type) {
        pageType = type;
    }

    /** How many articles saveBookData keeps. */
    public static void setLimit(int max) {
        limit = max;
    }

    /** Puts the article first in the stored list, without a copy further down. */
    public static void saveBookData(DictBookData data) {
        Application app = INSTANCE.application;
        if (app == null || data == null) {
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        List<DictBookData> books = gson.fromJson(prefs.getString(KEY_BOOKS, "[]"),
                new TypeToken<List<DictBookData>>() { }.getType());
        if (books == null) {
            books = new ArrayList<>();
        }
        for (int i = books.size() - 1; i >= 0; i--) {
            if (data.articleId != null && data.articleId.equals(books.get(i).articleId)) {
                books.remove(i);
            }
        }
        books.add(0, data);
        while (books.size() > limit) {
            books.remove(books.size() - 1);
        }
        prefs.edit().putString(KEY_BOOKS, gson.toJson(books)).apply();
    }

    /** Counted, so each register is ended by one unregister. */
    public void register(Application app) {
        if (registrations++ == 0) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public void unregister(Application app) {
        if (registrations > 0 && --registrations == 0) {
            app.unregisterActivityLifecycleCallbacks(this);
            recovering.clear();
            resumedActivity = null;
        }
    }

    /** Whether the activity of this simple class name is being recreated (paused for a restart). */
    public boolean isRecovering(String activityName) {
        return recovering.contains(activityName);
    }

    /** Whether the activity of this name is the resumed reading page, whose state is worth saving. */
    public boolean shouldRecover(String activityName) {
        return pageType > 0 && activityName.equals(resumedActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getSimpleName();
        recovering.remove(name);
        resumedActivity = name;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.isChangingConfigurations()) {
            recovering.add(activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** One article to recover. */
    public static class DictBookData {
        public final String articleId;

        public DictBookData(String articleId) {
            this.articleId = articleId;
        }
    }
}
