/*
 * Replaces the paint's typeface in both the measure and draw passes, so text is laid out with the
 * same font it is drawn in. It stores either a ready Typeface, which is set as is, or a family
 * name. From a family name it creates a typeface in the paint's current style, then fakes any bold
 * or italic that the created typeface lacks.
 */
package com.solvilix.biz.reading.extensions

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan : MetricAffectingSpan {
    private val typeface: Typeface?
    private val fontFamily: String?

    private constructor(fontFamily: String?, typeface: Typeface?) {
        this.fontFamily = fontFamily
        this.typeface = typeface
    }

    constructor(typeface: Typeface) : this(null, typeface)

    private fun applyFontFamily(
        paint: Paint,
        newFamilyStyle: String
    ) {
        // A paint with no typeface counts as style 0, normal, so nothing is faked.
        val oldStyle = paint.getTypeface()?.getStyle() ?: 0
        val newFamilyStyleTypeface =
            Typeface.create(newFamilyStyle, oldStyle)
        val newFamilyStyleTypefaceStyle = newFamilyStyleTypeface.getStyle()

        // styles requested by the paint that the new typeface does not provide
        val removeFakeBoldStyle = oldStyle and newFamilyStyleTypefaceStyle.inv()
        // Example: paint style BOLD_ITALIC (3) and created style ITALIC (2) give 3 and not 2 = 1,
        // the BOLD bit, so fake bold is switched on.
        val shouldRemoveFakeBoldStyle = removeFakeBoldStyle and Typeface.BOLD != 0
        // simulate bold if the font file is not bold.
        if (shouldRemoveFakeBoldStyle) {
            paint.setFakeBoldText(true)
        }

        val removeItalicStyle = oldStyle and newFamilyStyleTypefaceStyle.inv()
        val shouldRemoveItalicStyle = removeItalicStyle and Typeface.ITALIC != 0
        // simulate italic if the font file is not italic.
        if (shouldRemoveItalicStyle) {
            // A negative skew slants glyphs to the right to imitate italic.
            paint.setTextSkewX(-0.25f)
        }
        paint.setTypeface(newFamilyStyleTypeface)
    }

    private fun applyTypeface(paint: Paint) {
        // A stored typeface wins, and the family name is used only when no typeface was given.
        if (typeface != null) {
            paint.setTypeface(typeface)
        } else if (fontFamily != null) {
            applyFontFamily(paint, fontFamily)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }
}
