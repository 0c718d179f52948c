package com.solvilix.biz.reading.cview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

/**
 * A dialog over one layout, set up by its Builder: size, gravity, dim and the cancel rules.
 * The reading screen's dialogs, guides and overlays are built on it.
 */
open class EasyDialog(builder: Builder) {

    private val dialog: Dialog = Dialog(builder.context)
    private val content: View
    private var listener: EasyDialogListener? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        content = LayoutInflater.from(builder.context)
            .inflate(builder.layoutRes, FrameLayout(builder.context), false)
        dialog.setContentView(content)
        dialog.setCancelable(builder.cancelable)
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable)
        dialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (builder.padding >= 0) {
                window.decorView.setPadding(builder.padding, builder.padding, builder.padding, builder.padding)
            }
            val width = if (builder.widthRatio > 0) {
                (builder.context.resources.displayMetrics.widthPixels * builder.widthRatio).toInt()
            } else {
                builder.width
            }
            window.setLayout(width, builder.height)
            window.setGravity(builder.gravity)
            if (builder.dimAmount >= 0) {
                window.setDimAmount(builder.dimAmount)
            }
            val attributes = window.attributes
            attributes.y = builder.marginBottom
            window.attributes = attributes
        }
        dialog.setOnShowListener { listener?.onShow() }
        dialog.setOnDismissListener { listener?.onDismiss() }
    }

    /** The inflated layout. */
    fun contentView(): View = content

    fun <T : View> getViewById(id: Int): T = content.findViewById(id)

    fun setClickListener(id: Int, onClick: (View) -> Unit) {
        content.findViewById<View>(id).setOnClickListener { onClick(it) }
    }

    /** Told when the dialog shows and when it is dismissed; null stops telling. */
    fun setListener(listener: EasyDialogListener?) {
        this.listener = listener
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    interface EasyDialogListener {
        fun onShow()
        fun onDismiss()
    }

    /** The dialog's settings; by default it wraps its content, centred, and any touch cancels it. */
    class Builder(val context: Context) {
        internal var layoutRes: Int = 0
        internal var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var widthRatio: Float = 0f
        internal var padding: Int = -1
        internal var cancelable: Boolean = true
        internal var outsideCancelable: Boolean = true
        internal var dimAmount: Float = -1f
        internal var gravity: Int = Gravity.CENTER
        internal var marginBottom: Int = 0

        fun layout(layoutRes: Int) = apply { this.layoutRes = layoutRes }

        fun width(width: Int) = apply { this.width = width }

        fun height(height: Int) = apply { this.height = height }

        /** The width as this part of the screen's width, in place of width(). */
        fun setWidthRatio(ratio: Float) = apply { this.widthRatio = ratio }

        /** Padding of the window around the layout, on all four sides. */
        fun setPadding(padding: Int) = apply { this.padding = padding }

        /** Whether back closes it. */
        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        /** Whether a touch outside the layout closes it. */
        fun outsideCancelable(outsideCancelable: Boolean) = apply { this.outsideCancelable = outsideCancelable }

        fun dimAmount(dimAmount: Float) = apply { this.dimAmount = dimAmount }

        fun gravity(gravity: Int) = apply { this.gravity = gravity }

        /** The window's offset from the bottom of the screen, for bottom gravity. */
        fun marginBottom(marginBottom: Int) = apply { this.marginBottom = marginBottom }

        fun create(): EasyDialog = EasyDialog(this)
    }
}
