package ya;

import com.solvilix.biz.reading.R;

/**
 * String ids of the reading module, read from the generated R.
 */
public final class StringRes2 {
    public static final int biz_reading_param_error = R.string.biz_reading_param_error;
}
