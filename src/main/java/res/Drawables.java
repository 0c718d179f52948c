/*
 * Copies drawable resource ids from R into static int fields, read when the class is first
 * initialised; the class keeps no other state, and its private constructor stops other classes
 * from creating instances.
 */
package res;

/**
 * Drawable ids of the reading screen's menus, read from the generated R.
 */
public final class Drawables {
    public static final int base_icon_back_dark = R.drawable.base_icon_back_dark;
    public static final int biz_reading_bg_shape_menu_notebook_num = R.drawable.biz_reading_bg_shape_menu_notebook_num;
    public static final int biz_reading_icon_article_book_interpretation = R.drawable.biz_reading_icon_article_book_interpretation;
    public static final int biz_reading_icon_article_catelog = R.drawable.biz_reading_icon_article_catelog;
    public static final int biz_reading_icon_article_hand_book = R.drawable.biz_reading_icon_article_hand_book;
    public static final int biz_reading_icon_article_listening_unchecked = R.drawable.biz_reading_icon_article_listening_unchecked;
    public static final int biz_reading_icon_article_night_mode = R.drawable.biz_reading_icon_article_night_mode;
    public static final int biz_reading_icon_article_notebook = R.drawable.biz_reading_icon_article_notebook;
    public static final int biz_reading_icon_article_search = R.drawable.biz_reading_icon_article_search;
    public static final int biz_reading_icon_article_textsize = R.drawable.biz_reading_icon_article_textsize;
    public static final int biz_reading_icon_bilingual_all_book = R.drawable.biz_reading_icon_bilingual_all_book;
    public static final int biz_reading_icon_bilingual_en_book = R.drawable.biz_reading_icon_bilingual_en_book;
    public static final int biz_reading_icon_article_note_flag = R.drawable.biz_reading_icon_article_note_flag;
    /**
     * Same R field as DrawableRes2.biz_reading_ws_audio. The two lines are separate, so if one is
     * pointed at another resource, the other has to be edited as well to keep them equal.
     */
    public static final int biz_reading_ws_audio = R.drawable.biz_reading_ws_audio;
    /**
     * Same R field as DrawableRes2.biz_reading_icon_ws_audio_01, with the same need to edit both
     * together.
     */
    public static final int biz_reading_icon_ws_audio_01 = R.drawable.biz_reading_icon_ws_audio_01;

    private Drawables() {
    }
}
