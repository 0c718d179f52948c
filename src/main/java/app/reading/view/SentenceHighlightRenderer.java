/*
 * Draws per-segment backgrounds for reading text. A segment tagged with a SelectionRange gets a
 * fill when its range belongs to a marked sentence or its chapter is selected. A
 * HighlightedSentence segment with a line position gets a note highlight bar. Both shapes are
 * built in one reused Path and two corner-radius arrays owned by the instance, so those carry
 * state between draw calls. Rounding depends on the previous and next tags from the
 * RendererContext: edges facing a neighbour of the same sentence stay square, outer ends are
 * rounded.
 */
package app.reading.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.emoticon.SegmentDrawer;

import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.lib.texas.renderer.RendererContext;

public class SentenceHighlightRenderer extends SegmentDrawer {
    private final boolean disabled = false;
    private final int position; // -1: no note underline, 0: single line, 1: first line, 2: last line, 3: middle line
    private final Path path;
    /**
     * Radii follow Path.addRoundRect order, x/y pairs for top-left, top-right, bottom-right,
     * bottom-left. The left array rounds only left corners and the right array only right ones.
     * draw overwrites the non-zero entries with radius or strokeWidth, depending on the branch
     * taken.
     */
    private final float[] leftCornerRadii;
    private final float[] rightCornerRadii;
    private final ReadingConfig config;
    private final float radius;

    public SentenceHighlightRenderer(ReadingConfig config, int position) {
        this.config = config;
        this.position = position;
        this.path = new Path();
        // The background corner radius reuses the configured paragraph gap.
        this.radius = config.getParagraphGap();
        float strokeWidth = config.getStrokeWidth();
        this.leftCornerRadii = new float[]{
            strokeWidth, strokeWidth,
            0, 0,
            0, 0,
            strokeWidth, strokeWidth
        };
        this.rightCornerRadii = new float[]{
            0, 0,
            strokeWidth, strokeWidth,
            strokeWidth, strokeWidth,
            0, 0
        };
    }

    // Debug output is discarded.
    private void log(String message) {
    }

    @Override
    public void draw(Canvas canvas, Paint paint, RectF clipRect, RectF rect, RendererContext rendererContext) {
        // 背景高亮
        rect.bottom -= 6;
        Object tag = rendererContext.getCurrentTag();
        if (tag instanceof SelectionRange) {
            SelectionRange range = (SelectionRange) tag;
            String paragraphId = range.sentenceId;
            String chapterId = range.paragraphId;
            // The lookup passes range.sentenceId as the paragraph id together with the range
            // bounds. A null result with a selected chapter still fills, but with the fallback
            // shape.
            MarkedSentence sentence = config.findMarkedSentence(paragraphId, range.start, range.end);
            if (sentence != null || config.isSelectedChapter(chapterId)) {
                paint.setColor(config.getMarkedColor());
                paint.setStyle(Paint.Style.FILL);
                float radius = this.radius;
                // The corners are reset to the background radius on every draw, because a previous
                // note pass may have left strokeWidth in these shared arrays.
                leftCornerRadii[7] = radius;
                leftCornerRadii[6] = radius;
                leftCornerRadii[1] = radius;
                leftCornerRadii[0] = radius;
                rightCornerRadii[5] = radius;
                rightCornerRadii[4] = radius;
                rightCornerRadii[3] = radius;
                rightCornerRadii[2] = radius;
                final Path roundedRect = sentence != null ? buildSentencePath(sentence, range, clipRect, rect, rendererContext) : buildFallbackPath(range, rect, rendererContext);
                canvas.drawPath(roundedRect, paint);
            }
        }
        rect.bottom += 6;

        // Position -1 marks a segment without a note bar, so nothing more is drawn.
        if (position == -1) return;
        // 笔记高亮
        if (tag instanceof HighlightedSentence) {
            paint.setColor(config.getHighlightColor());
            paint.setStyle(Paint.Style.FILL);

            // The bar runs from one font size above the clip bottom to 8px above the segment
            // bottom. With clipRect.bottom 100, fontSize 40 and rect.bottom 110, it spans 60 to
            // 102.
            float top = clipRect.bottom;
            top -= config.getFontSize();
            float bottom = rect.bottom;
            bottom -= 8;
            final float strokeWidth = config.getStrokeWidth();

            path.reset();
            // The line position picks the horizontal extent and rounding. 0 spans the clip width
            // with all corners rounded. 1 runs from the clip left to the segment right, rounded on
            // the left. 2 runs from the segment left to the clip right, rounded on the right. 3 is
            // a plain rectangle. Any other value returns without drawing.
            switch (position) {
                case 0: // only one line
                    path.addRoundRect(clipRect.left, top, clipRect.right, bottom, strokeWidth, strokeWidth, Path.Direction.CW);
                    break;
                case 1:
                    leftCornerRadii[7] = strokeWidth;
                    leftCornerRadii[6] = strokeWidth;
                    leftCornerRadii[1] = strokeWidth;
                    leftCornerRadii[0] = strokeWidth;
                    path.addRoundRect(clipRect.left, top, rect.right, bottom, leftCornerRadii, Path.Direction.CW);
                    break;
                case 2:
                    rightCornerRadii[5] = strokeWidth;
                    rightCornerRadii[4] = strokeWidth;
                    rightCornerRadii[3] = strokeWidth;
                    rightCornerRadii[2] = strokeWidth;
                    path.addRoundRect(rect.left, top, clipRect.right, bottom, rightCornerRadii, Path.Direction.CW);
                    break;
                case 3:
                    path.addRect(rect.left, top, rect.right, bottom, Path.Direction.CW);
                    break;
                default:
                    return;
            }

            canvas.drawPath(path, paint);
        }
    }

