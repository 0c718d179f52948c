/*
 * Copies drawable resource ids from R into static int fields; the class has only these constants
 * and a private constructor.
 */
package res;

/**
 * Drawables of the reading screens, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int biz_reading_icon_avatar = R.drawable.biz_reading_icon_avatar;
    public static final int biz_reading_icon_bilingual_cancel_highlight = R.drawable.biz_reading_icon_bilingual_cancel_highlight;
    public static final int biz_reading_icon_bilingual_highlight = R.drawable.biz_reading_icon_bilingual_highlight;
    public static final int biz_reading_icon_bilingual_white_arrow = R.drawable.biz_reading_icon_bilingual_white_arrow;
    /**
     * This field and biz_reading_ws_audio read the same R fields as the constants of the same
     * names in Drawables, so both classes give identical ids.
     */
    public static final int biz_reading_icon_ws_audio_01 = R.drawable.biz_reading_icon_ws_audio_01;
    public static final int biz_reading_ws_audio = R.drawable.biz_reading_ws_audio;
    public static final int biz_reading_icon_hot_marked_gray = R.drawable.biz_reading_icon_hot_marked_gray;
    public static final int biz_reading_icon_hot_marked_light = R.drawable.biz_reading_icon_hot_marked_light;
    public static final int biz_reading_icon_hot_marked_dark = R.drawable.biz_reading_icon_hot_marked_dark;

    private DrawableRes2() {
    }
}
