package com.solvilix.biz.reading.utils

/**
 * Counts for display as number and unit: below ten thousand as they are ("800", ""), above in
 * 万 with one decimal ("1.2", "万").
 */
object CountFormatter {

    @JvmStatic
    fun format(count: String): Array<String> {
        val n = count.toLongOrNull() ?: return arrayOf(count, "")
        if (n < 10000) {
            return arrayOf(n.toString(), "")
        }
        val tenThousands = String.format(java.util.Locale.US, "%.1f", n / 10000.0).removeSuffix(".0")
        return arrayOf(tenThousands, "万")
    }
}
