/*
 * Parses the JSON into ShareWebViewDataBean with the holder's gson, attaches the given options,
 * then hands the bean to handleOptionsOf.
 */
package com.solvilix.biz.reading.book.article

internal suspend fun WebViewHolder.shareFromJson(data: String, options: Array<String>) {
    val d = gson.fromJson(data, ShareWebViewDataBean::class.java)
    d.options = options
    handleOptionsOf(d)
}
