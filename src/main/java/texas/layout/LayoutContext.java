package texas.layout;

import android.text.TextPaint;

import app.emoticon.GlueParams;

/**
 * What elements need while a paragraph is measured: a scratch paint reset to the document's base
 * paint, and the inter-word space for that paint. One context serves one layout thread.
 */
public class LayoutContext {
    private final TextPaint basePaint;
    private final TextPaint paint = new TextPaint();
    private final GlueParams glueParams;

    public LayoutContext(TextPaint basePaint) {
        this.basePaint = basePaint;
        float space = basePaint.measureText(" ");
        this.glueParams = new GlueParams(space, space / 3, space / 2);
    }

    /**
     * The scratch paint, reset to the base paint on every call.
     */
    public TextPaint getPaint() {
        paint.set(basePaint);
        return paint;
    }

    public GlueParams getGlueParams() {
        return glueParams;
    }
}
