/*
 * Pooled layout element that paints a Drawable into a box of its own width and height. obtain()
 * takes an instance from a static bounded pool, or builds one when the pool is empty, then sets
 * its size, tag, margins, drawable and params for this use. onStart() clears the drawable and
 * params and offers the instance back to the pool. draw() treats its top argument as the box's
 * bottom edge and picks a StateListDrawable's state from the selection flag.
 */
package app.layout.elements;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.emoticon.Emoticon;
import app.emoticon.SegmentDrawer;

import texas.config.TypefaceProvider;

import texas.util.BoundedQueue;

import texas.layout.LayoutContext;

import app.emoticon.GlueParams;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DrawableElement extends Element {
    private static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
    /**
     * A negative attribute id in a state set means the state must be absent, so this matches the
     * not-pressed entry.
     */
    private static final int[] NOT_PRESSED_STATE = new int[]{-android.R.attr.state_pressed};
    private Drawable drawable;
    private Emoticon params;
    /**
     * Capacity is read from the typeface settings when the class is first loaded.
     */
    private static final BoundedQueue<DrawableElement> pool = new BoundedQueue<>(TypefaceProvider.getSettings().getDrawablePoolSize());

    public static DrawableElement obtain(Drawable drawable, float widthChars, float height, Emoticon params, Object tag, SegmentDrawer leftMargin, SegmentDrawer rightMargin) {
        DrawableElement element = pool.poll();
        if(element == null) {
            element = new DrawableElement(drawable, widthChars, height, params);
        }

        element.width = widthChars;
        element.height = height;
        element.tag = tag;
        element.leftMargin = leftMargin;
        element.rightMargin = rightMargin;
        element.drawable = drawable;
        element.params = params;
        element.stop();
        return element;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.drawable = null;
        // The Emoticon handed to obtain() is recycled here together with the element, so the
        // element owns it for its whole use.
        this.params.recycle();
        this.params = null;
        pool.offer(this);
    }

    @Override
    public void layout(LayoutContext layoutContext, GlueParams params) {
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float canvasLeft, float canvasTop, boolean selected) {
        float left = canvasLeft;
        float bottom = canvasTop;
        Drawable drawable = this.drawable;
        if(drawable instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) drawable;
            stateListDrawable.setState(selected ? PRESSED_STATE : NOT_PRESSED_STATE);
            drawable = stateListDrawable.getCurrent();
        }
        final float width = getWidth();
        final float height = getHeight();
        // Bounds run upward from the given coordinate: left 10, top 50 and size 20 x 30 give (10,
        // 20, 30, 50), with fractions truncated by the int casts.
        drawable.setBounds((int) left, (int) (bottom - height), (int) (left + width), (int) bottom);
        drawable.draw(canvas);
    }


    public DrawableElement(@NonNull Drawable drawable, float widthChars, float height, Emoticon params) {
        super(widthChars, height);
        this.drawable = drawable;
        this.params = params;
    }
}
