/*
 * Callback that has the holder share the file at WebViewHolder.PDF_PATH, using the holder's
 * activity.
 */
package com.solvilix.biz.reading.book.article

import kotlin.jvm.internal.Lambda

internal class ShareFileCallback(private val holder: WebViewHolder) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        holder.shareFile(holder.activity, WebViewHolder.PDF_PATH)
    }
}
