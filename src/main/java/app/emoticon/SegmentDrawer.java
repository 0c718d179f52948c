package app.emoticon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solvilix.lib.texas.renderer.RendererContext;

/**
 * Draws a decoration of one text element (a background under it or a mark over it) while the
 * paragraph is rendered.
 */
public abstract class SegmentDrawer {

    /**
     * @param clipRect the element's own bounds
     * @param rect     the element's bounds widened to the middle of the gaps to its neighbours
     */
    public abstract void draw(Canvas canvas, Paint paint, RectF clipRect, RectF rect, RendererContext rendererContext);
}
