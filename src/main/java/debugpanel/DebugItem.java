package debugpanel;

import android.view.View;

/**
 * One entry of a debug panel: the view it shows.
 */
public class DebugItem {
    private final View view;

    DebugItem(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
