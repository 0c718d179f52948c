/*
 * Mirrors layout ids of the reading module from the generated R.layout, one static int per layout
 * under the identical name, each read once when the class is first initialised.
 */
package ya;

import com.solvilix.biz.reading.R;

/**
 * Layout ids of the reading module, read from the generated R.
 */
public final class LayoutRes2 {
    /**
     * Each value equals the R.layout field it names, so using it wherever a layout id is expected
     * behaves exactly like using R directly. A layout removed from the resources must be removed
     * here too, or the build fails.
     */
    public static final int biz_reading_dialog_ask_close_follow_system = R.layout.biz_reading_dialog_ask_close_follow_system;
    public static final int biz_reading_dialog_book_share_sentence = R.layout.biz_reading_dialog_book_share_sentence;
    public static final int biz_reading_dialog_confirm = R.layout.biz_reading_dialog_confirm;
    public static final int biz_reading_dialog_forbid_ugc = R.layout.biz_reading_dialog_forbid_ugc;
    public static final int biz_reading_dialog_preview_new_words = R.layout.biz_reading_dialog_preview_new_words;
    public static final int biz_reading_dialog_purchase_book = R.layout.biz_reading_dialog_purchase_book;
    public static final int biz_reading_fragment_article_note = R.layout.biz_reading_fragment_article_note;
    public static final int biz_reading_item_news_peruse_tab = R.layout.biz_reading_item_news_peruse_tab;
    public static final int biz_reading_item_preview_new_word = R.layout.biz_reading_item_preview_new_word;
    public static final int biz_reading_item_reading_note = R.layout.biz_reading_item_reading_note;
    public static final int biz_reading_layout_core_words = R.layout.biz_reading_layout_core_words;
    public static final int biz_reading_layout_texas_peruse_purchase_item_v3 = R.layout.biz_reading_layout_texas_peruse_purchase_item_v3;
    public static final int biz_reading_layout_texas_peruse_v2 = R.layout.biz_reading_layout_texas_peruse_v2;
    public static final int biz_reading_layout_texas_title_cn = R.layout.biz_reading_layout_texas_title_cn;
    public static final int biz_reading_layout_toolbar_book_reading = R.layout.biz_reading_layout_toolbar_book_reading;

    /**
     * Private constructor, because the class is a constants holder with no instances.
     */
    private LayoutRes2() {
    }
}
