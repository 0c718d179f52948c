package com.solvilix.biz.common;

import android.content.Context;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.model.User;

/**
 * Keys that keep each user's stored data apart.
 */
public class CacheDirUtils {

    /** The signed-in user's id, or "0" for no user. */
    public static String getUserKey(Context context) {
        User user = AccountServiceImpl.getStoredUser(context);
        return user == null ? "0" : String.valueOf(user.id);
    }

    public static String getKeySuffix(Context context) {
        return "_" + getUserKey(context);
    }

    /** The signed-in user's id, or 0 for no user. */
    public static long getUserId(Context context) {
        User user = getUser(context);
        return user == null ? 0 : user.id;
    }

    /** The prefix that keeps the signed-in user's preference keys apart: the user key and "_". */
    public static String getUserPrefix(Context context) {
        return getUserKey(context) + "_";
    }

    /** The same prefix as getUserPrefix, so a key written under one is read under the other. */
    public static String getSpPrefix(Context context) {
        return getUserPrefix(context);
    }

    /** The signed-in user's own folder in the app's cache, made when missing. */
    public static String getCacheDir(Context context) {
        java.io.File dir = new java.io.File(context.getCacheDir(), "user_" + getUserKey(context));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Whether a user is signed in. */
    public static boolean isLogin(Context context) {
        return getUser(context) != null;
    }

    /** The signed-in user, or null for no user. */
    public static User getUser(Context context) {
        return AccountServiceImpl.getStoredUser(context);
    }
}
