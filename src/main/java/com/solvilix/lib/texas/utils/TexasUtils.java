package com.solvilix.lib.texas.utils;

import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Small helpers of the text engine.
 */
public final class TexasUtils {

    private TexasUtils() {
    }

    /**
     * Null-safe equality; two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Sets the flags every text paint of the engine draws with.
     */
    public static void setupTextPaint(TextPaint paint) {
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    public static void copyRect(RectF dst, RectF src) {
        dst.set(src);
    }

    /**
     * Whether two sentence ids name the same, existing sentence.
     */
    public static boolean isSameSentence(String sentenceId, String otherId) {
        return !TextUtils.isEmpty(sentenceId) && TextUtils.equals(sentenceId, otherId);
    }
}
