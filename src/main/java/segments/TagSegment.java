/*
 * Renders a label and its note as a single 14 sp text view. createView uses the shared full-width
 * view, and bindView joins the two char sequences and colours them from the render option each
 * time the row is bound.
 */
package segments;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.lib.texas.renderer.RenderOption;

import app.emoticon.Segment;

/**
 * A labelled note in a document (an analysis, a key point): an accent label over its text.
 */
public class TagSegment extends Segment {
    private final CharSequence label;
    private final CharSequence text;

    public TagSegment(Object tag, CharSequence label, CharSequence text) {
        super(tag);
        this.label = label;
        this.text = text;
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView view = SegmentViews.fullWidthText(parent);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    @Override
    public void bindView(View view, RenderOption option) {
        TextView textView = (TextView) view;
        // TextUtils.concat keeps the spans of both label and text, so styling in either one
        // survives. The newline puts the label on its own line above the note.
        textView.setText(TextUtils.concat(label, "\n", text));
        textView.setTextColor(option.getTextColor());
        // Links inside the spans take the accent colour, and everything else takes the text
        // colour.
        textView.setLinkTextColor(option.getAccentColor());
    }
}
