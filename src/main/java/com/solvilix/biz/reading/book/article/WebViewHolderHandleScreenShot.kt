/*
 * Suspends the calling coroutine for 1000 ms without blocking its thread.
 */
package com.solvilix.biz.reading.book.article

import kotlinx.coroutines.delay

internal suspend fun WebViewHolder.delayBeforeScreenShot() {
    delay(1000L)
}
