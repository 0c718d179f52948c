package com.solvilix.codetime.home.thiz.dialogmanager.dialogs

import android.content.Context

abstract class AbstractDialog(
    val context: Context
) {
    var isFinished = false

    /**
     * Stored so dismiss forwards the same value down the chain.
     */
    private var shouldShow = true

    private var listener: ListenerBuilder? = null
    private var nextDialog: AbstractDialog? = null

    open fun update(shouldShow: Boolean, isLastDialog: Boolean) {
        this.shouldShow = shouldShow
        // Subclasses treat true as a skip: they dismiss without fetching anything.
        this.isFinished = isLastDialog
    }

    // Hands over to the next dialog in the chain, then tells the listener whether this was the last one.
    fun dismiss(isLastDialog: Boolean) {
        nextDialog?.update(shouldShow, isLastDialog)
        listener?.action?.invoke(nextDialog == null)
    }

    fun setListener(listener: ListenerBuilder.() -> Unit) {
        this.listener = ListenerBuilder().apply(listener)
    }

    fun setNextDialog(next: AbstractDialog) {
        this.nextDialog = next
    }

    inner class ListenerBuilder {
        var action: ((Boolean) -> Unit)? = null
    }
}
