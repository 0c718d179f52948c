// Stand-in for MagicIndicator's UIUtil (net.lucode.hackware.magicindicator), under the app's renamed package; the library is not on Maven Central.
package tabutil;

import android.content.Context;

/**
 * Dimension helpers of the tab strip.
 */
public class UIUtil {

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
