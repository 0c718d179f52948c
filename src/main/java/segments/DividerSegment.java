/*
 * Builds a list row that is a bare view as wide as the list and only a pixel or two tall.
 * createView fixes its height once from screen density. bindView tints it from the render option's
 * text colour on every bind, so a change of theme reaches the rule when the row is bound again.
 */
package segments;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.texas.renderer.RenderOption;

import app.emoticon.Segment;

/**
 * A thin rule between parts of a document, in a faded text colour.
 */
public class DividerSegment extends Segment {

    public DividerSegment(Object tag) {
        super(tag);
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = new View(parent.getContext());
        // The height is the density rounded and never less than one pixel: density 2.75 gives 3
        // px, and density 0.75 rounds to 1 px.
        int height = Math.max(1, Math.round(parent.getResources().getDisplayMetrics().density));
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    @Override
    public void bindView(View view, RenderOption option) {
        int color = option.getTextColor();
        // Keeps the red, green and blue of the text colour but sets alpha to 0x33, about one fifth
        // opaque, whatever the text colour's own alpha was.
        view.setBackgroundColor(Color.argb(0x33, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
