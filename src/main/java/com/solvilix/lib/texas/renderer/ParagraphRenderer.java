/*
 * Paints one laid-out paragraph at a time and answers two lookups on it. render stores the canvas,
 * text style, selection and config in fields, walks the paragraph through visitParagraph, and
 * clears the fields in a finally block. Each span reaches onSpanLayout, which draws, in order, the
 * left margin, the selection band, the styled element, the right margin and, for selected spans,
 * the underline and handles. findSpanAt and getSpanBounds each run a fresh nested visitor instead
 * of this one. So they share no state with painting.
 */
package com.solvilix.lib.texas.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.lib.texas.config.RenderConfig;
import com.solvilix.lib.texas.renderer.selection.SelectionState;
import com.solvilix.lib.texas.text.Paragraph;

import app.layout.elements.Element;
import app.layout.elements.HighlightRegistry;
import app.layout.elements.TextElement;
import texas.util.TextStyle;

/**
 * Paints laid-out paragraphs: for each element the decoration under it, the selection background,
 * the element in its style, the decoration over it and the selection's handles. Also finds the span
 * at a point and the bounds of spans. One renderer draws one paragraph at a time.
 */
public class ParagraphRenderer extends ParagraphVisitor {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the current span's selection band. drawSelectionExtras reads it right after
     * onSpanLayout sets it, so the underline has the same width as the band.
     */
    private final RectF selectionRect = new RectF();
    private final float handleRadius;

    /**
     * These four fields hold a value only during one render call, so the renderer keeps no canvas
     * or selection between frames.
     */
    private Canvas canvas;
    private TextStyle textStyle;
    private SelectionState selection;
    private RenderConfig config;

    public ParagraphRenderer(float handleRadius) {
        this.handleRadius = handleRadius;
    }

    /**
     * Synchronized because the visitor callbacks get canvas, style, selection and config through
     * the shared fields above, not as arguments. Two concurrent renders would otherwise draw with
     * each other's canvas.
     */
    public synchronized void render(@NonNull Canvas canvas, @NonNull Paragraph paragraph, @NonNull TextStyle textStyle,
                                    @Nullable SelectionState selection, @NonNull RenderConfig config) throws VisitException {
        this.canvas = canvas;
        this.textStyle = textStyle;
        this.selection = selection;
        this.config = config;
        try {
            visitParagraph(paragraph);
        } finally {
            this.canvas = null;
            this.textStyle = null;
            this.selection = null;
            this.config = null;
        }
    }

    /**
     * The tag of the span under (x, y) in the paragraph's own coordinates, or null.
     */
    @Nullable
    public Object findSpanAt(@NonNull Paragraph paragraph, float x, float y) {
        // A new locator per call keeps lookups away from the drawing fields, which is why this
        // method needs no lock.
        SpanLocator locator = new SpanLocator(x, y);
        try {
            locator.visitParagraph(paragraph);
        } catch (VisitException e) {
            // A visit that fails counts as no span at the point.
            return null;
        }
        return locator.found;
    }

    /**
     * The union of the bounds of the spans accepted by the filter, in the paragraph's own
     * coordinates, or null when none is.
     */
    @Nullable
    public RectF getSpanBounds(@NonNull Paragraph paragraph, @NonNull SelectionFilter filter) {
        BoundsCollector collector = new BoundsCollector(filter);
        try {
            collector.visitParagraph(paragraph);
        } catch (VisitException e) {
            // As in findSpanAt, a failed visit gives null, the same answer as no accepted span.
            return null;
        }
        return collector.bounds;
    }

    @Override
    protected void onParagraphStart(Paragraph paragraph) {
    }

    @Override
    protected void onParagraphEnd(Paragraph paragraph) {
    }

    @Override
    protected void onLineStart(HighlightRegistry line, float baseLineX, float baseLineY) {
    }

    @Override
    protected void onLineEnd(HighlightRegistry line, float baseLineX, float baseLineY) {
    }

    @Override
    protected void onSpanLayout(Element span, RectF spanRect, RectF joinRect, @NonNull RendererContext context) {
        Object tag = span.getTag();
        // A null selection means no span is drawn as selected.
        boolean selected = selection != null && selection.isSelected(tag);
        if (span.getLeftMargin() != null) {
            span.getLeftMargin().draw(canvas, decorPaint, spanRect, joinRect, context);
        }
        if (selected) {
            // neighbours that are selected too share the gap, so a selection reads as one band
            selectionRect.set(spanRect);
            if (selection.isSelected(context.getPreviousTag())) {
                selectionRect.left = joinRect.left;
            }
            if (selection.isSelected(context.getNextTag())) {
                selectionRect.right = joinRect.right;
            }
            decorPaint.setStyle(Paint.Style.FILL);
            decorPaint.setColor(config.getMarkColor());
            canvas.drawRect(selectionRect, decorPaint);
        }
        // Resets the shared paint from the base style on every span, so one span's applyStyle
        // colour or size does not carry over to the next span.
        paint.set(textStyle.getPaint());
        if (span instanceof TextElement) {
            ((TextElement) span).applyStyle(paint);
        }
        // Set after the element's own style so that the selection colour wins over a styled
        // colour.
        if (selected) {
            paint.setColor(config.getSelectedTextColor());
        }
        span.draw(canvas, paint, spanRect.left, spanRect.bottom, selected);
        if (span.getRightMargin() != null) {
            span.getRightMargin().draw(canvas, decorPaint, spanRect, joinRect, context);
        }
        if (selected) {
            // Called last so underline and handles sit on top of the text and the right margin.
            drawSelectionExtras(tag, spanRect);
        }
    }

