/*
 * Runs the bean's share options one by one in list order, stopping at the first one that returns
 * false. It then reports a result code and clears the snapshotting flag after a delay. The
 * progress dialog stays open for the whole run.
 */
package com.solvilix.biz.reading.book.article

import android.webkit.WebView
import com.solvilix.biz.reading.extensions.clearSnapshotCache

/**
 * 处理分享选项，截图，上传，分享
 * @see ShareWebViewDataBean.options
 */
internal suspend fun WebViewHolder.handleOptions(bean: ShareWebViewDataBean, view: WebView) {
    // A null option list returns before any dialog is shown or any result is reported.
    val options = bean.options ?: return
    activity.showProgressDialog()
    clearSnapshotCache()
    var index = 0
    for (option in options) {
        val processSuccess = when (option) {
            "copy" -> copyTextOf(bean) // 复制链接
            "pdf" -> { // 截成pdf
                handleCreateAndSharePdfOf()
                true
            }
            "shareImg" -> handleShareImgOf(bean) // 直接分享图片
            "shareLink" -> handleShareLinkOf(bean) // 分享链接
            "screenshot" -> handleScreenShotOf(bean, view) // 截屏
            "save" -> saveShareBitmapsOf(bean) // 保存分享图片
            "slice" -> handleClipBitmapsOf(bean) // 滚屏截图
            "upload" -> handleUploadImageOf(bean) // 上传图片
            else -> true
        }
        // Here index counts the options handled so far. Unrecognized options and "pdf" always
        // count as a success.
        if (!processSuccess) {
            break
        }
        index += 1
    }
    // 有选项处理失败时结果码为 1
    val code = if (index == options.size) 0 else 1
    // With options copy, save and upload where save fails, index stops at 1 of 3, so code is 1. An
    // empty list gives 0 == 0, so code is 0.
    notifyShareFinishedOf(resultCode = code, message = "")
    view.postDelayed({ setSnapshottingOf(false) }, 1000L)
    activity.dismissProgressDialog()
}
