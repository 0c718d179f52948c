/*
 * Per-user preference flags that record which common dialogs have already been displayed.
 */
package com.solvilix.codetime.biz.commondialog

import android.content.Context
import app.storage.SharedPrefs
import com.solvilix.biz.common.CacheDirUtils

// The shown flag is stored per user and per dialog id.
fun isShown(context: Context, id: String): Boolean {
    // The key is the prefix, the user key and the id joined directly; the result is false when
    // nothing was stored.
    return SharedPrefs.getBoolean(
            context,
            "$SP_KEY_CODETIME_COMMON_DIALOG${CacheDirUtils.getUserKey(context)}$id",
            false
    )
}

fun markShown(context: Context, id: String) {
    SharedPrefs.putBoolean(
            context,
            "$SP_KEY_CODETIME_COMMON_DIALOG${CacheDirUtils.getUserKey(context)}$id",
            true
    )
}

/**
 * Shared prefix for every key, so changing it resets all stored flags.
 */
private const val SP_KEY_CODETIME_COMMON_DIALOG = "sp_codetime_common_dialog"
