package com.solvilix.biz.account.user;

import android.content.Context;

import app.storage.SharedPrefs;

/**
 * Keeps the username and password of the last password login in the app's private preferences.
 */
public class CredentialStore {
    private static final String KEY_USERNAME = "credential_username";
    private static final String KEY_PASSWORD = "credential_password";

    public static void save(Context context, String username, String password) {
        SharedPrefs.putString(context, KEY_USERNAME, username);
        SharedPrefs.putString(context, KEY_PASSWORD, password);
    }
}
