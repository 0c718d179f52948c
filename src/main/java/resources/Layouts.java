package resources;

import com.zalletra.R;

/**
 * Layout ids of the shared views, read from the generated R.
 */
public final class Layouts {
    public static final int biz_common_solvilix_progress_dialog = R.layout.biz_common_solvilix_progress_dialog;

    private Layouts() {
    }
}
