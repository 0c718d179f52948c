package com.solvilix.biz.account.user;

import android.content.Context;

import app.storage.SharedPrefs;

/**
 * Keeps the username of the last password login in the app's private preferences. The password
 * is not kept: nothing reads it back, and it would lie there in plain text.
 */
public class CredentialStore {
    private static final String KEY_USERNAME = "credential_username";

    public static void save(Context context, String username, String password) {
        SharedPrefs.putString(context, KEY_USERNAME, username);
    }
}
