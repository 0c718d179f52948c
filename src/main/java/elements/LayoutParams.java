package elements;

import app.emoticon.GlueParams;
import app.layout.elements.PrintableNode;

import texas.layout.LayoutContext;

/**
 * A marker in a paragraph's element stream that is not drawn: NONE keeps the glues next to it from
 * breaking, TERMINAL ends the paragraph. A marker with a width takes that much of its line.
 */
public class LayoutParams extends PrintableNode {
    public static final LayoutParams NONE = new LayoutParams(0);
    public static final LayoutParams TERMINAL = new LayoutParams(0);

    private final float width;

    private LayoutParams(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public void layout(LayoutContext layoutContext, GlueParams glueParams) {
    }

    @Override
    protected void onStart() {
    }
}
