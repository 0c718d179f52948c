/*
 * Copies colour resource ids from the R class of this package into static int fields; each value
 * is an id to resolve through resources, not a colour value, and all are read once, when the class
 * is first initialised.
 */
package res;

/**
 * Colours of the reading screens, read from the generated R.
 */
public final class ColorRes {
    public static final int biz_reading_color_bilingual_title = R.color.biz_reading_color_bilingual_title;
    public static final int biz_reading_color_000000_5p = R.color.biz_reading_color_000000_5p;
    public static final int biz_reading_color_222222 = R.color.biz_reading_color_222222;
    public static final int biz_reading_color_f5f6f8 = R.color.biz_reading_color_f5f6f8;
    public static final int biz_reading_color_ffffff_1f1f1f = R.color.biz_reading_color_ffffff_1f1f1f;
    public static final int biz_reading_color_ffffff_60p = R.color.biz_reading_color_ffffff_60p;
    public static final int color_base_text5 = R.color.color_base_text5;
    /**
     * Reads the same R field as Colors.color_fff_white_222222_white and
     * ReadingColors.color_fff_white_222222_white, so the three constants hold one id.
     */
    public static final int color_fff_white_222222_white = R.color.color_fff_white_222222_white;

    /**
     * The private constructor stops other classes from creating instances. The fields declared
     * after it are set just like those before, since no initialiser here reads another field.
     */
    private ColorRes() {
    }
    public static final int color_fff_white_111_black = R.color.color_fff_white_111_black;
    public static final int color_base_text2 = R.color.color_base_text2;
    public static final int color_666666_gray_5e5e5e_gray = R.color.color_666666_gray_5e5e5e_gray;
    public static final int biz_reading_color_222222_24p = R.color.biz_reading_color_222222_24p;
    public static final int biz_reading_color_007aff = R.color.biz_reading_color_007aff;
    public static final int biz_reading_color_fe4c4c_db4444 = R.color.biz_reading_color_fe4c4c_db4444;
}
