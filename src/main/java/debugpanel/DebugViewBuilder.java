/*
 * Collects lines into one vertical LinearLayout, each a selectable TextView so its text can be
 * copied. addText returns the builder for chaining.
 */
package debugpanel;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds one debug-panel entry from lines of text, top to bottom.
 */
public class DebugViewBuilder {
    private final LinearLayout layout;

    public DebugViewBuilder(Context context) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    public DebugViewBuilder addText(String text) {
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        textView.setTextIsSelectable(true);
        layout.addView(textView);
        return this;
    }

    public DebugItem build() {
        // The item wraps this same layout, not a copy, so later addText calls still change it.
        return new DebugItem(layout);
    }
}
