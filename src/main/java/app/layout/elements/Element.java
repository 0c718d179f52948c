/*
 * Abstract base for laid-out elements that carry a width, height, tag, left and right margin
 * drawers and a level index. onStart() resets all of them to zero or null and is marked
 * @CallSuper, so subclass overrides such as pooled elements must call it before the instance is
 * reused. Equality compares size, tag and margins only.
 */
package app.layout.elements;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.CallSuper;
import androidx.annotation.RestrictTo;

import app.emoticon.SegmentDrawer;

import com.solvilix.lib.texas.utils.TexasUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class Element extends PrintableNode {
    protected float width;
    protected float height;
    /**
     * Sequence number set through setLevel(); TextLine.assignLevels() numbers the elements of a
     * line from 0 upward.
     */
    private int level;
    protected Object tag;
    protected SegmentDrawer leftMargin;
    protected SegmentDrawer rightMargin;

    protected Element(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    @CallSuper
    protected void onStart() {
        this.width = 0;
        this.height = 0;
        this.level = 0;
        this.tag = null;
        this.leftMargin = null;
        this.rightMargin = null;
    }

    public SegmentDrawer getLeftMargin() {
        return leftMargin;
    }

    public SegmentDrawer getRightMargin() {
        return rightMargin;
    }

    public float getHeight() {
        return this.height;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public int getLevel() {
        return this.level;
    }

    public float getWidth() {
        return this.width;
    }

    public abstract void draw(Canvas canvas, Paint paint, float canvasLeft, float canvasTop, boolean selected);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void setLevel(int level) {
        this.level = level;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Requires the exact same runtime class, and level is ignored. Float.compare treats NaN as
     * equal to NaN and 0.0 as different from -0.0.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }
        if(obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Element element = (Element) obj;

        if(Float.compare(element.width, this.width) != 0) {
            return false;
        }
        if(Float.compare(element.height, this.height) != 0) {
            return false;
        }
        if(!TexasUtils.equals(this.tag, element.tag)) {
            return false;
        }
        if(!TexasUtils.equals(this.leftMargin, element.leftMargin)) {
            return false;
        }
        return TexasUtils.equals(this.rightMargin, element.rightMargin);
    }
}
