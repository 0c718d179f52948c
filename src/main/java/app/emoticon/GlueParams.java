package app.emoticon;

/**
 * Width of an inter-word space and how far it may shrink or stretch, for the current text paint.
 */
public class GlueParams {
    private final float width;
    private final float shrink;
    private final float stretch;

    public GlueParams(float width, float shrink, float stretch) {
        this.width = width;
        this.shrink = shrink;
        this.stretch = stretch;
    }

    public float getWidth() {
        return width;
    }

    public float getShrink() {
        return shrink;
    }

    public float getStretch() {
        return stretch;
    }
}
