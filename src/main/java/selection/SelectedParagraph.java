package selection;

import android.graphics.RectF;

import com.solvilix.lib.texas.text.Paragraph;

import java.util.List;

/**
 * One paragraph of a text selection: the spans of it that the selection takes in, in order.
 */
public class SelectedParagraph {
    private final List<Object> spans;
    private Paragraph paragraph;
    private RectF bounds;

    public SelectedParagraph(List<Object> spans) {
        this.spans = spans;
    }

    /**
     * @param bounds where the spans lie in the paragraph, in its own coordinates
     */
    public SelectedParagraph(List<Object> spans, Paragraph paragraph, RectF bounds) {
        this.spans = spans;
        this.paragraph = paragraph;
        this.bounds = bounds;
    }

    public Paragraph getParagraph() {
        return paragraph;
    }

    public RectF getBounds() {
        return bounds;
    }

    public List<Object> getSpans() {
        return spans;
    }
}
