package ya;

import com.solvilix.biz.reading.R;

/**
 * Dimensions of the reading module, read from the generated R.
 */
public final class DimenRes {
    public static final int margin7 = R.dimen.margin7;

    private DimenRes() {
    }
}
