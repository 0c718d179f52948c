/*
 * Reads and writes a flag in shared preferences marking whether a dialog type was shown, keyed by
 * fixed prefix, current user key and type.
 */
package com.solvilix.codetime.biz.customdialog

import android.content.Context
import app.storage.SharedPrefs
import com.solvilix.biz.common.CacheDirUtils

/**
 * Returns false when no flag has been stored for this user and type.
 */
fun isShown(context: Context, type: String): Boolean {
    return SharedPrefs.getBoolean(context,"sp_codetime_custom_dialog" + CacheDirUtils.getUserKey(context) + type,false)
}

fun markShown(context: Context, type: String) {
    SharedPrefs.putBoolean(context,"sp_codetime_custom_dialog" + CacheDirUtils.getUserKey(context) + type,true)
}
