package res;

/**
 * String ids of the reading screen's audio window and catalog drawer, read from the generated R.
 */
public final class ReadingStrings {
    public static final int biz_reading_book_catalog_amount = R.string.biz_reading_book_catalog_amount;
    public static final int biz_reading_read_audio_window_interpretation = R.string.biz_reading_read_audio_window_interpretation;
    public static final int biz_reading_read_audio_window_source_audio = R.string.biz_reading_read_audio_window_source_audio;

    private ReadingStrings() {
    }
}
