package com.solvilix.biz.reading.utils

import android.content.Context
import app.storage.SharedPrefs
import com.solvilix.biz.common.CacheDirUtils

/**
 * The reader's word filter: which vocabulary level the text marks, kept per user and separately
 * for books and news. "不标注" means no level is marked.
 */
object WordsFilterUtils {

    private const val NONE = "不标注"

    /** Keeps the level as the filter when it is open to the reader, otherwise no filter. */
    fun apply(context: Context, levelName: String?, levelOpen: Boolean, isNews: Boolean) {
        val label = if (levelOpen && !levelName.isNullOrEmpty()) levelName else NONE
        SharedPrefs.putString(context, key(context, isNews), label)
    }

    /** The filter's label, "不标注" when none is kept. */
    fun getLabel(context: Context, isNews: Boolean): String =
        SharedPrefs.getString(context, key(context, isNews), NONE) ?: NONE

    private fun key(context: Context, isNews: Boolean): String =
        (if (isNews) "biz_reading_news_words_filter" else "biz_reading_book_words_filter") +
            CacheDirUtils.getKeySuffix(context)
}
