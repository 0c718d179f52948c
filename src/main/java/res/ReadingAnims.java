package res;

/**
 * Animation ids of the reading screen's catalog drawer, read from the generated R.
 */
public final class ReadingAnims {
    public static final int biz_reading_translate_from_left_to_right = R.anim.biz_reading_translate_from_left_to_right;
    public static final int biz_reading_translate_from_right_to_left = R.anim.biz_reading_translate_from_right_to_left;

    private ReadingAnims() {
    }
}
