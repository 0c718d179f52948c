package com.solvilix.biz.reading.book.article

import com.solvilix.biz.reading.extensions.WebViewSnapshots

/**
 * Throws if screenBitMap is null; 10485760 equals 10 × 1024 × 1024.
 */
private fun WebViewHolder.createShareImagePath(bean: ShareWebViewDataBean): String {
    return WebViewSnapshots.createSnapshot(
        webView,
        10485760,
        bean.screenBitMap!!,
        null
    ).absolutePath
}
