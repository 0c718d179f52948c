/*
 * Copies view ids from R into static int fields, all fixed once the class is initialised; the
 * values are the ids passed to lookups such as findViewById.
 */
package res;

/**
 * View ids of the shared library layouts, read from the generated R.
 */
public final class Ids {
    /**
     * These fields are compile-time constants only if R's fields are, so whether one can serve as
     * a switch case label depends on how R is generated.
     */
    public static final int progress = R.id.progress;
    public static final int tv_refresh = R.id.tv_refresh;
    public static final int tv_err_msg = R.id.tv_err_msg;
    public static final int biz_reading_layout_toolbar = R.id.biz_reading_layout_toolbar;
    public static final int dict_article_bottom_container = R.id.dict_article_bottom_container;
    public static final int dict_article_menu_layout = R.id.dict_article_menu_layout;
    public static final int dict_bottom_book_catalog = R.id.dict_bottom_book_catalog;
    public static final int dict_bottom_font_size = R.id.dict_bottom_font_size;
    public static final int dict_bottom_night_mode = R.id.dict_bottom_night_mode;
    public static final int dict_bottom_words_filter = R.id.dict_bottom_words_filter;
    public static final int layout_bilingual = R.id.layout_bilingual;
    public static final int ll_dict_bottom_words_filter = R.id.ll_dict_bottom_words_filter;
    public static final int ll_no_share = R.id.ll_no_share;
    public static final int menu_book_interpretation = R.id.menu_book_interpretation;
    public static final int menu_hand_book = R.id.menu_hand_book;
    public static final int menu_listen = R.id.menu_listen;
    public static final int menu_notebook = R.id.menu_notebook;
    public static final int menu_notebook_icon = R.id.menu_notebook_icon;
    public static final int menu_notebook_num = R.id.menu_notebook_num;
    public static final int menu_search = R.id.menu_search;
    public static final int menu_share = R.id.menu_share;
    public static final int toolbar_shadow = R.id.toolbar_shadow;
    public static final int tv_bilingual_label = R.id.tv_bilingual_label;
    /**
     * findViewById with any id here returns null when the searched view tree has no view with that
     * id, so callers that look up views from different layouts must handle that case.
     */
    public static final int texas_view = R.id.texas_view;

    /**
     * The private constructor stops other classes from creating instances; all members are static.
     */
    private Ids() {
    }
}
