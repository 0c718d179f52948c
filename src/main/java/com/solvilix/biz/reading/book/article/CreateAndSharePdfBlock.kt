package com.solvilix.biz.reading.book.article

import kotlinx.coroutines.CoroutineScope

/**
 * Private suspending CoroutineScope extension with an empty body, so a call returns at once.
 */
private suspend fun CoroutineScope.createAndSharePdfBlock() {
}
