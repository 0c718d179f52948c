package com.solvilix.biz.reading.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.solvilix.biz.common.utils.FontUtils;

/**
 * The reading screens' fonts, by role: bold, highlighted word, regular text and example sentence.
 */
public final class FontUtil {
    public static final int FONT_BOLD = 1;
    public static final int FONT_HIGHLIGHT = 2;
    public static final int FONT_REGULAR = 3;
    public static final int FONT_EXAMPLE = 4;

    private FontUtil() {
    }

    public static Typeface getTypeface(Context context, int font) {
        switch (font) {
            case FONT_BOLD:
                return FontUtils.getTypeface(context, "Roboto-Bold.otf");
            case FONT_HIGHLIGHT:
                return FontUtils.getTypeface(context, "Roboto-Medium.otf");
            case FONT_EXAMPLE:
                return FontUtils.getTypeface(context, "NotoSerif-Regular.ttf");
            default:
                return FontUtils.getTypeface(context, "Roboto-Regular.otf");
        }
    }

    /**
     * The role's typeface in the typeface asset the reader chose; the reading fonts when none is
     * chosen.
     */
    public static Typeface getTypeface(Context context, String name, int font) {
        if (TextUtils.isEmpty(name)) {
            return getTypeface(context, font);
        }
        Typeface typeface = FontUtils.getTypeface(context, name);
        return font == FONT_BOLD ? Typeface.create(typeface, Typeface.BOLD) : typeface;
    }

    /**
     * The chosen typeface asset, regular or bold.
     */
    public static Typeface loadTypeface(Context context, String name, boolean regular) {
        return getTypeface(context, name, regular ? FONT_REGULAR : FONT_BOLD);
    }
}
