/*
 * Reads and writes per-user reading preferences stored as JSON strings in SharedPrefs, keyed by a
 * fixed prefix plus the id from CacheDirUtils.getUserId. Reading settings live under one key and
 * the applet config under another. Every getter treats an empty stored string as nothing saved and
 * falls back to a default. saveApplet writes the config key that getGlobeConfig reads, while the
 * settings key is only read here.
 */
package com.solvilix.biz.reading.utils

import android.content.Context
import android.text.TextUtils
import app.storage.SharedPrefs
import com.solvilix.base.http.Model
import com.solvilix.biz.common.CacheDirUtils
import com.solvilix.biz.common.constant.AudioType
import com.solvilix.biz.market.applet.sdk.UserApplet
import com.solvilix.biz.reading.model.api.BizReadingSettings

class ReadingSettingsUtils {
    companion object ReadingSettingsStore {

        /**
         * 获取用户存储的朗读（美音、英音）偏好
         */
        @JvmStatic
        fun getAudioType(context: Context): AudioType {
            val id = CacheDirUtils.getUserId(context)
            val settings = SharedPrefs.getString(context, "biz_reading_news_reading_settings_" + id, "")

            return if (!TextUtils.isEmpty(settings)) {
                Model.fromJson(settings, BizReadingSettings::class.java).audioType
            } else {
                // No saved settings for this user means US pronunciation.
                AudioType.US
            }
        }

        /**
         * 获取用户柯林斯词典开关状态
         *  true:展示柯林斯释义
         *  false:查词不展示柯林斯释义
         */
        @JvmStatic
        fun getCollinsDefnStatus(context: Context): Boolean {
            val id = CacheDirUtils.getUserId(context)
            val settings = SharedPrefs.getString(context, "biz_reading_news_reading_settings_" + id, "")

            return if (!TextUtils.isEmpty(settings)) {
                Model.fromJson(settings, BizReadingSettings::class.java).collinsDefnStatus()
            } else {
                // Without saved settings, Collins definitions are shown.
                true
            }
        }

        /**
         * Unlike the two getters above, this returns null rather than a default when nothing is
         * saved, so callers must handle null.
         */
        @JvmStatic
        fun getReadingSettings(context: Context): BizReadingSettings? {
            val id = CacheDirUtils.getUserId(context)
            val settings = SharedPrefs.getString(context, "biz_reading_news_reading_settings_" + id, "")
            return if (!TextUtils.isEmpty(settings)) {
                Model.fromJson(settings, BizReadingSettings::class.java)
            } else null
        }

        @JvmStatic
        fun getGlobeConfig(context: Context): UserApplet {
            val id = CacheDirUtils.getUserId(context)
            val cfg = SharedPrefs.getString(context, "biz_reading_news_globe_config_" + id, "")
            return if (!TextUtils.isEmpty(cfg)) {
                // A stored string that fails to parse yields a new default UserApplet instead of
                // an exception.
                try {
                    Model.fromJson(cfg, UserApplet::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    UserApplet()
                }
            } else UserApplet()
        }

        /**
         * Overwrites the whole config for the current user; a different user id gives a different
         * key, so each user keeps a separate entry.
         */
        @JvmStatic
        fun saveApplet(
            context: Context,
            userApplet: UserApplet
        ) {
            val id = CacheDirUtils.getUserId(context)
            SharedPrefs.putString(
                context,
                "biz_reading_news_globe_config_" + id,
                Model.toJson(userApplet)
            )
        }
    }
}
