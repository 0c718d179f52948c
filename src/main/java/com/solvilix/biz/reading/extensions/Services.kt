/*
 * Top-level accessor returning the single lazily created system web engine.
 */
package com.solvilix.biz.reading.extensions

import sysweb.SysWebEngine as SystemWebService

fun getSystemService(): SystemWebService {
    return IServices.systemService
}
