package res;

/**
 * Layout ids of the shared library layouts, read from the generated R.
 */
public final class Layouts {
    public static final int lib_bay_webview_layout_error = R.layout.lib_bay_webview_layout_error;
    public static final int biz_reading_layout_article_peruse = R.layout.biz_reading_layout_article_peruse;

    private Layouts() {
    }
}
