/*
 * Coroutine exception handler tied to a WebViewHolder. Any uncaught exception in a coroutine using
 * it shows the parameter-error toast, then tells the holder that sharing finished with status 1
 * and an empty string.
 */
package com.solvilix.biz.reading.book.article

import ui.ToastUtils
import ya.StringRes2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class CoroutineErrorHandler(private val holder: WebViewHolder) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        ToastUtils.show(holder.getString(StringRes2.biz_reading_param_error))
        holder.notifyShareFinishedOf(1, "")
    }
}
