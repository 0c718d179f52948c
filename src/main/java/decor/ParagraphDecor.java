package decor;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.solvilix.lib.texas.renderer.ParagraphVisitor;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.text.Paragraph;

import app.layout.elements.Element;
import app.layout.elements.HighlightRegistry;
import app.layout.elements.TextLine;

/**
 * Decorations a TexasView draws over its paragraphs (icons at line ends and the like). After a
 * paragraph is painted, every span is offered to getSpanInset, whose answer steers the walk (0 go
 * on, 1 stop the paragraph, 2 skip the rest of the line); drawDecor then draws. Touches on a
 * paragraph reach onTouch before text selection. margin is the paragraph view's box and padding its
 * text box, both in the view's coordinates.
 */
public abstract class ParagraphDecor {
    private final SpanWalker walker = new SpanWalker();

    protected abstract void drawDecor(Canvas canvas, Paragraph paragraph, Rect margin, Rect padding);

    protected abstract void onStart();

    protected abstract void onParagraphAttached(Paragraph paragraph, Rect margin, Rect padding);

    protected abstract int getSpanInset(Paragraph paragraph, Object span, RectF rationRect,
                                        RectF spanRect, Rect margin, Rect padding);

    protected abstract void onStop();

    protected abstract void onParagraphDetached(Paragraph paragraph, Rect margin, Rect padding);

    protected abstract boolean onTouch(MotionEvent event, Paragraph paragraph, Rect margin, Rect padding);

    /**
     * The text box of a laid-out paragraph in a view of the given size.
     */
    public static Rect contentRect(Paragraph paragraph, int width, int height) {
        Rect insets = new Rect();
        TextLine layout = paragraph.getLayout();
        if (layout != null) {
            layout.copyBoundsTo(insets);
        }
        return new Rect(insets.left, insets.top, width - insets.right, height - insets.bottom);
    }

    public final void start() {
        onStart();
    }

    public final void stop() {
        onStop();
    }

    public final void attach(Paragraph paragraph, Rect margin, Rect padding) {
        onParagraphAttached(paragraph, margin, padding);
    }

    public final void detach(Paragraph paragraph, Rect margin, Rect padding) {
        onParagraphDetached(paragraph, margin, padding);
    }

    public final void decorate(Canvas canvas, Paragraph paragraph, Rect margin, Rect padding)
            throws ParagraphVisitor.VisitException {
        walker.walk(paragraph, margin, padding);
        drawDecor(canvas, paragraph, margin, padding);
    }

    public final boolean dispatchTouch(MotionEvent event, Paragraph paragraph, Rect margin, Rect padding) {
        return onTouch(event, paragraph, margin, padding);
    }

    private final class SpanWalker extends ParagraphVisitor {
        private Paragraph paragraph;
        private Rect margin;
        private Rect padding;

        void walk(Paragraph paragraph, Rect margin, Rect padding) throws VisitException {
            this.paragraph = paragraph;
            this.margin = margin;
            this.padding = padding;
            try {
                visitParagraph(paragraph);
            } finally {
                this.paragraph = null;
                this.margin = null;
                this.padding = null;
            }
        }

        @Override
        protected void onParagraphStart(Paragraph paragraph) {
        }

        @Override
        protected void onParagraphEnd(Paragraph paragraph) {
        }

        @Override
        protected void onSpanLayout(Element span, RectF spanRect, RectF joinRect, @NonNull RendererContext context) {
            int sig = getSpanInset(paragraph, span.getTag(), spanRect, joinRect, margin, padding);
            if (sig == VISIT_ABORT || sig == VISIT_BREAK_LINE) {
                setState(sig);
            }
        }

        @Override
        protected void onLineStart(HighlightRegistry line, float baseLineX, float baseLineY) {
        }

        @Override
        protected void onLineEnd(HighlightRegistry line, float baseLineX, float baseLineY) {
        }
    }
}
