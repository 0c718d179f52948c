/*
 * Renders one text row. createView makes a full-width text view at 13 sp, and bindView fills in
 * the stored text, the accent colour and the click listener. Because every field is set again on
 * each bind, a recycled view takes on the state of whichever header binds it.
 */
package segments;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.lib.texas.renderer.RenderOption;

import app.emoticon.Segment;

/**
 * The line above an article's title: its chapter label and counts. A tap on it runs the click
 * handler.
 */
public class HeaderSegment extends Segment {
    private final CharSequence text;
    private final View.OnClickListener onClickListener;

    public HeaderSegment(Object tag, CharSequence text, View.OnClickListener onClickListener) {
        super(tag);
        this.text = text;
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView view = SegmentViews.fullWidthText(parent);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return view;
    }

    @Override
    public void bindView(View view, RenderOption option) {
        TextView textView = (TextView) view;
        textView.setText(text);
        // Uses the render option's accent colour rather than its text colour.
        textView.setTextColor(option.getAccentColor());
        // Set on every bind so that a reused view does not keep an earlier segment's listener.
        textView.setOnClickListener(onClickListener);
    }
}
