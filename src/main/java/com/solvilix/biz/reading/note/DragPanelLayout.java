package com.solvilix.biz.reading.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A panel (its one child) that slides over the screen from the bottom: out of sight when
 * collapsed, or open with its top at a given height. Dragged down far enough it closes; released
 * higher it stays where it is.
 */
public class DragPanelLayout extends FrameLayout {

    /** Told when the panel opens, closes, or moves under the finger. */
    public interface DragChangeListener {
        void onOpened();

        void onClosed();

        void onDragging();
    }

    private final ViewDragHelper dragHelper;
    private DragChangeListener listener;
    private boolean opened;
    /** The panel's top while open, in pixels from this layout's top. */
    private int panelTop;

    public DragPanelLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragPanelLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setOnDragChangeListener(DragChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void collapse() {
        moveTo(getHeight());
    }

    public void openFull() {
        moveTo(0);
    }

    public void openHalf() {
        moveTo(getHeight() / 2);
    }

    /**
     * Opens the panel with its top at position, but not above minTop nor below the middle, so that
     * at least half of the height shows the panel.
     */
    public void openTo(int position, int minTop) {
        moveTo(Math.min(Math.max(position, minTop), getHeight() / 2));
    }

    private View panel() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveTo(int top) {
        dragHelper.abort();
        panelTop = top;
        View panel = panel();
        if (panel != null) {
            panel.offsetTopAndBottom(top - panel.getTop());
        }
        updateOpened(top < getHeight());
    }

    private void updateOpened(boolean nowOpened) {
        if (nowOpened == opened) {
            return;
        }
        opened = nowOpened;
        if (listener != null) {
            if (opened) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = panel();
        if (panel != null) {
            panel.offsetTopAndBottom((opened ? panelTop : getHeight()) - panel.getTop());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return opened && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!opened) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return opened && child == panel();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return Math.max(0, Math.min(top, getHeight()));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getHeight();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            panelTop = top;
            if (listener != null) {
                listener.onDragging();
            }
        }

        /** Released in the lowest quarter, or flung down, the panel closes. */
        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            boolean close = releasedChild.getTop() > getHeight() * 3 / 4 || yvel > dragHelper.getMinVelocity() * 10;
            if (close) {
                dragHelper.settleCapturedViewAt(releasedChild.getLeft(), getHeight());
                ViewCompat.postInvalidateOnAnimation(DragPanelLayout.this);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                View panel = panel();
                updateOpened(panel != null && panel.getTop() < getHeight());
            }
        }
    }
}
