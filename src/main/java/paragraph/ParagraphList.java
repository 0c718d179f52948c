package paragraph;

import java.util.ArrayList;
import java.util.List;

import selection.SelectedParagraph;

/**
 * The paragraphs that a text selection covers, in reading order, with the selection's top and
 * bottom on screen.
 */
public class ParagraphList {

    /** A vertical extent on screen, in pixels. */
    public static class Point {
        public float top;
        public float bottom;

        public Point(float top, float bottom) {
            this.top = top;
            this.bottom = bottom;
        }
    }

    private final List<SelectedParagraph> paragraphs;
    private final Point bounds;

    public ParagraphList(List<SelectedParagraph> paragraphs, Point bounds) {
        this.paragraphs = new ArrayList<>(paragraphs);
        this.bounds = bounds;
    }

    public boolean isEmpty() {
        return paragraphs.isEmpty();
    }

    public int size() {
        return paragraphs.size();
    }

    public SelectedParagraph get(int index) {
        return paragraphs.get(index);
    }

    public Point getBounds() {
        return bounds;
    }
}
