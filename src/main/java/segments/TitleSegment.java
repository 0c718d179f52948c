/*
 * Renders a title line as a full-width text view. Its text, its colour and an optional size are
 * applied in bindView each time it is bound.
 */
package segments;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.lib.texas.renderer.RenderOption;

import app.emoticon.Segment;

/**
 * A title line that is not read as text (the title's translation), at a given size in pixels.
 */
public class TitleSegment extends Segment {
    private final CharSequence text;
    private final float textSize;

    public TitleSegment(Object tag, CharSequence text, float textSize) {
        super(tag);
        this.text = text;
        this.textSize = textSize;
    }

    @Override
    public View createView(ViewGroup parent) {
        return SegmentViews.fullWidthText(parent);
    }

    @Override
    public void bindView(View view, RenderOption option) {
        TextView textView = (TextView) view;
        textView.setText(text);
        textView.setTextColor(option.getTextColor());
        // A size of zero or less leaves the view's default size. A positive value is in raw
        // pixels, so 42f means 42 px at any density and ignores the user's font scale.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }
}
