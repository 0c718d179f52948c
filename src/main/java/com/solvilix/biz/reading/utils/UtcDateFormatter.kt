/*
 * Converts a UTC timestamp string of the form "yyyy-MM-dd'T'HH:mm:ss" into a local "yyyy-MM-dd
 * HH:mm:ss" string, and returns an empty string for empty or unparseable input.
 */
package com.solvilix.biz.reading.utils

import java.text.ParseException
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object UtcDateFormatter {
    /**
     * 将str类型的UTC时间格式化为本地str类型时间
     */
    fun formatUtcTime(utcTime: String): String {
        try {
            if (TextUtils.isEmpty(utcTime)) {
                return ""
            }
            // New formatters are built on each call. SimpleDateFormat.parse(String) stops after
            // the seconds, so any trailing text is ignored.
            val utcFormater = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            utcFormater.timeZone = TimeZone.getTimeZone("UTC")
            var gpsUTCDate: Date? = null
            try {
                gpsUTCDate = utcFormater.parse(utcTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            val localFormater = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // Uses the device's default zone, so an input of 00:00:00 shows as 08:00:00 on a UTC+8
            // device.
            localFormater.timeZone = TimeZone.getDefault()

            var localTime = ""
            // A failed parse leaves gpsUTCDate null, so localTime stays empty.
            gpsUTCDate?.time?.let {
                localTime = localFormater.format(it)
            }
            return localTime
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
