/*
 * Copies layout resource ids from R into static int fields; each is an id to hand to a layout
 * inflater, not an inflated view, and reading one has no effect beyond the class's one-time
 * initialisation.
 */
package res;

/**
 * Layout ids of the reading dialogs, read from the generated R.
 */
public final class LayoutRes2 {
    /**
     * Each name matches its R field exactly, so renaming or removing a layout resource means
     * editing the matching line here; without that, the build fails on the missing R field.
     */
    public static final int biz_reading_dialog_ask_close_follow_system = R.layout.biz_reading_dialog_ask_close_follow_system;
    public static final int biz_reading_dialog_preview_new_words = R.layout.biz_reading_dialog_preview_new_words;
    public static final int biz_reading_item_article_note_tag = R.layout.biz_reading_item_article_note_tag;
    public static final int biz_reading_item_translate_sticker = R.layout.biz_reading_item_translate_sticker;
    public static final int biz_reading_layout_widget_popup_smart_translate = R.layout.biz_reading_layout_widget_popup_smart_translate;
    public static final int biz_reading_item_catalog = R.layout.biz_reading_item_catalog;
    public static final int biz_reading_item_catalog_foldable = R.layout.biz_reading_item_catalog_foldable;
    public static final int biz_misc_activity_word_issue = R.layout.biz_misc_activity_word_issue;
    public static final int biz_reading_item_ws_definition = R.layout.biz_reading_item_ws_definition;
    public static final int biz_reading_item_ws_real_example = R.layout.biz_reading_item_ws_real_example;
    public static final int biz_reading_item_ws_real_sense = R.layout.biz_reading_item_ws_real_sense;
    public static final int biz_reading_item_ws_root = R.layout.biz_reading_item_ws_root;
    public static final int biz_reading_item_ws_tab = R.layout.biz_reading_item_ws_tab;
    public static final int biz_reading_layout_ws_news_actionbar = R.layout.biz_reading_layout_ws_news_actionbar;
    public static final int biz_reading_layout_ws_news_example_view = R.layout.biz_reading_layout_ws_news_example_view;
    public static final int biz_reading_layout_ws_news_word_searching = R.layout.biz_reading_layout_ws_news_word_searching;
    public static final int biz_reading_layout_ws_real_example = R.layout.biz_reading_layout_ws_real_example;
    public static final int biz_reading_layout_ws_vp_item_ai = R.layout.biz_reading_layout_ws_vp_item_ai;
    public static final int biz_reading_layout_ws_vp_item_not_found = R.layout.biz_reading_layout_ws_vp_item_not_found;
    public static final int biz_reading_layout_ws_vp_item_old_api = R.layout.biz_reading_layout_ws_vp_item_old_api;
    public static final int biz_reading_layout_ws_vp_item_special = R.layout.biz_reading_layout_ws_vp_item_special;
    /**
     * The order of these fields has no effect, since each initialiser reads only R and none reads
     * another field.
     */
    public static final int biz_reading_popwindow_word_record = R.layout.biz_reading_popwindow_word_record;

    /**
     * The private constructor stops other classes from creating instances; the class only carries
     * static constants.
     */
    private LayoutRes2() {
    }
}
