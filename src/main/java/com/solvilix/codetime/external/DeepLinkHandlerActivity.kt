/*
 * Forwards the launching intent's data URI to DeepLinkHandler and falls back to home() when there
 * is no URI or the handler returns false.
 */
package com.solvilix.codetime.external

import android.net.Uri
import android.os.Bundle
import com.solvilix.biz.app.sdk.deeplink.DeepLinkHandler
import com.solvilix.biz.common.BizActivity

class DeepLinkHandlerActivity : BizActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri: Uri? = this.intent.data
        if (uri == null || !DeepLinkHandler.handle(this, uri)) home()
    }
}
