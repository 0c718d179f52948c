package resources;

import com.zalletra.R;

/**
 * View ids of the shared views, read from the generated R.
 */
public final class Ids {
    public static final int msg = R.id.msg;

    private Ids() {
    }
}
