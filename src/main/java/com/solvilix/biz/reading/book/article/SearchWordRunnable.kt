/*
 * Runnable that forwards the word-selection bean to the listener's onWordSelected. The arguments
 * are summary, article, paragraph and sentence IDs, sentenceForWSD, then source name and content,
 * in that order; nothing happens without a listener.
 */
package com.solvilix.biz.reading.book.article

internal class SearchWordRunnable(
    private val holder: WebViewHolder,
    private val bean: ShareWebViewDataBean.WebSearchWordBean
) : Runnable {
    override fun run() {
        holder.listener?.onWordSelected(
            bean.sourceSummary,
            bean.articleID,
            bean.paragraphID,
            bean.sentenceID,
            bean.sentenceForWSD,
            bean.sourceName,
            bean.sourceContent
        )
    }
}
