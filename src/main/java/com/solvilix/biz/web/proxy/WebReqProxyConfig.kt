package com.solvilix.biz.web.proxy

import android.content.Context
import app.storage.SharedPrefs

internal object WebReqProxyConfig {
    /**
     * True until restore reads the stored value back or setEnabled runs.
     */
    private var enabled: Boolean = true

    // Reads the flag that the last toggle fetch stored, so it holds from the start of the process.
    fun restore(context: Context) {
        enabled = SharedPrefs.getBoolean(context, KEY_WEB_REQ_PROXY_ENABLED, enabled)
    }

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
