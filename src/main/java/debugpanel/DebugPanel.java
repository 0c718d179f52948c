/*
 * Builds a vertical LinearLayout with the title in bold as its first child, followed by each
 * item's view in array order; getView returns that layout.
 */
package debugpanel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled section of the debug screen: the title, then each entry's view.
 */
public class DebugPanel {
    private final LinearLayout view;

    public DebugPanel(Context context, String title, DebugItem[] items) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        view.addView(titleView);
        for (DebugItem item : items) {
            // A view can have only one parent, so passing an item already shown elsewhere makes
            // addView throw.
            view.addView(item.getView());
        }
    }

    public View getView() {
        return view;
    }
}
