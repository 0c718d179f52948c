/*
 * Suspending Controller extension whose only work is calling sendDeviceInfoOf.
 */
package com.solvilix.biz.reading.book.article

internal suspend fun WebViewHolder.Controller.callReceiveDeviceInfoFunc() {
    sendDeviceInfoOf()
}
