/*
 * Shares a web page to WeChat once image processing hands back thumbnail bytes, closing the
 * progress dialog first.
 */
package com.solvilix.biz.reading.book.article

import app.sharing.ImageProcessor
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData

internal class ShareThumbCallback(
    private val holder: WebViewHolder,
    private val bean: ShareWebViewDataBean,
    private val shareFlag: Boolean
) : ImageProcessor.ByteCallback {
    override fun onBytes(thumbData: ByteArray) {
        holder.activity.dismissProgressDialog()
        holder.shareHelper.wechat()
            .share(WechatShareData.ofWebPage(bean.title, bean.description, bean.link,
                    thumbData, shareFlag))
    }

    /**
     * On failure nothing is shared; the dialog is still closed so the caller is not left waiting.
     */
    override fun onFailure(e: Throwable) {
        holder.activity.dismissProgressDialog()
    }
}