    /**
     * Chooses the background shape from whether this range starts or ends the marked sentence and
     * whether each neighbour tag is absent or also a start or end.
     */
    private Path buildSentencePath(MarkedSentence sentence, SelectionRange range, RectF clipRect, RectF rect, RendererContext rendererContext) {
        path.reset();
        final Object preTag = rendererContext.getPreviousTag();
        final Object nextTag = rendererContext.getNextTag();
        final String paragraphId = range.sentenceId;

        log("===================text: " + range.text.subSequence(range.start, range.end) + "======================");
        boolean isSentenceStart = isSentenceStart(sentence, paragraphId, range);
        boolean isSentenceEnd = isSentenceEnd(sentence, paragraphId, range);
        log("isStart: " + isSentenceStart + "\tisEnd: " + isSentenceEnd);
        // A segment inside the sentence rounds only the side with no neighbour, such as at the
        // edge of a line; otherwise it stays square.
        if (!isSentenceStart && !isSentenceEnd) {
            if (preTag == null) {
                path.addRoundRect(rect, leftCornerRadii, Path.Direction.CW);
            } else if (nextTag == null) {
                path.addRoundRect(rect, rightCornerRadii, Path.Direction.CW);
            } else {
                path.addRect(rect, Path.Direction.CW);
            }
            return path;
        }

        if (isSentenceStart && isSentenceEnd) {
            // When the previous tag is also a start or the next is also an end, the edges join and
            // stay square. Only a lone start-and-end segment becomes a pill inset 1px on each
            // side.
            if (isSentenceStart(sentence, paragraphId, preTag) && isSentenceEnd(sentence, paragraphId, nextTag)
                || isSentenceStart(sentence, paragraphId, preTag)
                || isSentenceEnd(sentence, paragraphId, nextTag)) {
                log("pre is start or next is end");
                path.addRect(rect, Path.Direction.CW);
            } else {
                log("is single");
                path.addRoundRect(rect.left + 1, rect.top, rect.right - 1, rect.bottom, radius, radius, Path.Direction.CW);
            }
        } else if (isSentenceStart) {
            if (isSentenceStart(sentence, paragraphId, preTag)) {
                log("pre is start");
                path.addRect(rect, Path.Direction.CW);
            } else {
                log("is start");
                // Without a next tag all corners are rounded, without a previous tag only the left
                // ones. Otherwise the left edge is inset 1px and rounded.
                if (nextTag == null) {
                    path.addRoundRect(rect.left, rect.top, rect.right, rect.bottom, radius, radius, Path.Direction.CW);
                } else if (preTag == null) {
                    path.addRoundRect(rect.left, rect.top, rect.right, rect.bottom, leftCornerRadii, Path.Direction.CW);
                } else {
                    path.addRoundRect(rect.left + 1, rect.top, rect.right, rect.bottom, leftCornerRadii, Path.Direction.CW);
                }
            }
        } else {
            // For an end segment followed by another end, the shape stays open to the right.
            // Otherwise the right edge is inset 1px and rounded.
            if (isSentenceEnd(sentence, paragraphId, nextTag)) {
                log("next is end");
                if (preTag == null) {
                    path.addRoundRect(rect, leftCornerRadii, Path.Direction.CW);
                } else {
                    path.addRect(rect, Path.Direction.CW);
                }
            } else {
                log("is end");
                if (preTag == null) {
                    path.addRoundRect(rect.left, rect.top, rect.right - 1, rect.bottom, radius, radius, Path.Direction.CW);
                } else {
                    path.addRoundRect(rect.left, rect.top, rect.right - 1, rect.bottom, rightCornerRadii, Path.Direction.CW);
                }
            }
        }
        return path;
    }

    /**
     * Used when the chapter is selected but no marked sentence matched. It rounds the left corners
     * at a line start, the right corners at a line end, and otherwise draws a plain rectangle.
     */
    private Path buildFallbackPath(SelectionRange range, RectF rect, RendererContext rendererContext) {
        path.reset();
        final Object preTag = rendererContext.getPreviousTag();
        final Object nextTag = rendererContext.getNextTag();
        if (preTag == null) {
            final float[] cornerRadii = leftCornerRadii;
            path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        } else if (nextTag == null) {
            final float[] cornerRadii = rightCornerRadii;
            path.addRoundRect(rect, cornerRadii, Path.Direction.CW);
        } else {
            path.addRect(rect, Path.Direction.CW);
        }
        return path;
    }

    /**
     * A null sentence, a null neighbour or a tag that is not a SelectionRange all give false, so
     * an absent neighbour never counts as a start or end.
     */
    private boolean isSentenceEnd(MarkedSentence sentence, String paragraphId, Object tag) {
        return sentence != null && tag instanceof SelectionRange && sentence.isEnd(paragraphId, (SelectionRange) tag);
    }

    private boolean isSentenceStart(MarkedSentence sentence, String paragraphId, Object tag) {
        return sentence != null && tag instanceof SelectionRange && sentence.isStart(paragraphId, (SelectionRange) tag);
    }
}
