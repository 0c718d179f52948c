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

    /** Whether a user is signed in. */
    public static boolean isLogin(Context context) {
        return getUser(context) != null;
    }

    /** The signed-in user, or null for no user. */
    public static User getUser(Context context) {
        return AccountServiceImpl.getStoredUser(context);
    }
}
