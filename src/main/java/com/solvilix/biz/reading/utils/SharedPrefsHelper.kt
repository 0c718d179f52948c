/*
 * Provides static wrappers for reading and writing single boolean and long values, and each call
 * opens the named preference file through SspPreferences with the application context. The long
 * and remove calls default to the "solvilix_news" file, while the boolean calls take the file name
 * explicitly.
 */
package com.solvilix.biz.reading.utils

import android.content.Context
import android.content.SharedPreferences
import com.solvilix.kit.ssp.SspPreferences

object SharedPrefsHelper {

    @JvmStatic
    @JvmOverloads
    fun getBooleanFromSp(
        context: Context,
        key: String?,
        default: Boolean,
        spName: String
    ): Boolean {
        // A new SspPreferences is built on every call, so nothing is cached between calls.
        return SspPreferences(
            context.applicationContext,
            spName,
            Context.MODE_PRIVATE
        ).getBoolean(key, default)
    }

    @JvmStatic
    @JvmOverloads
    fun putBooleanToSp(
        context: Context,
        key: String?,
        value: Boolean,
        spName: String
    ): Boolean {
        val editor = SspPreferences(
            context.applicationContext,
            spName,
            Context.MODE_PRIVATE
        ).edit()
        editor.putBoolean(key, value)
        // apply writes asynchronously, so the true returned below only means the edit was queued,
        // not that it reached disk.
        editor.apply()
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun getLongFromSp(context: Context, key: String?, default: Long, spName: String = "solvilix_news"): Long {
        val sp = SspPreferences(context.applicationContext, spName, Context.MODE_PRIVATE)
        return sp.getLong(key, default)
    }

    @JvmStatic
    @JvmOverloads
    fun putLongToSp(context: Context, key: String?, value: Long, spName: String = "solvilix_news"): Boolean {
        val editor: SharedPreferences.Editor = SspPreferences(context.applicationContext, spName, Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        editor.apply()
        return true
    }

    @JvmStatic
    @JvmOverloads
    fun removeFromSp(context: Context, key: String, spName: String = "solvilix_news") {
        // Goes through Context.getSharedPreferences directly rather than SspPreferences; apply is
        // asynchronous here too.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().remove(key).apply()
    }
}
