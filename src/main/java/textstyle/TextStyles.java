package textstyle;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * The reading body's text metrics by text-size level (0 smallest to 4 largest).
 */
public final class TextStyles {
    private static final float[] TEXT_SIZES_SP = {15, 17, 19, 21, 23};

    private TextStyles() {
    }

    /**
     * @param level the reader's text-size level; out-of-range levels are clamped
     * @param night night reading gets a little more room between lines
     */
    public static TextStyle get(Context context, int level, boolean night) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int index = Math.max(0, Math.min(level, TEXT_SIZES_SP.length - 1));
        TextStyle style = new TextStyle();
        style.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES_SP[index], metrics);
        style.lineHeightMultiplier = night ? 1.6f : 1.5f;
        style.lineSpacing = style.textSize * (style.lineHeightMultiplier - 1);
        style.translationTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES_SP[index] - 2, metrics);
        style.paragraphSpacing = style.textSize;
        return style;
    }
}
