package resources;

import com.zalletra.R;

/**
 * Dimensions of the shared views, read from the generated R.
 */
public final class Dimens {
    public static final int margin5 = R.dimen.margin5;

    private Dimens() {
    }
}
