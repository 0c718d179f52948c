/*
 * Copies drawable resource ids from R into static int fields, fixed when the class is first
 * initialised.
 */
package res;

/**
 * Drawable ids of the reading screen's audio window and catalog drawer, read from the generated R.
 */
public final class ReadingDrawables {
    public static final int biz_reading_bg_shape_placeholder = R.drawable.biz_reading_bg_shape_placeholder;
    public static final int biz_reading_icon_audio_window_next = R.drawable.biz_reading_icon_audio_window_next;
    public static final int biz_reading_icon_audio_window_next_interpret = R.drawable.biz_reading_icon_audio_window_next_interpret;
    public static final int biz_reading_icon_audio_window_play = R.drawable.biz_reading_icon_audio_window_play;
    public static final int biz_reading_icon_audio_window_previous = R.drawable.biz_reading_icon_audio_window_previous;
    public static final int biz_reading_icon_audio_window_previous_interpret = R.drawable.biz_reading_icon_audio_window_previous_interpret;

    /**
     * The private constructor stops other classes from creating instances.
     */
    private ReadingDrawables() {
    }
}
