/*
 * One-argument callback that shows the message as a toast and ignores null.
 */
package com.solvilix.biz.reading.book.article

import ui.ToastUtils
import kotlin.jvm.internal.Lambda

internal object ToastErrorCallback : Lambda<Unit>(1), (String?) -> Unit {
    override fun invoke(p1: String?) {
        p1?.let { ToastUtils.show(it) }
    }
}
