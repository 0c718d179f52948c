/*
 * Pooled line of laid-out content: it holds an ordered list of HighlightRegistry items, its Rect
 * bounds, the spacing between items, a label, an index and a LineParams record of break strategy,
 * ratio and flags. Lines come from obtain() or copyOf() and are filled through addItem() and
 * setBounds(). In onStart() a line recycles every item, resets its fields and goes back to a
 * static bounded pool. Geometry queries combine the bounds with the offsets of the first and last
 * items, and getHeight() returns 0 while isStarted() is true.
 */
package app.layout.elements;

import android.graphics.Rect;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.BreakStrategy;

import java.util.ArrayList;
import java.util.List;

import texas.config.TypefaceProvider;

import texas.util.BoundedQueue;
import texas.util.OneShotTask;

public class TextLine extends OneShotTask {
    private Rect bounds;
    private float spacing;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    static public class LineParams {
        private BreakStrategy breakStrategy;
        private float ratio;
        private int flags;

        private void reset() {
            this.ratio = -1;
            this.breakStrategy = null;
            this.flags = 0;
        }

        public void addFlags(int flags) {
            this.flags |= flags;
        }

        /**
         * True when any bit of the mask is set: with flags 2, hasFlag(3) is true and hasFlag(4) is
         * false.
         */
        public boolean hasFlag(int flags) {
            return (this.flags & flags) != 0;
        }

        public void clearFlags() {
            this.flags = 0;
        }

        /**
         * The break strategy is copied by reference.
         */
        public void copyFrom(LineParams other) {
            this.ratio = other.ratio;
            this.flags = other.flags;
            this.breakStrategy = other.breakStrategy;
        }

        public BreakStrategy getBreakStrategy() {
            return this.breakStrategy;
        }

        public float getRatio() {
            return this.ratio;
        }

        public void setBreakStrategy(BreakStrategy breakStrategy) {
            this.breakStrategy = breakStrategy;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }

        public LineParams() {
            this.ratio = -1;
            this.flags = 1;
        }
    }

    private int lineIndex;
    private final LineParams params;
    private final List<HighlightRegistry> items;
    private String label;
    /**
     * Capacity is read from the typeface settings when the class loads.
     */
    private static final BoundedQueue<TextLine> pool = new BoundedQueue<>(TypefaceProvider.getSettings().getLinePoolSize());

    public static TextLine obtain() {
        TextLine line = pool.poll();
        if(line == null) {
            line = new TextLine();
        }
        line.stop();
        return line;
    }

    /**
     * Copies the params values and shares the same Rect object for bounds, so changes to that Rect
     * show in both lines. Items, spacing, label and index are not copied, and the returned line
     * starts with no items.
     */
    public static TextLine copyOf(TextLine line) {
        TextLine newLine = pool.poll();
        if(newLine == null) {
            newLine = new TextLine();
        }
        newLine.params.copyFrom(line.params);
        newLine.bounds = line.bounds;
        newLine.stop();
        return newLine;
    }

    private TextLine() {
        this.lineIndex = -1;
        this.spacing = 0;
        this.label = "unknown";
        this.params = new LineParams();
        TypefaceProvider.Settings settings = TypefaceProvider.getSettings();
        this.items = new ArrayList<>(settings.getLineItemCapacity());
    }

    /**
     * Sums item heights plus one spacing for each adjacent pair and rounds up: heights 10 and 12.5
     * with spacing 2 give 24.5, returned as 25.
     */
    private int measureItems() {
        if(this.isStarted()) {
            return 0;
        }
        int itemCount = getItemCount();
        if(itemCount <= 0) {
            return 0;
        }
        float width = 0;
        for(int i = 0; i < itemCount; i++) {
            HighlightRegistry item = getItem(i);
            width += item.getHeight();
        }
        if(itemCount > 1) {
            width += (itemCount - 1) * this.spacing;
        }
        return (int) Math.ceil(width);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getRightEdge() {
        Rect bounds = getBounds();
        return bounds == null ? 0 : bounds.right;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getContentTop() {
        Rect bounds = getBounds();
        int top = bounds == null ? 0 : bounds.top;
        int itemCount = getItemCount();
        if(itemCount != 0) {
            // Adds the first item's top offset, truncating to int after the addition.
            top = (int) (top + getItem(0).getTopOffset());
        }
        return top;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getOuterWidth() {
        // Sum of the left and right bounds edges: left 10 and right 110 give 120.
        return getContentLeft() + getRightEdge();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int indexOfItem(HighlightRegistry item) {
        return this.items.indexOf(item);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setLabel(String label) {
        this.label = label;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void copyBoundsTo(Rect outRect) {
        // Leaves outRect untouched when no bounds are set; otherwise copies the four values rather
        // than sharing the Rect.
        if(this.bounds == null) {
            return;
        }
        outRect.set(this.bounds);
    }

    @Override
    protected void onStart() {
        releaseItems();
        // Spacing resets to -1 here, while a newly constructed line starts at 0.
        this.spacing = -1f;
        this.lineIndex = -1;
        this.params.reset();
        this.bounds = null;
        this.label = "unknown";
        // Offering to the pool last means a reused line has already been cleared.
        pool.offer(this);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void addItem(HighlightRegistry item) {
        this.items.add(item);
    }

    public void releaseItems() {
        int itemCount = this.items.size();
        for(int i = 0; i < itemCount; i++) {
            HighlightRegistry item = this.items.get(i);
            // Each item is recycled and the list is then cleared, so these items are not recycled
            // again on the next release.
            item.recycle();
        }
        this.items.clear();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void assignLevels() {
        if(this.items.isEmpty()) {
            return;
        }
        int count = 0;
        int itemCount = this.items.size();
        for(int i = 0; i < itemCount; i++) {
            HighlightRegistry item = this.items.get(i);
            int size = item.getNodeCount();
            for(int j = 0; j < size; j++) {
                PrintableNode node = item.getNode(j);
                // Only Element nodes get a level. Glue and other nodes are skipped, but counting
                // continues across items, so items [element, glue, element] then [element] get
                // levels 0, 1, 2.
                if(node instanceof Element) {
                    ((Element) node).setLevel(count++);
                }
            }
        }

    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public LineParams getParams() {
        return this.params;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public String getLabel() {
        return this.label;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getHeight() {
        if(isStarted()) {
            return 0;
        }
        int itemCount = getItemCount();
        if(itemCount <= 0) {
            return 0;
        }
        int top = getContentTop();
        int bottom = getContentBottom();
        // Adds the content top and content bottom coordinates to the measured item extent: top 5,
        // bottom 40 and items 25 give 70.
        float height = top + bottom + measureItems();
        return (int) Math.ceil(height);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public HighlightRegistry getItem(int index) {
        return this.items.get(index);
    }

    public int getItemCount() {
        return this.items.size();
    }

    public float getSpacing() {
        return this.spacing;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getContentBottom() {
        Rect bounds = getBounds();
        int bottom = bounds == null ? 0 : bounds.bottom;
        int itemCount = getItemCount();
        if(itemCount != 0) {
            HighlightRegistry item = getItem(itemCount - 1);
            // Adds the last item's bottom offset, truncating after the addition.
            float height = item.getBottomOffset();
            bottom = (int) (bottom + height);
        }
        return bottom;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getContentLeft() {
        Rect bounds = getBounds();
        return bounds == null ? 0 : bounds.left;
    }

    @Override
    public String toString() {
        // Each item's text is followed by a newline; a line with no items yields an empty string.
        if(this.items.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(Object item : this.items) {
            stringBuilder.append(item.toString()).append("\n");
        }
        return stringBuilder.toString();
    }
}
