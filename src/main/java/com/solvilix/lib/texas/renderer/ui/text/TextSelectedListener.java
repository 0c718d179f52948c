package com.solvilix.lib.texas.renderer.ui.text;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * Gestures on a paragraph view, with the span tag under the finger (null between spans). Event
 * coordinates are the paragraph view's own.
 */
public interface TextSelectedListener {

    /**
     * Every raw event first; returning true consumes it before gesture detection.
     */
    boolean onTouch(ParagraphHost host, MotionEvent event);

    void onClick(ParagraphHost host, MotionEvent event, @Nullable Object span);

    void onDoubleClick(ParagraphHost host, MotionEvent event, @Nullable Object span);

    /**
     * Returns whether a drag selection starts from this span.
     */
    boolean onLongClick(ParagraphHost host, MotionEvent event, @Nullable Object span);

    void onDrag(ParagraphHost host, MotionEvent event);

    void onDragEnd(ParagraphHost host, MotionEvent event);

    void onDragCancel(ParagraphHost host);
}
