package com.solvilix.biz.reading.book.article

/**
 * Forwards to sendDeviceInfoOf on the controller, adding no steps of its own.
 */
private suspend fun WebViewHolder.Controller.callReceiveDeviceInfoFunc() {
    sendDeviceInfoOf()
}
