/*
 * Draws a paragraph straight into the View's canvas during onDraw, under the same ParagraphHost
 * contract as the TextureView variant. bind stores the data, measures the height, then calls
 * requestLayout and invalidate; the resulting onDraw publishes its canvas through lockCanvas only
 * for the span of a RenderManager.render call and clears it afterwards. Because drawing happens in
 * onDraw on the UI thread, the surface is always reported ready and the lock methods do nothing.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.solvilix.lib.anr.mt.MethodTrace;
import log.Logger;
import com.solvilix.lib.texas.config.RenderConfig;
import com.solvilix.lib.texas.renderer.ParagraphRenderer;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.manager.RenderManager;
import com.solvilix.lib.texas.renderer.selection.SelectionState;
import texas.util.TextStyle;
import com.solvilix.lib.texas.text.Paragraph;

/**
 * A plain {@link View} counterpart to {@link ParagraphView} that renders the paragraph in onDraw.
 */
public class ParagraphViewCompat extends View implements ParagraphHost {

    private Paragraph paragraph;
    private ParagraphRenderer renderer;
    private TexasView.ViewCallback callback;
    private int measuredHeight;
    /**
     * Created once in the constructor and updated through copyFrom on each bind instead of being
     * replaced, which lets the field stay final.
     */
    private final RenderConfig renderConfig;
    private SelectionState selectionState;
    /**
     * Three dip in pixels, e.g. 9 px at density 3.0; passed to render jobs in the slot
     * ParagraphView fills with its selection padding.
     */
    private final float densityPx;
    /**
     * Non-null only while onDraw is running render; lockCanvas hands it out.
     */
    private Canvas canvas;
    private TextStyle textStyle;
    private final SelectionHandler selectionHandler;

    public ParagraphViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(33501);
        this.renderConfig = new RenderConfig();
        this.densityPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        this.selectionHandler = new SelectionHandler(context, this);
        MethodTrace.exit(33501);
    }

    public ParagraphViewCompat(Context context) {
        this(context, null);
        MethodTrace.enter(33499);
        MethodTrace.exit(33499);
    }

    public ParagraphViewCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MethodTrace.enter(33500);
        MethodTrace.exit(33500);
    }

    @Override
    public void bind(Paragraph paragraph, RenderConfig renderConfig, ParagraphRenderer renderer, SelectionState selectionState, TexasView.ViewCallback callback, TextStyle textStyle) {
        MethodTrace.enter(33502);
        this.paragraph = paragraph;
        this.renderConfig.copyFrom(renderConfig);
        this.renderer = renderer;
        this.selectionState = selectionState;
        this.callback = callback;
        this.textStyle = textStyle;

        this.selectionHandler.bind(paragraph, renderer, textStyle);

        // requestLayout then applies this height in onMeasure, and invalidate schedules the onDraw
        // that performs the render.
        this.measuredHeight = this.paragraph.measureHeight(renderer);
        requestLayout();
        invalidate();
        MethodTrace.exit(33502);
    }

    @Override
    public void setOnTextSelectedListener(TextSelectedListener listener) {
        MethodTrace.enter(33503);
        this.selectionHandler.setOnTextSelectedListener(listener);
        MethodTrace.exit(33503);
    }

    @Override
    public Paragraph getParagraph() {
        MethodTrace.enter(33504);
        Paragraph paragraph = this.paragraph;
        MethodTrace.exit(33504);
        return paragraph;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(33505);
        boolean result = this.selectionHandler.onTouchEvent(event);
        MethodTrace.exit(33505);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(33506);
        // A positive measured height is imposed with EXACTLY; zero, as before any bind, falls back
        // to the parent's height spec.
        super.onMeasure(widthMeasureSpec,
                        measuredHeight > 0 ? MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY) :
                                heightMeasureSpec);
        MethodTrace.exit(33506);
    }

    private void render() {
        MethodTrace.enter(33507);
        // Without data nothing is drawn, and onDraw still finishes with an empty canvas.
        if (paragraph == null || paragraph.size() == 0 || renderer == null) {
            logMessage("no data, ignore render");
            MethodTrace.exit(33507);
            return;
        }
        final RenderManager.RenderJob job = RenderManager.RenderJob.obtain(selectionState,
                callback,
                paragraph,
                renderConfig,
                renderer,
                this,
                densityPx,
                textStyle,
                getWidth(),
                getHeight());
        // RenderManager.render is used instead of submit, and its drawing has to finish before it
        // returns, because onDraw clears the canvas field right after this call.
        RenderManager.render(job);
        MethodTrace.exit(33507);
    }

    @Override
    public boolean isSurfaceReady() {
        MethodTrace.enter(33508);

        MethodTrace.exit(33508);
        // Always true because the canvas comes from onDraw rather than from a surface that can
        // appear or vanish.
        return true;
    }

    /*
       The canvas is only available while onDraw is rendering the paragraph.
    */

    @Override
    public Canvas lockCanvas() {
        // Returns null when called outside onDraw, and null again once unlockCanvasAndPost has
        // run.
        MethodTrace.enter(33509);
        Canvas canvas = this.canvas;
        MethodTrace.exit(33509);
        return canvas;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(33510);
        super.onDraw(canvas);
        // The canvas is published before render so lockCanvas returns it during the render, then
        // dropped so it is not reused after this draw pass.
        this.canvas = canvas;
        render();
        this.canvas = null;
        MethodTrace.exit(33510);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        MethodTrace.enter(33511);
        // No posting step is needed because the drawing already went to the onDraw canvas; only
        // the reference is dropped.
        this.canvas = null;
        MethodTrace.exit(33511);
    }

    @Override
    public void acquireLock() {
        // No locking is needed while rendering runs inside onDraw on the UI thread.
        MethodTrace.enter(33512);
        // Nothing to do here.
        MethodTrace.exit(33512);
    }

    @Override
    public void releaseLock() {
        MethodTrace.enter(33513);
        // Nothing to do here.
        MethodTrace.exit(33513);
    }

    private static void logMessage(String msg) {
        MethodTrace.enter(33514);
        Logger.log("ParagraphSw", msg);
        MethodTrace.exit(33514);
    }
}
