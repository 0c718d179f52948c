/*
 * Snapshots the web view using bean.screenBitMap and returns the resulting file's absolute path.
 */
package com.solvilix.biz.reading.book.article

import com.solvilix.biz.reading.extensions.createSnapshot

internal fun WebViewHolder.createShareImagePath(bean: ShareWebViewDataBean): String {
    return webView.createSnapshot(
        10485760,
        bean.screenBitMap!!,
        null
    ).absolutePath
}
