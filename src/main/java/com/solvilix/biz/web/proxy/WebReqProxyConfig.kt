package com.solvilix.biz.web.proxy

import android.content.Context
import app.storage.SharedPrefs

internal object WebReqProxyConfig {
    /**
     * Stays true until setEnabled runs; this object never reads the stored value back.
     */
    private var enabled: Boolean = true
    fun getEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(context: Context, enabled: Boolean) {
        enabled.persistEnabled(context)
    }

    // Updates the in-memory flag and stores it in preferences.
    private fun Boolean.persistEnabled(context: Context) {
        this@WebReqProxyConfig.enabled = this
        SharedPrefs.putBoolean(
                context,
                KEY_WEB_REQ_PROXY_ENABLED,
                this
        )
    }

    private const val KEY_WEB_REQ_PROXY_ENABLED = "key_web_req_proxy_enabled"
}
