/*
 * Stores per-user startup values in SharedPrefs: whether the profile page was visited, and the
 * date string last recorded for the home VIP tip. Every getter and setter builds its key through
 * buildPrefKey, so a value written under one user key is not read back under another.
 */
package com.solvilix.codetime.biz.startup;

import android.content.Context;

import app.storage.SharedPrefs;
import com.solvilix.biz.common.CacheDirUtils;

public class StartupPrefs {

    public static boolean isProfilePageVisited(Context context) {
        // Defaults to false when nothing has been stored for this user.
        return SharedPrefs.getBoolean(context, buildPrefKey(context, "key_profile_page_visited"), false);
    }

    public static void setProfilePageVisited(Context context, boolean visited) {
        SharedPrefs.putBoolean(context, buildPrefKey(context, "key_profile_page_visited"), visited);
    }

    public static String getHomeVipTipDate(Context context) {
        // Returns an empty string when no date has been stored for this user.
        return SharedPrefs.getString(context, buildPrefKey(context, "key_home_vip_tip_showed_date"), "");
    }

    public static void setHomeVipTipDate(Context context, String date) {
        SharedPrefs.putString(context, buildPrefKey(context, "key_home_vip_tip_showed_date"), date);

    }

    // Keys are scoped per user.
    private static String buildPrefKey(Context ctx, String key) {
        // For the key "k", the stored key is the user key, an underscore, then "k".
        return CacheDirUtils.getUserKey(ctx) + "_" + key;
    }
}
