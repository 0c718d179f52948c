package layout;

/**
 * The measures of a reading page: the width its text is laid out in, in pixels.
 */
public class PageLayout {
    public final float textWidth;

    public PageLayout(float textWidth) {
        this.textWidth = textWidth;
    }
}
