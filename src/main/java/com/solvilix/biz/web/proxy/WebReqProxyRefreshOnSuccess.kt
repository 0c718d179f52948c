/*
 * Success callback that copies the fetched wvReqProxyEnable value into WebReqProxyConfig, which
 * updates both memory and preferences.
 */
package com.solvilix.biz.web.proxy

import android.content.Context

internal class WebReqProxyRefreshOnSuccess(
        private val context: Context
) : Function1<ToggleApi.Data, Unit> {
    override fun invoke(it: ToggleApi.Data) {
        val enabled = it.wvReqProxyEnable
        WebReqProxyConfig.setEnabled(context, enabled)
    }
}
