package com.solvilix.biz.phoneme.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.text.HtmlCompat;

/**
 * Reads the lessons' rich text: HTML-like markup (b, i, u, br) whose bold parts, the letters to
 * stress, are drawn in the given colour.
 */
public final class BayRTXParser {

    private BayRTXParser() {
    }

    public static CharSequence parse(String text, int color) {
        SpannableStringBuilder out = new SpannableStringBuilder(
                HtmlCompat.fromHtml(text == null ? "" : text, HtmlCompat.FROM_HTML_MODE_LEGACY));
        for (StyleSpan style : out.getSpans(0, out.length(), StyleSpan.class)) {
            if ((style.getStyle() & android.graphics.Typeface.BOLD) != 0) {
                out.setSpan(new ForegroundColorSpan(color), out.getSpanStart(style),
                        out.getSpanEnd(style), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }
}
