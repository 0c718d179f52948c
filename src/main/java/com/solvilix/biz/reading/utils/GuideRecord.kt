package com.solvilix.biz.reading.utils

import android.content.Context
import app.storage.SharedPrefs
import com.solvilix.biz.common.CacheDirUtils

/**
 * Which one-time guides the signed-in user has seen: each key is kept per user.
 */
object GuideRecord {

    @JvmStatic
    fun isShown(context: Context, key: String): Boolean =
        SharedPrefs.getBoolean(context, key + CacheDirUtils.getUserKey(context), false)

    @JvmStatic
    fun markShown(context: Context, key: String) {
        SharedPrefs.putBoolean(context, key + CacheDirUtils.getUserKey(context), true)
    }
}
