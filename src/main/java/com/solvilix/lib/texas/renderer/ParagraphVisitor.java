package com.solvilix.lib.texas.renderer;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.graphics.RectF;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.utils.TexasUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.layout.elements.Element;
import app.layout.elements.Glue;
import app.layout.elements.HighlightRegistry;
import app.layout.elements.PrintableNode;
import app.layout.elements.TextLine;

@RestrictTo(LIBRARY_GROUP)
public abstract class ParagraphVisitor {
    @SuppressWarnings("WeakerAccess")
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VISIT_ABORT, VISIT_BREAK_LINE})
    public @interface VisitSig {}

    /**
     * Default state, spans keep being visited.
     */
    private static final int VISIT_NORMAL = 0;

    /**
     * Abort the current visit event. {@link ParagraphVisitor} will reset params and get
     * ready for next event.
     */
    public static final int VISIT_ABORT = 1;

    /**
     * {@link ParagraphVisitor} should break line.
     */
    public static final int VISIT_BREAK_LINE = 2;

    private final RectF spanRect = new RectF();
    private final RectF joinRect = new RectF();
    private final RendererContext context = new RendererContext();

    /**
     * Current {@link VisitSig} state
     */
    private int state = VISIT_NORMAL;

    protected void setState(@VisitSig int state) {
        this.state = state;
    }

    /**
     * Returns the glue's width adjusted by the line ratio. A positive ratio stretches the glue and
     * a negative one shrinks it. For example, width 4 with stretch 2 at ratio 0.5 gives 5, and
     * width 4 with shrink 1 at ratio -0.5 gives 3.5.
     */
    private float measureItem(@NonNull HighlightRegistry line, @NonNull Glue item) {
        final float ratio = line.getRatio();
        if (ratio == 0) {
            return item.getGlueWidth();
        }
        float factor = ratio > 0 ? item.getStretch() : item.getShrink();
        return item.getGlueWidth() + ratio * factor;
    }

    /**
     * Locates the first span in `line` between `startIndex` and `endIndex` and stores its
     * bounds in `location`. If no span is found, `location` is left untouched.
     *
     * @param line the line where span located.
     * @param startIndex the index to start scan the line to locate the span
     * @param endIndex the max index to scan
     * @param baseLineX x coordinate of the line's base line
     * @param baseLineY y coordinate of the line's base line
     * @param location the span location
     */
    private void locateSpan(@NonNull HighlightRegistry line, int startIndex, int endIndex, float baseLineX, float baseLineY, RendererContext.SpanLocation location) {
        // Every item that is not an Element is cast to Glue, so any other node type throws here.
        for (int i = startIndex; i < endIndex; i++) {
            PrintableNode item = line.getNode(i);
            if (item instanceof Element) {
                final Element link = (Element) item;
                final float linkWidth = link.getWidth();
                location.bounds.left = baseLineX;
                location.bounds.right = baseLineX + linkWidth;
                location.bounds.top = baseLineY - line.getAscent() - line.getDescent();
                location.bounds.bottom = baseLineY;
                location.span = link;
                location.index = i;
                return;
            } else {
                // Glue only moves x forward; it never becomes a span.
                baseLineX += measureItem(line, (Glue) item);
            }
        }
    }

    private void layoutLine(@NonNull HighlightRegistry line, float baseLineX, float baseLineY) {
        onLineStart(line, baseLineX, baseLineY);
        final int itemCount = line.getNodeCount();
        // Finds the first span on the line. If onLineStart already set a signal, no spans are laid
        // out.
        locateSpan(line, 0, itemCount, baseLineX, baseLineY, this.context.current);
        if (this.context.current.hasSpan() && this.state == VISIT_NORMAL) {
            do {
                // start both rects from the current span's bounds
                TexasUtils.copyRect(spanRect, context.current.bounds);
                TexasUtils.copyRect(joinRect, context.current.bounds);
                if (context.previous.hasSpan()) {
                    // The join edge is the midpoint of the gap, so neighbouring join rects meet
                    // without overlap. For example, a previous right of 10 and a current left of
                    // 14 give 12.
                    joinRect.left = (context.previous.bounds.right + context.current.bounds.left) / 2;
                }

                final RendererContext.SpanLocation current = context.current;
                // The search resumes after the current span, both by index and by x, so spans are
                // found in order.
                locateSpan(line, current.index + 1, itemCount, current.bounds.right, baseLineY, context.next);
                if (context.next.hasSpan()) {
                    joinRect.right = (context.next.bounds.left + context.current.bounds.right) / 2;
                }
                onSpanLayout(context.current.span, spanRect, joinRect, this.context);
                // Advancing stops if onSpanLayout set any signal, even when more spans remain.
                if (context.next.hasSpan() && state == VISIT_NORMAL) {
                    // The order matters: current must be saved to previous before it is
                    // overwritten by next.
                    context.previous.copyFrom(context.current);
                    context.current.copyFrom(context.next);
                    context.next.reset();
                    continue;
                }
                break;
            } while (true);
        }
        onLineEnd(line, baseLineX, baseLineY);

        // a line break only stops the current line
        if (this.state == VISIT_BREAK_LINE) {
            // VISIT_ABORT is deliberately kept so that visitParagraph stops before the next line.
            this.state = VISIT_NORMAL;
        }
    }

    /**
     * Any Throwable, including errors from callbacks, is rethrown as VisitException. The state is
     * reset in finally, so a later visit starts normal even after an abort.
     */
    public void visitParagraph(Paragraph paragraph) throws VisitException {
        try {
            onParagraphStart(paragraph);
            TextLine textLine = paragraph.getLayout();
            float baseLineX = textLine.getContentLeft();
            float baseLineY = textLine.getContentTop();
            final int count = textLine.getItemCount();
            // An abort skips the remaining lines, but onParagraphEnd is still called.
            for (int i = 0; i < count && this.state != VISIT_ABORT; i++) {
                HighlightRegistry line = textLine.getItem(i);
                // y reaches the line's baseline before layout, and only the spacing is added after
                // it.
                baseLineY += line.getAscent();
                // Clearing per line keeps spans from one line out of the next line's join rects.
                context.clear();
                context.setFlag(RendererContext.FLAG_FIRST_LINE, (i == 0));
                context.setFlag(RendererContext.FLAG_LAST_LINE, (i == count - 1));
                layoutLine(line, baseLineX, baseLineY);
                baseLineY += textLine.getSpacing();
            }
            onParagraphEnd(paragraph);
        } catch (Throwable t) {
            throw new VisitException(t);
        } finally {
            this.state = VISIT_NORMAL;
        }
    }

    /**
     * Paragraph start event callback.
     *
     * @param paragraph The event source
     */
    protected abstract void onParagraphStart(Paragraph paragraph);
    protected abstract void onParagraphEnd(Paragraph paragraph);

    /**
     *
     * @param span the span being laid out
     * @param spanRect the span's bound, bound between two {@code span} is not included
     * @param joinRect the join region between span and previous span and/or next span
     * @param context the renderer context of the current line
     */
    protected abstract void onSpanLayout(Element span, RectF spanRect, RectF joinRect, @NonNull RendererContext context);
    protected abstract void onLineStart(HighlightRegistry line, float baseLineX, float baseLineY);
    protected abstract void onLineEnd(HighlightRegistry line, float baseLineX, float baseLineY);

    public static class VisitException extends Exception {
        public VisitException(Throwable throwable) {
            super(throwable);
        }
    }
}
