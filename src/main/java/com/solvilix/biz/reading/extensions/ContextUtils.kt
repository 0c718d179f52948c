/*
 * isAppInForeground scans the running processes for one named like this package at foreground
 * importance, and returns false when the list is null. showToast shows a short toast through the
 * application context.
 */
package com.solvilix.biz.reading.extensions

import android.app.ActivityManager
import android.content.Context
import android.widget.Toast

fun Context.isAppInForeground(): Boolean {
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val appProcesses = activityManager.getRunningAppProcesses() ?: return false

    for (appProcess in appProcesses) {
        if (appProcess.processName == getPackageName() && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            // 应用程序已经在前台
            return true
        }
    }
    return false
}

fun Context.showToast(message: String) {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
}
