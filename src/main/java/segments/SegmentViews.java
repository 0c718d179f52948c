package segments;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views shared by the text segments.
 */
final class SegmentViews {

    private SegmentViews() {
    }

    /** A plain text view as wide as the list and as tall as its text. */
    static TextView fullWidthText(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
