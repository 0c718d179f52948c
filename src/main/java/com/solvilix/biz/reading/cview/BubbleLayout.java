package com.solvilix.biz.reading.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A speech bubble around its content: a rounded box with a triangle on its top edge (pointing up
 * at text above, direction 2) or on its bottom edge (pointing down at text below, direction 4).
 */
public class BubbleLayout extends FrameLayout {
    /** The triangle on the top edge. */
    public static final int DIRECTION_TOP = 2;
    /** The triangle on the bottom edge. */
    public static final int DIRECTION_BOTTOM = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final float radius;
    private int arrowWidth;
    private int arrowHeight;
    private int direction = DIRECTION_BOTTOM;

    public BubbleLayout(@NonNull Context context) {
        this(context, null);
    }

    public BubbleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        paint.setColor(0xFF2E3138);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0);
        setWillNotDraw(false);
        setArrowWidth((int) (16 * density), false);
    }

    /**
     * The triangle's base in pixels; its height is half of that. relayout lays the bubble out again
     * at once.
     */
    public void setArrowWidth(int width, boolean relayout) {
        arrowWidth = width;
        arrowHeight = width / 2;
        applyPadding();
        if (relayout) {
            requestLayout();
        }
    }

    /** DIRECTION_TOP or DIRECTION_BOTTOM. */
    public void setTriangleDirection(int direction) {
        this.direction = direction;
        applyPadding();
        invalidate();
    }

    /** The bubble's fill colour (the view keeps no background of its own). */
    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** The colour of the bubble's 1 px outline; 0 draws none. */
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    /** A soft shadow of this colour around the bubble, moved by dx and dy pixels. */
    public void setShadow(int dx, int dy, int color) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setShadowLayer(radius / 2, dx, dy, color);
        invalidate();
    }

    private void applyPadding() {
        setPadding(0, direction == DIRECTION_TOP ? arrowHeight : 0, 0,
                direction == DIRECTION_BOTTOM ? arrowHeight : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        boolean top = direction == DIRECTION_TOP;
        box.set(0, top ? arrowHeight : 0, w, top ? h : h - arrowHeight);
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        float center = w / 2;
        float edge = top ? box.top : box.bottom;
        float tip = top ? 0 : h;
        path.moveTo(center - arrowWidth / 2f, edge);
        path.lineTo(center, tip);
        path.lineTo(center + arrowWidth / 2f, edge);
        path.close();
        canvas.drawPath(path, paint);
        if (borderPaint.getColor() != 0) {
            canvas.drawPath(path, borderPaint);
        }
        super.onDraw(canvas);
    }
}
