/*
 * Gives the reading module's drawable ids short aliases in this package, each field copying the
 * matching R.drawable value once, when the class is first initialised.
 */
package ya;

import com.solvilix.biz.reading.R;

/**
 * Drawables of the reading module, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int biz_reading_bg_shape_big_membership_avatar = R.drawable.biz_reading_bg_shape_big_membership_avatar;
    public static final int biz_reading_icon_avatar = R.drawable.biz_reading_icon_avatar;
    public static final int biz_reading_icon_gray_heart = R.drawable.biz_reading_icon_gray_heart;
    public static final int biz_reading_icon_red_heart = R.drawable.biz_reading_icon_red_heart;

    /**
     * Private and empty, because the class only holds constants and is never instantiated.
     */
    private DrawableRes2() {
    }
}
