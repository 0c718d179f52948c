/*
 * Turns millisecond timestamps into short Chinese relative-time labels. Each getX helper reads one
 * calendar field in the device's default time zone and, except for the year, zero-pads it to two
 * digits. formatRelativeTime compares these strings for now and for the given time to choose a
 * label. formatDateString first parses a "yyyy-MM-dd HH:mm:ss" string into such a timestamp.
 */
package com.solvilix.biz.reading.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object TimeFormatter {
    /**
     * A single shared instance used by formatDateString; it parses in the default time zone.
     */
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    fun getYear(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return "" + calendar[Calendar.YEAR]
    }

    fun getMonth(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        var month = calendar[Calendar.MONTH] + 1
        // Pads single digits: March gives 2+1=3 and returns "03".
        return if (month < 10) (0.toString() + month) else month.toString()
    }

    fun getDay(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        var day = calendar[Calendar.DAY_OF_MONTH]
        return if (day < 10) (0.toString() + day) else day.toString()
    }

    fun getHour(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        var hour = calendar[Calendar.HOUR_OF_DAY]
        return if (hour < 10) (0.toString() + hour) else hour.toString()
    }

    fun getMinute(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        var minute = calendar[Calendar.MINUTE]
        return if (minute < 10) (0.toString() + minute) else minute.toString()
    }

    fun getSecond(time: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        var second = calendar[Calendar.SECOND]
        return if (second < 10) (0.toString() + second) else second.toString()
    }

    fun formatRelativeTime(time: Long): String {
        // Negative input, including the -1 that formatDateString uses on failure, yields an empty
        // string.
        if (time < 0) return ""
        val now = System.currentTimeMillis()
        val duration = (now - time) / 1000
        // Times up to 60 seconds old, and any time in the future (negative duration), show as
        // "刚刚".
        if (duration <= 60) {
            return "刚刚"
        }
        // Integer division, so 61 to 119 seconds show as 1 minute.
        val durationMinutes = duration / 60
        if (durationMinutes < 60) {
            return "${durationMinutes}分钟前"
        }
        val endYear = getYear(now)
        val endMonth = getMonth(now)
        val endDay = getDay(now)
        val endHour = getHour(now)
        val endMinute = getMinute(now)
        val endSecond = getSecond(now)
        val startYear = getYear(time)
        val startMonth = getMonth(time)
        val startDay = getDay(time)
        val startHour = getHour(time)
        val startMinute = getMinute(time)
        val startSecond = getSecond(time)
        // From here the fields are compared as padded strings, most significant first, and the
        // first difference picks the format.
        if (endYear != startYear) {
            return "$startYear-$startMonth-$startDay"
        }
        if (endMonth != startMonth) {
            return "$startMonth-$startDay"
        }
        if (endDay != startDay) {
            // Only day gaps within the same month reach this check; if now is the 1st and the time
            // fell on the last day of the previous month, the month check above has already
            // returned month-day.
            if (Integer.parseInt(endDay) - Integer.parseInt(startDay) == 1) {
                return "昨天 $startHour:$startMinute"
            }
            return "$startMonth-$startDay"
        }
        // Same calendar day and at least an hour old: hours are truncated, so 19200 s gives 5.
        val durationHours = duration / 3600
        return "${durationHours}小时前"
    }

    fun formatDateString(dateStr: String): String {
        val time = try {
            // A parse failure becomes -1, which formatRelativeTime turns into an empty string.
            dateTimeFormat.parse(dateStr).time
        } catch (e: Exception) {
            e.printStackTrace()
            -1L
        }
        return formatRelativeTime(time)
    }
}
