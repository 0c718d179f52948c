package com.solvilix.biz.reading.extensions

import webservice.SystemWebService

/**
 * Public accessor, since IServices itself is internal to the module.
 */
fun getSystemService(): SystemWebService {
    return IServices.systemService
}
