package layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Measures the reading page for the current text settings and keeps the last measure until
 * released.
 */
public class PageHelper {
    /** The page's side margins, in dp: English text gets wider margins than Chinese. */
    private static final int MARGIN_EN_DP = 20;
    private static final int MARGIN_CN_DP = 16;

    private static PageLayout last;
    private static int lastFontSize;
    private static boolean lastEnLanguage;

    /** The page for this font size (sp) and language; the same layout again while nothing changed. */
    public static synchronized PageLayout createLayout(Context context, int fontSize, boolean enLanguage) {
        if (last != null && lastFontSize == fontSize && lastEnLanguage == enLanguage) {
            return last;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                enLanguage ? MARGIN_EN_DP : MARGIN_CN_DP, metrics);
        last = new PageLayout(Math.max(0, metrics.widthPixels - 2 * margin));
        lastFontSize = fontSize;
        lastEnLanguage = enLanguage;
        return last;
    }

    public static synchronized void release() {
        last = null;
    }
}