    /**
     * Example with handleRadius 12: the underline is 6 tall, ending at the span bottom. The start
     * handle is a bar 4 wide left of the span plus a circle of radius 12 centred 2 left of the
     * edge and 12 below the bottom.
     */
    private void drawSelectionExtras(Object tag, RectF spanRect) {
        decorPaint.setStyle(Paint.Style.FILL);
        if (config.isHighlightEnabled()) {
            decorPaint.setColor(config.getHighlightColor());
            canvas.drawRect(selectionRect.left, spanRect.bottom - handleRadius / 2, selectionRect.right, spanRect.bottom, decorPaint);
        }
        // One colour serves both ends, so a span that is both first and last gets a handle on each
        // side.
        decorPaint.setColor(config.getDropViewColor());
        if (selection.isFirst(tag)) {
            canvas.drawRect(spanRect.left - handleRadius / 3, spanRect.top, spanRect.left, spanRect.bottom, decorPaint);
            canvas.drawCircle(spanRect.left - handleRadius / 6, spanRect.bottom + handleRadius, handleRadius, decorPaint);
        }
        if (selection.isLast(tag)) {
            canvas.drawRect(spanRect.right, spanRect.top, spanRect.right + handleRadius / 3, spanRect.bottom, decorPaint);
            canvas.drawCircle(spanRect.right + handleRadius / 6, spanRect.bottom + handleRadius, handleRadius, decorPaint);
        }
    }

    /**
     * Finds the span whose join region holds the point; a line's box counts with half a line gap
     * above and below it.
     */
    private static final class SpanLocator extends ParagraphVisitor {
        private final float x;
        private final float y;
        private float slop;
        private Object found;

        SpanLocator(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        protected void onParagraphStart(Paragraph paragraph) {
            // Half the line gap, never negative. For example, spacing 10 gives a slop of 5.
            slop = Math.max(paragraph.getLayout().getSpacing(), 0) / 2;
        }

        @Override
        protected void onParagraphEnd(Paragraph paragraph) {
        }

        @Override
        protected void onLineStart(HighlightRegistry line, float baseLineX, float baseLineY) {
            // Example: baseline 100, ascent 30 and slop 5 accept y from 65 to 105. Other lines
            // signal VISIT_BREAK_LINE before their spans are checked.
            if (y < baseLineY - line.getAscent() - slop || y > baseLineY + slop) {
                setState(VISIT_BREAK_LINE);
            }
        }

        @Override
        protected void onLineEnd(HighlightRegistry line, float baseLineX, float baseLineY) {
        }

        @Override
        protected void onSpanLayout(Element span, RectF spanRect, RectF joinRect, @NonNull RendererContext context) {
            // Edges are inclusive, so a point on a border shared by two join regions matches
            // whichever span the visit reaches first.
            if (x >= joinRect.left && x <= joinRect.right) {
                found = span.getTag();
                setState(VISIT_ABORT);
            }
        }
    }

    /**
     * Unites the bounds of the spans a filter accepts.
     */
    private static final class BoundsCollector extends ParagraphVisitor {
        private final SelectionFilter filter;
        private RectF bounds;

        BoundsCollector(SelectionFilter filter) {
            this.filter = filter;
        }

        @Override
        protected void onParagraphStart(Paragraph paragraph) {
        }

        @Override
        protected void onParagraphEnd(Paragraph paragraph) {
        }

        @Override
        protected void onLineStart(HighlightRegistry line, float baseLineX, float baseLineY) {
        }

        @Override
        protected void onLineEnd(HighlightRegistry line, float baseLineX, float baseLineY) {
        }

        @Override
        protected void onSpanLayout(Element span, RectF spanRect, RectF joinRect, @NonNull RendererContext context) {
            // Only acceptSpan is consulted here; a rejected tag adds nothing to the bounds.
            if (!filter.acceptSpan(span.getTag())) {
                return;
            }
            if (bounds == null) {
                // Copied rather than kept, because union later grows this rectangle in place.
                bounds = new RectF(spanRect);
            } else {
                // Unites spanRect, not joinRect, so the gaps around the outermost spans stay
                // outside the result.
                bounds.union(spanRect);
            }
        }
    }
}
