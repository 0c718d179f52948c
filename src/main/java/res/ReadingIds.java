/*
 * Copies view ids from R into static int fields; the class holds only these constants and a
 * private constructor, and the first read of any field runs the class's one-time initialisation,
 * which copies all of them.
 */
package res;

/**
 * View ids of the reading screen's audio window and catalog drawer, read from the generated R.
 */
public final class ReadingIds {
    /**
     * An id alone does not say which layout holds the view; findViewById returns null when the
     * searched tree has no view with that id, so a caller must search the tree of the layout that
     * declares it.
     */
    public static final int bg_article_catalog_header = R.id.bg_article_catalog_header;
    public static final int dict_article_audio_window = R.id.dict_article_audio_window;
    public static final int dict_article_dict_catalog = R.id.dict_article_dict_catalog;
    public static final int dict_article_mask_view = R.id.dict_article_mask_view;
    public static final int iv_article_catalog_book_cover = R.id.iv_article_catalog_book_cover;
    public static final int iv_audio_window_close = R.id.iv_audio_window_close;
    public static final int iv_audio_window_next = R.id.iv_audio_window_next;
    public static final int iv_audio_window_play = R.id.iv_audio_window_play;
    public static final int iv_audio_window_previous = R.id.iv_audio_window_previous;
    public static final int ll_audio_window_bubble = R.id.ll_audio_window_bubble;
    public static final int rv_article_catalog_catalog = R.id.rv_article_catalog_catalog;
    public static final int tv_article_catalog_amount = R.id.tv_article_catalog_amount;
    public static final int tv_article_catalog_author = R.id.tv_article_catalog_author;
    public static final int tv_article_catalog_book_name_cn = R.id.tv_article_catalog_book_name_cn;
    public static final int tv_article_catalog_book_name_en = R.id.tv_article_catalog_book_name_en;
    public static final int tv_article_catalog_label = R.id.tv_article_catalog_label;
    public static final int tv_audio_window_label = R.id.tv_audio_window_label;
    public static final int tv_audio_window_speed = R.id.tv_audio_window_speed;
    public static final int tv_audio_window_trail = R.id.tv_audio_window_trail;

    /**
     * The private constructor stops other classes from creating instances.
     */
    private ReadingIds() {
    }
}
