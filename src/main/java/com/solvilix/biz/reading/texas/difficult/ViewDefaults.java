package com.solvilix.biz.reading.texas.difficult;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The defaults of BayLongDifficultSentenceView before its attributes apply: the note labels of
 * the answer (by TextSegment.noteIndex; 0 and 9 label the stem), colours, and sizes in pixels.
 */
public final class ViewDefaults {

    private ViewDefaults() {
    }

    public static ArrayList<String> notes() {
        return new ArrayList<>(Arrays.asList(
                "主干", "主语", "谓语", "宾语", "表语", "定语", "状语", "补语", "非谓语", "主句"));
    }

    public static float contentTextSize() {
        return px(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public static int contentTextColor() {
        return 0xFF333333;
    }

    public static int stemBackGround() {
        return 0xFFE3F4EF;
    }

    public static int notStemBackGround() {
        return 0xFFF2F2F2;
    }

    public static float tipTextSize() {
        return px(TypedValue.COMPLEX_UNIT_SP, 11);
    }

    public static int tipTextNotStemColor() {
        return 0xFF999999;
    }

    public static int tipTextStemColor() {
        return 0xFF209E85;
    }

    public static int decollatorColor() {
        return 0xFFE55A5A;
    }

    /** The colour that located (blinking) words take. */
    public static int locationColor() {
        return 0xFF209E85;
    }

    public static float wordsSpace() {
        return px(TypedValue.COMPLEX_UNIT_DIP, 5);
    }

    public static float linesSpace() {
        return px(TypedValue.COMPLEX_UNIT_DIP, 12);
    }

    private static float px(int unit, float value) {
        return TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics());
    }
}
