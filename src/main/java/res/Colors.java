/*
 * Copies colour resource ids from R into static int fields when the class is first initialised;
 * nothing here changes them later, and each is an id, not a colour value.
 */
package res;

/**
 * Colour ids of the shared library views, read from the generated R.
 */
public final class Colors {
    public static final int color_209e85 = R.color.color_209e85;
    public static final int biz_reading_color_7bbc33_83af54 = R.color.biz_reading_color_7bbc33_83af54;
    public static final int color_333333 = R.color.color_333333;
    public static final int color_base_toolbar_bg = R.color.color_base_toolbar_bg;
    /**
     * Same R field as ColorRes.color_fff_white_222222_white, so both constants hold the same id.
     */
    public static final int color_fff_white_222222_white = R.color.color_fff_white_222222_white;
    /**
     * ReadingColors.biz_reading_color_base_theme reads this same R field.
     */
    public static final int biz_reading_color_base_theme = R.color.biz_reading_color_base_theme;
    public static final int biz_reading_color_marked_sentence = R.color.biz_reading_color_marked_sentence;
    public static final int biz_reading_color_article_peruse_underline = R.color.biz_reading_color_article_peruse_underline;
    public static final int biz_reading_color_bilingual_rect = R.color.biz_reading_color_bilingual_rect;
    public static final int biz_reading_color_article_content = R.color.biz_reading_color_article_content;
    public static final int biz_reading_color_drop_view_color = R.color.biz_reading_color_drop_view_color;
    public static final int color_999999 = R.color.color_999999;
    public static final int color_base_text1 = R.color.color_base_text1;

    /**
     * The private constructor stops other classes from creating instances; all members are static.
     */
    private Colors() {
    }
}
