package res;

/**
 * Strings of the book-article reading screen's presenter, read from the generated R.
 */
public final class StringRes {
    public static final int biz_reading_data_exception_2 = R.string.biz_reading_data_exception_2;
}
