package res;

/**
 * Strings of the reading body, read from the generated R.
 */
public final class Strings {
    public static final int biz_reading_finish_reading = R.string.biz_reading_finish_reading;
    public static final int biz_reading_check_after_reading = R.string.biz_reading_check_after_reading;
    public static final int biz_reading_speaking_of_card = R.string.biz_reading_speaking_of_card;
    public static final int biz_reading_reading_page = R.string.biz_reading_reading_page;

    private Strings() {
    }
}
