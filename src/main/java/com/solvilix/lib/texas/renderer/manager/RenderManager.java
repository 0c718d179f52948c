/*
 * Paints paragraphs into their hosts, either on the caller's thread through render or on the
 * scheduler's renderer queue through submit. A static map keyed by host id holds the token of each
 * host's latest submitted job. A new submit cancels the older token, and release expires it.
 * RenderJob instances are pooled, draw under the host's lock, send failures to the view callback
 * and go back to the pool when run finishes.
 */
package com.solvilix.lib.texas.renderer.manager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.TextureView;

import com.solvilix.lib.texas.config.RenderConfig;
import com.solvilix.lib.texas.renderer.ParagraphRenderer;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.selection.SelectionState;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphHost;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

import java.util.HashMap;
import java.util.Map;

import decor.ParagraphDecor;
import texas.util.BoundedQueue;
import texas.util.TextStyle;

/**
 * Paints paragraphs into their hosts: render runs a job at once (a view drawing in onDraw), submit
 * queues it on the view's renderer thread (a surface view), replacing the host's job not yet run.
 */
public final class RenderManager {
    /**
     * Message code for renderer results; the task returns null, so listeners get a null result
     * under it.
     */
    private static final int WHAT_RENDER = 1;
    /**
     * Holds the latest token per host id and is shared by every view; it is guarded by
     * synchronizing on the map itself. An entry stays until a later submit replaces it or release
     * removes it.
     */
    private static final Map<Integer, TaskQueue.Token> pending = new HashMap<>();

    private RenderManager() {
    }

    public static void submit(int id, RenderJob job) {
        // Each submit gets a fresh token, so cancelling the older one cannot touch this job. For
        // example, with two submits for id 5, the second stores its token, gets the first back and
        // cancels it, dropping the first job if it is still waiting.
        TaskQueue.Token token = TaskQueue.Token.create();
        TaskQueue.Token previous;
        synchronized (pending) {
            previous = pending.put(id, token);
        }
        if (previous != null) {
            job.callback.getScheduler().cancel(previous);
        }
        job.callback.getScheduler().render(token, job, (t, j) -> {
            j.run();
            return null;
        }, WHAT_RENDER);
    }

    /**
     * Drops the host's job not yet run; the host's surface is going away.
     */
    public static void release(int id, ParagraphHost host) {
        TaskQueue.Token token;
        synchronized (pending) {
            token = pending.remove(id);
        }
        if (token != null) {
            // Once the token is expired, WorkerScheduler.dispatch drops any result posted under
            // it.
            token.expire();
        }
    }

    public static void render(RenderJob job) {
        job.run();
    }

    /**
     * One paint of a paragraph into its host; pooled, and recycled once run.
     */
    public static final class RenderJob {
        private static final BoundedQueue<RenderJob> pool = new BoundedQueue<>(8);

        private SelectionState selectionState;
        private TexasView.ViewCallback callback;
        private Paragraph paragraph;
        private RenderConfig renderConfig;
        private ParagraphRenderer renderer;
        private ParagraphHost host;
        private float selectionPadding;
        private TextStyle textStyle;
        private int width;
        private int height;

        private RenderJob() {
        }

        /**
         * @param selectionPadding room kept around the paragraph for the selection's handles
         */
        public static RenderJob obtain(SelectionState selectionState, TexasView.ViewCallback callback,
                                       Paragraph paragraph, RenderConfig renderConfig, ParagraphRenderer renderer,
                                       ParagraphHost host, float selectionPadding, TextStyle textStyle,
                                       int width, int height) {
            RenderJob job = pool.poll();
            if (job == null) {
                job = new RenderJob();
            }
            job.selectionState = selectionState;
            job.callback = callback;
            job.paragraph = paragraph;
            job.renderConfig = renderConfig;
            job.renderer = renderer;
            job.host = host;
            job.selectionPadding = selectionPadding;
            job.textStyle = textStyle;
            job.width = width;
            job.height = height;
            return job;
        }

        void run() {
            // The readiness check and the draw both happen under the host's lock, and every return
            // below still passes the finally that releases the lock and recycles the job.
            host.acquireLock();
            try {
                if (!host.isSurfaceReady() || paragraph.size() == 0) {
                    return;
                }
                Canvas canvas = host.lockCanvas();
                if (canvas == null) {
                    return;
                }
                try {
                    // A TextureView host is cleared to transparent first, so no pixels of the
                    // earlier paint remain under the new one.
                    if (host instanceof TextureView) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }
                    draw(canvas);
                } finally {
                    host.unlockCanvasAndPost(canvas);
                }
            } catch (Throwable t) {
                // Failures go to the view callback instead of the caller, so a submitted job
                // completes without error.
                callback.onRenderError(t);
            } finally {
                host.releaseLock();
                // After this the job's references are null and it may be handed out again, so it
                // must not be run twice.
                recycle();
            }
        }

        private void draw(Canvas canvas) throws Throwable {
            // Save and restore keep the clip from staying on the host's canvas. For example, width
            // 300, height 100 and padding 12 clip to (-12, -12) through (312, 112).
            canvas.save();
            // handles may reach past the paragraph's box by the selection padding
            canvas.clipRect(-selectionPadding, -selectionPadding, width + selectionPadding, height + selectionPadding);
            renderer.render(canvas, paragraph, textStyle, selectionState, renderConfig);
            ParagraphDecor decor = callback.getParagraphDecor();
            if (decor != null) {
                // The decor gets the whole paragraph box as its margin and the content rect inside
                // it as its padding.
                Rect margin = new Rect(0, 0, width, height);
                Rect padding = ParagraphDecor.contentRect(paragraph, width, height);
                decor.decorate(canvas, paragraph, margin, padding);
            }
            canvas.restore();
        }

        private void recycle() {
            // References are cleared so a pooled job keeps no paragraph, host or callback alive;
            // the size fields are left because obtain overwrites them.
            selectionState = null;
            callback = null;
            paragraph = null;
            renderConfig = null;
            renderer = null;
            host = null;
            textStyle = null;
            pool.offer(this);
        }
    }
}
