/*
 * Hosts children that the user can drag through a ViewDragHelper, and keeps each dragged child
 * inside the container. Touches go through the helper's intercept check first. onTouchEvent then
 * feeds every event to the helper. A down press that captures no child is reported as a click and
 * to the listener, and returns false, so the later events of that gesture are not delivered here.
 */
package com.solvilix.biz.reading.bilingual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;

public class DragContainerLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    private OnEmptyTouchListener listener;

    public DragContainerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragContainerLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    /**
     * Sensitivity 1.0 keeps the helper's default touch slop; DragCallback decides which child
     * moves and where it may go.
     */
    private void initDragHelper() {
        // 初始化DragHelper类
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragContainerLayout.DragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean shouldIntercept = dragHelper.shouldInterceptTouchEvent(event);
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        android.view.View capturedView = dragHelper.getCapturedView();
        // Returning false on such a down tells the framework that this view does not want the rest
        // of the gesture. A down that captures a child returns true, so move events keep arriving.
        if (event.getAction() == MotionEvent.ACTION_DOWN && capturedView == null) {
            performClick();
            if (listener != null) listener.onEmptyTouch(event);
            return false;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(android.view.View child, int pointerId) {
            // Every child is capturable, so a press on any child starts a drag.
            return true;
        }

        /** 此callback的水平方向处理方法：将子 view 限制在容器边界内 */
        @Override
        public int clampViewPositionHorizontal(android.view.View child, int left, int dx) {
            // 当 view 超出左边界的时候
            if (getPaddingLeft() > left) {
                // Example: width 1000, child width 200, left padding 16. A proposed left of -30
                // becomes 16, 900 becomes 800, and 500 stays 500.
                return getPaddingLeft();
            }
            // 当 view 超出右边界的时候
            return getWidth() - child.getWidth() < left
                    ? getWidth() - child.getWidth()
                    : left;
        }

        /** 此callback的垂直方向处理方法 */
        @Override
        public int clampViewPositionVertical(android.view.View child, int top, int dy) {
            // 当 view 超出上边界的时候
            if (getPaddingTop() > top) {
                // Vertical bounds work the same way: the top padding above, and the container
                // height minus the child height below.
                return getPaddingTop();
            }
            // 当 view 超出下边界的时候
            return getHeight() - child.getHeight() < top
                    ? getHeight() - child.getHeight()
                    : top;
        }
    }

    public void setListener(OnEmptyTouchListener listener) {
        this.listener = listener;
    }

    public interface OnEmptyTouchListener {
        void onEmptyTouch(MotionEvent event);
    }
}
