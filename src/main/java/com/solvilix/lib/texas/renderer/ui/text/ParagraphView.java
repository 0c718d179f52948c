/*
 * Hosts a paragraph on a TextureView and renders it by submitting jobs to RenderManager under this
 * view's numeric id. A render is requested both when bind supplies data and when the surface
 * becomes available, so a bind that arrives before the surface gets a second attempt once the
 * surface exists. The destroy callback clears the ready flag and releases the id from
 * RenderManager. Touches go to the SelectionHandler, and the ReentrantLock is exposed through
 * acquireLock and releaseLock so callers outside the class can hold it while working with this
 * view.
 */
package com.solvilix.lib.texas.renderer.ui.text;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;

import com.solvilix.lib.anr.mt.MethodTrace;
import log.Logger;
import com.solvilix.lib.texas.config.RenderConfig;
import com.solvilix.lib.texas.renderer.ParagraphRenderer;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.manager.RenderManager;
import com.solvilix.lib.texas.renderer.selection.SelectionState;
import texas.util.TextStyle;
import com.solvilix.lib.texas.text.Paragraph;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A TextureView counterpart to {@link ParagraphViewCompat}.
 */
public class ParagraphView extends TextureView implements ParagraphHost {

    /**
     * Shared by all instances; each constructor takes the next value, so ids start at 1 and differ
     * between views in the same process.
     */
    private static final AtomicInteger idGenerator;

    /**
     * Count of live surfaces: raised when a surface becomes available and lowered when it is
     * destroyed, so it moves by one per TextureView surface.
     */
    public static final AtomicInteger activeSurfaces;

    static {
        MethodTrace.enter(33498);
        idGenerator = new AtomicInteger(0);
        activeSurfaces = new AtomicInteger(0);
        MethodTrace.exit(33498);
    }

    private final int id;
    private final ReentrantLock renderLock;
    /**
     * Volatile, so a read through getParagraph on another thread sees the most recent bind.
     */
    private volatile Paragraph paragraph;
    private RenderConfig renderConfig;
    private ParagraphRenderer renderer;
    private SelectionState selectionState;
    private TexasView.ViewCallback callback;
    /**
     * Height measured by the renderer at bind time; it stays zero until the first bind, which
     * leaves onMeasure using the parent's spec.
     */
    private int paragraphHeight;
    /**
     * Three density-independent pixels converted to pixels once per view, e.g. 6 px at density
     * 2.0; passed to every render job.
     */
    private final float selectionPadding;
    /**
     * True only between the surface-available and surface-destroyed callbacks; isSurfaceReady
     * reports it.
     */
    private boolean surfaceReady;
    private final SelectionHandler selectionHandler;
    private TextStyle textStyle;

