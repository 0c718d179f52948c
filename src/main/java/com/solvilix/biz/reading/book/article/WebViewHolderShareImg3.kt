/*
 * Gets the web view from the holder, writes the captured screen bitmap to a snapshot file with
 * createSnapshotFile, and stores that file's absolute path in filePath.
 */
package com.solvilix.biz.reading.book.article

import com.solvilix.biz.reading.extensions.createSnapshotFile
import kotlin.jvm.internal.Ref

/**
 * 将网页快照保存为文件，并把文件路径写入 filePath
 */
class WebViewHolderShareImg3(
    private val filePath: Ref.ObjectRef<String>, private val holder: WebViewHolder,
    private val shareWebViewDataBean: ShareWebViewDataBean
) {

    fun run() {
        val webView = holder.getWebView()
        // The !! throws NullPointerException when screenBitMap is null, so filePath is then left
        // unchanged.
        filePath.element = webView.createSnapshotFile(5 * 1024 * 1024, shareWebViewDataBean.screenBitMap!!, null, true).absolutePath
    }
}
