package app.layout.elements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import app.emoticon.GlueParams;
import app.emoticon.SegmentDrawer;
import app.emoticon.TextStyle;

import texas.layout.LayoutContext;
import texas.util.BoundedQueue;

/**
 * A run of text (usually one word) of a paragraph, styled by its TextStyle from its span tag and
 * measured at layout. It is drawn on the bottom edge of its line box.
 */
public class TextElement extends Element {
    private static final BoundedQueue<TextElement> pool = new BoundedQueue<>(256);

    private CharSequence text;
    private TextStyle style;
    private float descent;

    private TextElement() {
        super(0, 0);
    }

    /**
     * @param background drawn under the text (marks, selection), may be null
     * @param foreground drawn over the text (underlines), may be null
     */
    public static TextElement obtain(@NonNull CharSequence text, TextStyle style, Object tag,
                                     SegmentDrawer background, SegmentDrawer foreground) {
        TextElement element = pool.poll();
        if (element == null) {
            element = new TextElement();
        }
        element.text = text;
        element.style = style;
        element.tag = tag;
        element.leftMargin = background;
        element.rightMargin = foreground;
        element.stop();
        return element;
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Applies this element's style to a paint that holds the document's base text look.
     */
    public void applyStyle(TextPaint paint) {
        if (style != null) {
            style.apply(paint, tag);
        }
    }

    @Override
    public void layout(LayoutContext layoutContext, GlueParams params) {
        TextPaint paint = layoutContext.getPaint();
        applyStyle(paint);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        this.width = paint.measureText(text, 0, text.length());
        this.height = metrics.descent - metrics.ascent;
        this.descent = metrics.descent;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float canvasLeft, float canvasTop, boolean selected) {
        // canvasTop is the bottom of the line box; the baseline sits the font's descent above it.
        canvas.drawText(text, 0, text.length(), canvasLeft, canvasTop - descent, paint);
    }

    @Override
    protected void onStart() {
        super.onStart();
        text = null;
        style = null;
        descent = 0;
        pool.offer(this);
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
