package com.solvilix.biz.reading.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Styled texts of the word panel. Sentences from the server mark the looked-up word as
 * &lt;vocab&gt;word&lt;/vocab&gt;; those marks become styled runs.
 */
public final class TextStyleUtil {
    private static final Pattern VOCAB = Pattern.compile("<vocab>(.*?)</vocab>");

    private TextStyleUtil() {
    }

    /**
     * The text without its vocab marks, the marked runs in highlightColor and highlightTypeface.
     *
     * @param textColor the color of the rest; 0 keeps the view's color
     * @param textSize the size in px of the whole text; 0 keeps the view's size
     * @param bold whether the marked runs are also bold
     */
    public static CharSequence highlightText(String text, int highlightColor, int textColor,
            int textSize, Typeface highlightTypeface, boolean bold) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        Matcher matcher = VOCAB.matcher(text);
        int last = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            int start = builder.length();
            builder.append(matcher.group(1));
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(highlightColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (highlightTypeface != null) {
                builder.setSpan(new TypefaceSpan(highlightTypeface), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        if (textColor != 0) {
            builder.setSpan(new ForegroundColorSpan(textColor), 0, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE | (1 << Spanned.SPAN_PRIORITY_SHIFT));
        }
        if (textSize != 0) {
            builder.setSpan(new AbsoluteSizeSpan(textSize), 0, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /** The text in the given typeface; null keeps the view's typeface. */
    public static CharSequence styledText(Context context, String text, @Nullable Typeface typeface) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (typeface != null) {
            builder.setSpan(new TypefaceSpan(typeface), 0, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }
}
