package res;

/**
 * Colour ids of the reading screen's audio window and catalog drawer, read from the generated R.
 */
public final class ReadingColors {
    public static final int biz_reading_color_212121_24p = R.color.biz_reading_color_212121_24p;
    public static final int biz_reading_color_212121_84p = R.color.biz_reading_color_212121_84p;
    public static final int biz_reading_color_222222_40p = R.color.biz_reading_color_222222_40p;
    public static final int biz_reading_color_article_title = R.color.biz_reading_color_article_title;
    public static final int biz_reading_color_base_theme = R.color.biz_reading_color_base_theme;
    public static final int biz_reading_color_ffffff_1f1f1f = R.color.biz_reading_color_ffffff_1f1f1f;
    public static final int color_fff_white_222222_white = R.color.color_fff_white_222222_white;

    private ReadingColors() {
    }
}
