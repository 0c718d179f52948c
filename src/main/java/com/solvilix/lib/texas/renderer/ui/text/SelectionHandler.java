/*
 * Routes a paragraph view's touch events. The listener's onTouch sees each event first, and then
 * the gesture detector reports taps, double taps and long presses with the span hit-tested at the
 * touch point. A long press the listener accepts starts a drag, during which move, up and cancel
 * events go straight to the drag callbacks and the parent view is kept from intercepting. bind
 * must supply the paragraph before any event is handled.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.solvilix.lib.texas.renderer.ParagraphRenderer;
import com.solvilix.lib.texas.text.Paragraph;

import texas.util.TextStyle;

/**
 * Turns the touches of a paragraph view into taps, double taps, long presses and the drag that
 * follows a long press, with the span under the finger, for its TextSelectedListener.
 */
public class SelectionHandler {
    private final ParagraphHost host;
    private final GestureDetector detector;
    private Paragraph paragraph;
    private ParagraphRenderer renderer;
    private TextSelectedListener listener;
    /**
     * Set only by an accepted long press, and cleared by endDrag on up or cancel.
     */
    private boolean dragging;

    public SelectionHandler(Context context, ParagraphHost host) {
        this.host = host;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes detector.onTouchEvent return true for it, so the view
                // keeps receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onClick(SelectionHandler.this.host, e, findSpan(e));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleClick(SelectionHandler.this.host, e, findSpan(e));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null && listener.onLongClick(SelectionHandler.this.host, e, findSpan(e))) {
                    dragging = true;
                    // keep the list from scrolling while the selection is dragged
                    disallowIntercept(true);
                }
            }
        });
    }

    /**
     * @param textStyle the paragraph's base text look; hit testing needs only the laid-out lines
     */
    public void bind(Paragraph paragraph, ParagraphRenderer renderer, TextStyle textStyle) {
        this.paragraph = paragraph;
        this.renderer = renderer;
    }

    public void setOnTextSelectedListener(TextSelectedListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // No event is consumed until both a listener and a paragraph are set.
        if (listener == null || paragraph == null) {
            return false;
        }
        // Skipped while dragging, so onTouch cannot take drag events away from the drag callbacks.
        if (!dragging && listener.onTouch(host, event)) {
            return true;
        }
        if (dragging) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    listener.onDrag(host, event);
                    return true;
                case MotionEvent.ACTION_UP:
                    endDrag();
                    listener.onDragEnd(host, event);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    listener.onDragCancel(host);
                    return true;
                // Other actions during a drag, such as a second finger, fall through to the
                // detector.
                default:
                    break;
            }
        }
        return detector.onTouchEvent(event);
    }

    private void endDrag() {
        dragging = false;
        disallowIntercept(false);
    }

    private Object findSpan(MotionEvent e) {
        // Returns null when there are no lines to hit-test, as with a paragraph not yet broken.
        if (paragraph == null || renderer == null || paragraph.size() == 0) {
            return null;
        }
        return renderer.findSpanAt(paragraph, e.getX(), e.getY());
    }

    private void disallowIntercept(boolean disallow) {
        if (host instanceof View) {
            ViewParent parent = ((View) host).getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }
}
