/*
 * Runnable that reports an article-finish event to the holder's listener, if one is set. A
 * finished article clears the selection; otherwise usedTime is passed to onPageJump.
 */
package com.solvilix.biz.reading.book.article

internal class FinishArticleRunnable(
    private val bean: ShareWebViewDataBean.WebFinishArticleBean,
    private val holder: WebViewHolder
) : Runnable {
    override fun run() {
        if (bean.wasFinished) {
            holder.listener?.onSelectionCleared()
        } else {
            holder.listener?.onPageJump(bean.usedTime.toInt())
        }
    }
}