    public ParagraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(33483);
        this.id = idGenerator.incrementAndGet();
        this.renderLock = new ReentrantLock();
        this.selectionPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        this.selectionHandler = new SelectionHandler(context, this);
        // The listener ties rendering and release to the surface lifecycle.
        setSurfaceTextureListener(new SurfaceTextureListener() {
            {
                MethodTrace.enter(33476);
                MethodTrace.exit(33476);
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                MethodTrace.enter(33477);
                logMessage("surface available: " + width + " " + height + ", id: " + id);
                activeSurfaces.incrementAndGet();
                // Marked ready before render so isSurfaceReady already returns true while this job
                // is submitted.
                surfaceReady = true;
                render();
                MethodTrace.exit(33477);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                MethodTrace.enter(33478);
                logMessage("surface size changed: " + width + " " + height);
                MethodTrace.exit(33478);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                MethodTrace.enter(33479);
                // Cleared first so isSurfaceReady reports false before RenderManager releases this
                // id.
                surfaceReady = false;
                RenderManager.release(id, ParagraphView.this);
                activeSurfaces.decrementAndGet();
                logMessage("surface destroyed, id: " + id);
                MethodTrace.exit(33479);
                // Returning true lets the TextureView release the SurfaceTexture itself after this
                // callback.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                MethodTrace.enter(33480);
                MethodTrace.exit(33480);
            }
        });
        // Non-opaque so areas the renderer leaves undrawn show what lies behind the view.
        setOpaque(false);
        MethodTrace.exit(33483);
    }

    public ParagraphView(Context context) {
        this(context, null);
        MethodTrace.enter(33481);
        MethodTrace.exit(33481);
    }

    public ParagraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MethodTrace.enter(33482);
        MethodTrace.exit(33482);
    }

    @Override
    public void bind(Paragraph paragraph, RenderConfig renderConfig, ParagraphRenderer renderer, SelectionState selectionState, TexasView.ViewCallback callback, TextStyle textStyle) {
        MethodTrace.enter(33484);
        this.paragraph = paragraph;
        this.renderConfig = renderConfig;
        this.renderer = renderer;
        this.selectionState = selectionState;
        this.callback = callback;
        // Measured here, before requestLayout, so the next onMeasure can pin the view to this
        // height.
        this.paragraphHeight = paragraph.measureHeight(renderer);
        this.textStyle = textStyle;

        selectionHandler.bind(paragraph, renderer, textStyle);

        requestLayout();
        // Renders at the current size; before the first layout getWidth and getHeight are still 0,
        // and the surface callback requests another render once the surface exists.
        render();
        MethodTrace.exit(33484);
    }

    @Override
    public void setOnTextSelectedListener(TextSelectedListener listener) {
        MethodTrace.enter(33485);
        selectionHandler.setOnTextSelectedListener(listener);
        MethodTrace.exit(33485);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(33486);
        boolean result = selectionHandler.onTouchEvent(event);
        MethodTrace.exit(33486);
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(33487);
        // A positive paragraphHeight forces the height to exactly that value whatever the parent
        // asks, e.g. 240 px stays 240 px under a 500 px spec; width always follows the parent's
        // spec.
        super.onMeasure(widthMeasureSpec,
                paragraphHeight > 0 ? MeasureSpec.makeMeasureSpec(paragraphHeight, MeasureSpec.EXACTLY) :
                        heightMeasureSpec);
        MethodTrace.exit(33487);
    }

    private void render() {
        MethodTrace.enter(33488);
        // Skips when there is nothing to draw: no bind yet, an empty paragraph or no renderer.
        if (paragraph == null || paragraph.size() == 0 || renderer == null) {
            logMessage("no data, ignore render");
            MethodTrace.exit(33488);
            return;
        }
        // The job takes the view's size at this moment, so a render requested before layout
        // carries 0 by 0.
        RenderManager.RenderJob job = RenderManager.RenderJob.obtain(selectionState, callback, paragraph, renderConfig, renderer, this, selectionPadding, textStyle, getWidth(), getHeight());
        // Submitted under this view's id, the same key passed to RenderManager.release when the
        // surface is destroyed.
        RenderManager.submit(id, job);
        MethodTrace.exit(33488);
    }

    @Override
    public Paragraph getParagraph() {
        MethodTrace.enter(33489);
        Paragraph paragraph = this.paragraph;
        MethodTrace.exit(33489);
        return paragraph;
    }

    @Override
    public boolean isSurfaceReady() {
        MethodTrace.enter(33490);
        boolean surfaceReady = this.surfaceReady;
        MethodTrace.exit(33490);
        return surfaceReady;
    }

    @Override
    public void acquireLock() {
        MethodTrace.enter(33491);
        // Blocks until the lock is free; each acquireLock must be matched by releaseLock on the
        // same thread, because ReentrantLock.unlock throws IllegalMonitorStateException otherwise.
        renderLock.lock();
        MethodTrace.exit(33491);
    }

    @Override
    public void releaseLock() {
        MethodTrace.enter(33492);
        renderLock.unlock();
        MethodTrace.exit(33492);
    }

    private static void logMessage(String msg) {
        MethodTrace.enter(33493);
        Logger.log("TexasParaView", msg);
        MethodTrace.exit(33493);
    }
}
