package app.layout.elements;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import texas.util.BoundedQueue;

/**
 * One laid-out line of a paragraph: its elements and glues in order, how much its glues stretch
 * (ratio above 0) or shrink (below 0), and its height. Elements sit on the bottom of the line box.
 * The nodes belong to the paragraph; recycling a line only returns the line to its pool.
 */
public class HighlightRegistry {
    private static final BoundedQueue<HighlightRegistry> pool = new BoundedQueue<>(64);

    private final List<PrintableNode> nodes = new ArrayList<>();
    private float ratio;
    private float ascent;

    public static HighlightRegistry obtain() {
        HighlightRegistry line = pool.poll();
        return line == null ? new HighlightRegistry() : line;
    }

    public void add(@NonNull PrintableNode node) {
        nodes.add(node);
    }

    public void removeLast() {
        nodes.remove(nodes.size() - 1);
    }

    public int getNodeCount() {
        return nodes.size();
    }

    public PrintableNode getNode(int index) {
        return nodes.get(index);
    }

    public boolean isEmpty() {
        return nodes.isEmpty();
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Height of the line box above the baseline; the baseline is the box's bottom edge.
     */
    public float getAscent() {
        return ascent;
    }

    public void setAscent(float ascent) {
        this.ascent = ascent;
    }

    /**
     * Elements sit on the box's bottom with their glyph descent inside the box, so nothing hangs
     * below the baseline.
     */
    public float getDescent() {
        return 0;
    }

    public float getHeight() {
        return ascent + getDescent();
    }

    /**
     * Room above the line inside the paragraph's padding; lines add none.
     */
    public float getTopOffset() {
        return 0;
    }

    /**
     * Room below the line inside the paragraph's padding; lines add none.
     */
    public float getBottomOffset() {
        return 0;
    }

    public void recycle() {
        nodes.clear();
        ratio = 0;
        ascent = 0;
        pool.offer(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (PrintableNode node : nodes) {
            if (node instanceof TextElement) {
                builder.append(((TextElement) node).getText());
            } else if (node instanceof Glue) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
