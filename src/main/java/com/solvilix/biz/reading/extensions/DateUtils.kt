package com.solvilix.biz.reading.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Calendar.formatDate(): String {
    // Builds the string from a fresh Calendar for the current time, formatted as yyyy/MM/dd.
    val currentCal: Calendar = Calendar.getInstance()
    val currentDate = currentCal.time
    val df = SimpleDateFormat("yyyy/MM/dd", Locale.CHINA)
    return df.format(currentDate)
}
