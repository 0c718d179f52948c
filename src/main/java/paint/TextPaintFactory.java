package paint;

import android.text.TextPaint;

/**
 * Creates the text paints of the text engine.
 */
public final class TextPaintFactory {

    private TextPaintFactory() {
    }

    public static TextPaint create(int flags) {
        return new TextPaint(flags);
    }
}
