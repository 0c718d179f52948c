package com.solvilix.biz.reading.book.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import login.LoginNavigator;

/**
 * Asks the user to sign in before an action that needs an account, and opens sign-in on confirm.
 */
public class LoginRequiredDialog {

    public static void show(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("登录后才能使用这个功能")
                .setNegativeButton("取消", null)
                .setPositiveButton("去登录", (dialog, which) ->
                        new LoginNavigator(activity).navigateToLogin(activity, false))
                .show();
    }
}
