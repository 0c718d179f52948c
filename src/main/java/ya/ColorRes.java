package ya;

import com.solvilix.biz.reading.R;

/**
 * Colours of the reading module, read from the generated R.
 */
public final class ColorRes {
    public static final int biz_reading_color_e55_red_832_red = R.color.biz_reading_color_e55_red_832_red;
    public static final int color_base_text5 = R.color.color_base_text5;

    private ColorRes() {
    }
}
