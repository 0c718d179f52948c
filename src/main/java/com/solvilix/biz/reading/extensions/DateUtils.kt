/*
 * Returns a Calendar's time as slash-separated year, month and day text. Each call builds a new
 * formatter, so no formatter is shared between threads.
 */
package com.solvilix.biz.reading.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Calendar.formatDate(): String {
    // Formats this Calendar's date as yyyy/MM/dd.
    val currentCal: Calendar = this
    val currentDate = currentCal.time
    val df = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
    return df.format(currentDate)
}
