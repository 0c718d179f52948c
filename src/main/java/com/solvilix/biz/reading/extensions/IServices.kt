/*
 * Holds two web engines, each created on first access and then reused. Only the system engine is
 * visible outside this object.
 */
package com.solvilix.biz.reading.extensions

import com.solvilix.base.android.AppContext
import com.solvilix.lib.webview.x5.X5WebEngine as X5WebService
import sysweb.SysWebEngine as SystemWebService

internal object IServices {

    val systemService by lazy {
        SystemWebService()
    }

    private val x5Service by lazy {
        X5WebService(AppContext.getContext())
    }

}
