/*
 * Runnable that passes the bean's paragraphID to the listener's onNoteClicked. It is skipped when
 * the holder has no listener.
 */
package com.solvilix.biz.reading.book.article

internal class NoteFlagRunnable(
    private val holder: WebViewHolder,
    private val bean: ShareWebViewDataBean.WebNoteFlagBean
) : Runnable {
    override fun run() {
        holder.listener?.onNoteClicked(bean.paragraphID)
    }
}
