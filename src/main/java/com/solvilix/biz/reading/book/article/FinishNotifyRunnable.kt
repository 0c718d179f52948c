/*
 * Runnable that calls onTouched on the holder's listener and does nothing when no listener is set.
 */
package com.solvilix.biz.reading.book.article

internal class FinishNotifyRunnable(private val holder: WebViewHolder) : Runnable {
    override fun run() {
        holder.listener?.onTouched()
    }
}
