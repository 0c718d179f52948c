/*
 * Turns an adapter's data into a scrolling, selectable text document. A pass starts in render: the
 * adapter builds a SegmentList on its own task queue, layout then breaks every paragraph into
 * lines on the scheduler's compute queue, and onTaskResult hands the finished pass to
 * showDocument, which swaps the shown document and notifies the RecyclerView. Each pass carries a
 * TaskQueue.Token kept in renderToken; starting a new pass expires the old token, and results with
 * any other token are dropped. The SelectionState is handed to every bound paragraph view, so the
 * touch listener's writes are what those views paint.
 */
package com.solvilix.lib.texas.renderer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.texas.config.RenderConfig;
import com.solvilix.lib.texas.renderer.core.WorkerScheduler;
import com.solvilix.lib.texas.renderer.selection.SelectionState;
import com.solvilix.lib.texas.renderer.ui.rv.TexasRecyclerViewImpl;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphHost;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphViewCompat;
import com.solvilix.lib.texas.renderer.ui.text.TextSelectedListener;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.utils.concurrency.TaskQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.emoticon.Segment;
import app.emoticon.SegmentList;
import app.inject.ImageBlock;
import app.inject.TextBlock;
import decor.ParagraphDecor;
import linebreak.ParagraphLineBreaker;
import paragraph.ParagraphList;
import selection.SelectedParagraph;
import task.TaskDispatcher;
import texas.layout.LayoutContext;
import texas.util.TextStyle;
import texascomponent.TexasSubcomponent;

/**
 * The reading body's text view: its adapter builds a document of segments from the adapter's data,
 * the view lays the paragraphs out into lines on worker threads (ParagraphLineBreaker, for the
 * view's width and render option) and shows the document as a scrolling list, each paragraph drawn
 * by a ParagraphViewCompat. It dispatches taps, long presses and drag selection on spans, keeps the
 * selection, and lets a ParagraphDecor draw over paragraphs.
 */
public class TexasView extends FrameLayout {
    /**
     * Shared by every TexasView; each view creates its own subcomponent from it to inject its
     * scheduler, adapters and blocks.
     */
    private static final AppComponent COMPONENT = AppComponentImpl.create();
    /**
     * What codes for scheduler messages, telling layout results apart from image load results in
     * onTaskResult.
     */
    private static final int WHAT_LAYOUT = 1;
    private static final int WHAT_IMAGE = 2;

    private final TexasRecyclerViewImpl recyclerView;
    private final LinearLayoutManager layoutManager;
    private final DocumentAdapter documentAdapter = new DocumentAdapter();
    /**
     * Injects the scheduler, any adapter without a task queue, and the image and text blocks met
     * during layout.
     */
    private final TexasSubcomponent component = COMPONENT.subcomponentFactory().create();
    private final WorkerScheduler scheduler = new WorkerScheduler();
    /**
     * Handed to each paragraph host on bind, so painting reads the same state the touch listener
     * and select methods write.
     */
    private final SelectionState selection = new SelectionState();
    /**
     * Updated from the option of the last finished pass (and once at construction), so bound views
     * read settings that match the lines they show rather than a pass still running.
     */
    private final RenderConfig renderConfig = new RenderConfig();
    private final ParagraphRenderer renderer;
    /**
     * Passed to every paragraph host on bind; getParagraphDecor reads the field at call time, so a
     * decor set later is seen without rebinding.
     */
    private final ViewCallback viewCallback = new ViewCallback() {
        @Override
        public ParagraphDecor getParagraphDecor() {
            return paragraphDecor;
        }

        @Override
        public WorkerScheduler getScheduler() {
            return scheduler;
        }

        @Override
        public void onRenderError(Throwable throwable) {
            // Delivered through post on the UI thread, and reported as a REFRESH error whatever
            // strategy started the pass.
            post(() -> {
                if (renderListener != null) {
                    renderListener.onRenderError(TexasView.this, LoadingStrategy.REFRESH, throwable);
                }
            });
        }
    };

    /**
     * The live option callers edit; render copies it into each request, so edits made during a
     * pass do not reach that pass.
     */
    private RenderOption renderOption = new RenderOption();
    private TextStyle textStyle;
    private Adapter<?> adapter;
    /**
     * Null until the first pass finishes and again after destroy; getItemCount reads it directly.
     */
    private SegmentList document;
    /**
     * Identifies the running pass; onTaskResult compares each result's token with it to drop stale
     * passes.
     */
    private TaskQueue.Token renderToken;
    /**
     * A strategy asked for while the list had no width; onSizeChanged replays it once a width
     * exists.
     */
    private LoadingStrategy pendingStrategy;
    private ParagraphDecor paragraphDecor;
    private SegmentDecoration segmentDecoration;
    private RenderListener renderListener;
    private OnClickedListener onClickedListener;
    private OnDragSelectListener onDragSelectListener;
    private SpanTouchEventHandler spanTouchEventHandler;
    /**
     * The span a long press started on; onDrag does nothing while it is null.
     */
    private Object dragOrigin;
    /**
     * Makes onDragStart fire once per gesture and gates onDragEnd and onDragCancel.
     */
    private boolean dragStarted;

    public TexasView(Context context) {
        this(context, null);
    }

    public TexasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The renderer gets 4 dp in pixels; at a density of 2.0 that is 8 px.
        renderer = new ParagraphRenderer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics));
        // 17 sp scales with the user's font size; at a scaled density of 2.0 the default text size
        // is 34 px.
        renderOption.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, metrics));
        textStyle = new TextStyle(renderOption);
        // Seeds the config so views bound before the first pass finishes still have one.
        renderConfig.update(renderOption);
        component.inject(scheduler);
        // Every scheduler result, whether layout or image load, comes back through onTaskResult.
        scheduler.addListener(this::onTaskResult);

        recyclerView = new TexasRecyclerViewImpl(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, notifyItemChanged after an image load and notifyDataSetChanged
        // after a pass replace views in place.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // The range check matters because offsets can be asked for while the document is
                // being swapped or after destroy nulled it.
                if (segmentDecoration == null || document == null || position < 0 || position >= document.size()) {
                    return;
                }
                Segment segment = document.get(position);
                // a paragraph's decoration is its padding, laid out with its lines
                if (!(segment instanceof Paragraph)) {
                    segmentDecoration.getItemOffsets(position, document.size(), segment, document, outRect);
                }
            }
        });
        recyclerView.setAdapter(documentAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(renderOption.getBackgroundColor());
    }

    // ---- set-up ----

    public void setAdapter(Adapter<?> adapter) {
        // Detaches the old adapter so its later update calls no longer render into this view.
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        adapter.view = this;
        // render posts to adapter.taskQueue, so an adapter without a queue gets one injected here;
        // an adapter that already has one keeps it.
        if (adapter.taskQueue == null) {
            @SuppressWarnings("unchecked")
            Adapter<Object> target = (Adapter<Object>) adapter;
            component.inject(target);
        }
        // Returns without work while the adapter has no data yet; update triggers the first pass
        // later.
        render(LoadingStrategy.LOAD);
    }

    public void setScrollBarEnable(boolean enable) {
        recyclerView.setVerticalScrollBarEnabled(enable);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        recyclerView.setPadding(left, top, right, bottom);
        // Lets content scroll through the padding instead of being clipped at it.
        recyclerView.setClipToPadding(false);
    }

    public void setRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    public void setOnClickedListener(OnClickedListener listener) {
        this.onClickedListener = listener;
    }

    public void setSpanTouchEventHandler(SpanTouchEventHandler handler) {
        this.spanTouchEventHandler = handler;
    }

    public void setOnDragSelectListener(OnDragSelectListener listener) {
        this.onDragSelectListener = listener;
    }

    /**
     * The view's option; change it and hand it back through setRenderOption.
     */
    public RenderOption getRenderOption() {
        // Returns the live object; changes show only after setRenderOption or refresh, since each
        // pass copies it.
        return renderOption;
    }

    /**
     * Applies the option and lays the document out again with it.
     */
    public void setRenderOption(RenderOption option) {
        this.renderOption = option;
        // The background changes at once, while text waits for the refresh pass to finish.
        setBackgroundColor(option.getBackgroundColor());
        refresh();
    }

    public void setParagraphDecor(ParagraphDecor decor) {
        // Starts and stops happen only while attached, matching onAttachedToWindow and
        // onDetachedFromWindow, so the decor's start and stop calls stay paired.
        if (paragraphDecor != null && isAttachedToWindow()) {
            paragraphDecor.stop();
        }
        this.paragraphDecor = decor;
        if (decor != null && isAttachedToWindow()) {
            decor.start();
        }
        // Only redraws views on screen; the new decor's attach calls come as paragraph views are
        // next attached to the window.
        invalidateParagraphs();
    }

    public void setSegmentDecoration(SegmentDecoration decoration) {
        this.segmentDecoration = decoration;
        // Paragraph padding is fixed during layout, so a new decoration needs a full pass to take
        // effect.
        refresh();
    }

    // ---- document and selection ----

    /**
     * The shown document, or null before the first render finished.
     */
    public SegmentList getDocument() {
        return document;
    }

    /**
     * The selected spans by paragraph, or null when nothing is selected.
     */
    public ParagraphList getSelection() {
        // Returns null rather than an empty list when nothing is selected.
        if (selection.isEmpty()) {
            return null;
        }
        // Every paragraph is accepted; only the span test narrows the result.
        return collect(new SelectionFilter() {
            @Override
            public boolean acceptSpan(@Nullable Object span) {
                return selection.isSelected(span);
            }

            @Override
            public boolean acceptSegment(@Nullable Object segment) {
                return true;
            }
        });
    }

    /**
     * Selects the spans the filter accepts and returns them by paragraph.
     */
    public ParagraphList findSelection(SelectionFilter filter) {
        // Bounds are measured before the selection changes, since collect does not depend on it.
        ParagraphList found = collect(filter);
        List<Object> spans = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            spans.addAll(found.get(i).getSpans());
        }
        // When nothing is found the old selection stays and an empty ParagraphList, not null, is
        // returned.
        if (!spans.isEmpty()) {
            selection.set(spans);
            invalidateParagraphs();
        }
        return found;
    }

    /**
     * Selects the matching spans and returns them by paragraph, or null when none matches.
     */
    public ParagraphList selectParagraphs(SpanMatcher matcher) {
        List<Object> spans = new ArrayList<>();
        for (Object span : allSpans()) {
            // A span must both match and be selectable; selection.set replaces the whole previous
            // selection.
            if (matcher.isMatch(span) && matcher.isSelectable(span)) {
                spans.add(span);
            }
        }
        if (spans.isEmpty()) {
            return null;
        }
        selection.set(spans);
        invalidateParagraphs();
        // Rebuilds the answer from the new selection, so it comes with bounds and window position.
        return getSelection();
    }

    public void clearSelection() {
        selection.clear();
        invalidateParagraphs();
    }

    /**
     * Builds and lays the document out again from the adapter's current data.
     */
    public void refresh() {
        render(LoadingStrategy.REFRESH);
    }

    // ---- scrolling ----

    public void scrollToPosition(int position) {
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void scrollToTop() {
        // Stops a running fling first, so it does not carry the list on past the top.
        recyclerView.stopScroll();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Scrolls so the segment's top sits offset pixels below the list's top padding.
     */
    public void scrollToPositionWithOffset(int position, boolean smooth, int offset) {
        // Negative positions, such as a failed lookup's -1, are ignored.
        if (position < 0) {
            return;
        }
        if (!smooth) {
            layoutManager.scrollToPositionWithOffset(position, offset);
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Moves the item's start to the box start plus offset, ignoring snap preference;
                // with viewStart 300, boxStart 20 and offset 10 it returns -270, so the item's top
                // ends at 30.
                return boxStart + offset - viewStart;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    public void scrollToSegment(int index, boolean smooth) {
        scrollToPositionWithOffset(index, smooth, 0);
    }

    /**
     * Scrolls so the first span the filter accepts sits offset pixels below the top.
     */
    public void scrollToSpan(SelectionFilter filter, boolean smooth, int offset) {
        // Nothing to find before the first pass finishes.
        if (document == null) {
            return;
        }
        for (int i = 0; i < document.size(); i++) {
            Segment segment = document.get(i);
            // The filter's acceptSegment sees the segment's tag, not the segment.
            if (!(segment instanceof Paragraph) || !filter.acceptSegment(segment.getTag())) {
                continue;
            }
            Paragraph paragraph = (Paragraph) segment;
            Set<Object> accepted = new HashSet<>();
            for (Object span : paragraph.getSpans()) {
                if (filter.acceptSpan(span)) {
                    accepted.add(span);
                }
            }
            if (accepted.isEmpty()) {
                continue;
            }
            // Subtracting the span's top from offset lands the span, not the paragraph's top, at
            // offset: offset 100 and a span top of 40 scroll the paragraph to 60. Null bounds fall
            // back to the paragraph's top.
            RectF bounds = renderer.getSpanBounds(paragraph, setFilter(accepted));
            scrollToPositionWithOffset(i, smooth, offset - (bounds == null ? 0 : (int) bounds.top));
            return;
        }
    }

    /**
     * The first visible segment's position, or -1.
     */
    public int findFirstVisiblePosition(boolean completelyVisible) {
        return completelyVisible ? layoutManager.findFirstCompletelyVisibleItemPosition()
                : layoutManager.findFirstVisibleItemPosition();
    }

    public int getScrollState() {
        return recyclerView.getScrollState();
    }

    // ---- life cycle ----

    public void pause() {
        // Stops scrolling only; a running pass and image loads continue.
        recyclerView.stopScroll();
    }

    /**
     * Drops the work in progress and the selection.
     */
    public void release() {
        // The shown document stays on screen; only the running pass and the selection are dropped.
        expireRender();
        selection.clear();
    }

    /**
     * Releases the view for good, with its document.
     */
    public void destroy() {
        release();
        if (paragraphDecor != null && isAttachedToWindow()) {
            paragraphDecor.stop();
        }
        paragraphDecor = null;
        SegmentList old = document;
        // Nulled before the notify so getItemCount reports 0, and the old segments are handled in
        // releaseDocument only after the list stops showing them.
        document = null;
        documentAdapter.notifyDataSetChanged();
        releaseDocument(old);
        if (adapter != null) {
            // Unlinks the adapter so a later update cannot render into a destroyed view.
            adapter.view = null;
            adapter = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (paragraphDecor != null) {
            paragraphDecor.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (paragraphDecor != null) {
            paragraphDecor.stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lines depend only on the width, so height changes are ignored; the first sizing comes
        // with oldw 0 and so runs any pass that waited for width.
        if (w != oldw) {
            render(pendingStrategy != null ? pendingStrategy : LoadingStrategy.REFRESH);
        }
    }

    // ---- rendering ----

    void render(LoadingStrategy strategy) {
        // Needs both an adapter and data; setAdapter and update call again once they exist.
        if (adapter == null || adapter.data == null) {
            return;
        }
        // The width lines are broken for is the list's content width inside its horizontal
        // padding.
        int width = getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        if (width <= 0) {
            // Without width the pass waits; a later request overwrites the one already waiting.
            pendingStrategy = strategy;
            return;
        }
        pendingStrategy = null;
        // Expires the old pass before the new token becomes current, so older results fail the
        // token check.
        expireRender();
        final TaskQueue.Token token = TaskQueue.Token.create();
        renderToken = token;
        // Copies the option and keeps the decoration and adapter as they are now, so the pass does
        // not see later changes to these fields.
        final RenderRequest request = new RenderRequest(strategy, new RenderOption(renderOption), width,
                segmentDecoration, adapter);
        if (renderListener != null) {
            renderListener.onRenderStart(this, strategy);
        }
        // First stage, on the adapter's queue: builds the document from the adapter's data and
        // returns the same request with it filled in.
        adapter.taskQueue.post(token, request, (t, r) -> {
            r.document = r.adapter.createDocument(r.option);
            return r;
        }, new TaskQueue.Callback<RenderRequest, RenderRequest>() {
            @Override
            public void onStart(TaskQueue.Token token, RenderRequest arg) {
            }

            @Override
            public void onSuccess(TaskQueue.Token token, RenderRequest arg, RenderRequest ret) {
                // An expired pass stops here instead of being laid out.
                if (!token.isExpired()) {
                    scheduler.compute(token, ret, TexasView.this::layout, WHAT_LAYOUT);
                }
            }

            @Override
            public void onError(TaskQueue.Token token, RenderRequest arg, Throwable ex) {
                // A build failure goes through the scheduler under WHAT_LAYOUT, so onTaskResult
                // reports it to the render listener like a layout failure.
                scheduler.dispatch(token, WHAT_LAYOUT, arg, ex);
            }
        });
    }

    /**
     * Lays every paragraph out on the compute thread: its segment decoration becomes its padding,
     * its nodes are measured with the option's paint and the breaker breaks it for the width left.
     */
    private RenderRequest layout(TaskQueue.Token token, RenderRequest request) {
        // Built from the request's copy of the option, not from the view's live one.
        TextStyle style = new TextStyle(request.option);
        LayoutContext context = new LayoutContext(style.getPaint());
        // Line spacing is (multiplier - 1) times the font spacing, at least 0: a multiplier of 1.5
        // with spacing 40 gives 20, a multiplier of 0.8 gives 0.
        float fontHeight = style.getPaint().getFontSpacing();
        ParagraphLineBreaker breaker = new ParagraphLineBreaker();
        SegmentList segments = request.document;
        for (int i = 0; i < segments.size(); i++) {
            // Checked between paragraphs; a partly laid out request goes back, and onTaskResult
            // drops it because its token no longer equals renderToken.
            if (token.isExpired()) {
                return request;
            }
            Segment segment = segments.get(i);
            // Blocks are injected before the paragraph check, so every image and text block gets
            // injected whether or not it is a paragraph.
            if (segment instanceof ImageBlock) {
                component.inject((ImageBlock) segment);
            } else if (segment instanceof TextBlock) {
                component.inject((TextBlock) segment);
            }
            if (!(segment instanceof Paragraph)) {
                continue;
            }
            Paragraph paragraph = (Paragraph) segment;
            Rect padding = new Rect();
            if (request.decoration != null) {
                // The decoration writes this paragraph's room into padding, which becomes the
                // bounds its lines sit in.
                request.decoration.getItemOffsets(i, segments.size(), paragraph, segments, padding);
            }
            paragraph.getLine().setBounds(padding);
            paragraph.getLine().setSpacing(Math.max(0, (request.option.getLineSpacingMultiplier() - 1) * fontHeight));
            paragraph.measure(context);
            // Breaks for the width left after padding, at least 1: a width of 1000 with 32 on each
            // side leaves 936, and padding wider than the list leaves 1.
            breaker.doBreak(paragraph, request.option.getBreakStrategy(), Math.max(1, request.width - padding.left - padding.right));
        }
        // Set only after all paragraphs are laid out; showDocument takes the style from here.
        request.textStyle = style;
        return request;
    }

    private boolean onTaskResult(TaskQueue.Token token, TaskDispatcher.TaskMessage message) {
        try {
            if (message.getWhat() == WHAT_LAYOUT) {
                RenderRequest request = message.getObj(RenderRequest.class);
                // Stale or empty results are consumed without effect.
                if (token != renderToken || request == null) {
                    return true;
                }
                // Covers failures from both the build and the layout stage.
                if (message.isThrowable()) {
                    if (renderListener != null) {
                        renderListener.onRenderError(this, request.strategy, message.getThrowable());
                    }
                    return true;
                }
                showDocument(message.getValue());
                return true;
            }
            if (message.getWhat() == WHAT_IMAGE) {
                ImageBlock block = message.getObj(ImageBlock.class);
                // The block may belong to a replaced document, in which case indexOf gives -1 and
                // nothing is refreshed.
                if (block != null && !message.isThrowable() && document != null) {
                    int index = document.indexOf(block);
                    if (index >= 0) {
                        documentAdapter.notifyItemChanged(index);
                    }
                }
                return true;
            }
            // Other what codes are left unconsumed.
            return false;
        } finally {
            // start() is called on every message, even when a branch above throws.
            message.start();
        }
    }

    private void showDocument(RenderRequest request) {
        SegmentList old = document;
        // Document, style and config change together, so bound paragraph views get a config that
        // matches their laid out lines.
        document = request.document;
        textStyle = request.textStyle;
        renderConfig.update(request.option);
        documentAdapter.notifyDataSetChanged();
        // Runs after the notify, once the list no longer shows the old segments.
        releaseDocument(old);
        for (int i = 0; i < document.size(); i++) {
            Segment segment = document.get(i);
            if (segment instanceof ImageBlock && !((ImageBlock) segment).isLoaded()) {
                // Only blocks not yet loaded are queued, under the current pass's token so
                // expireRender cancels them with the pass.
                scheduler.misc(renderToken, (ImageBlock) segment, (t, block) -> {
                    block.load();
                    return block;
                }, WHAT_IMAGE);
            }
        }
        if (renderListener != null) {
            renderListener.onRenderFinished(this, request.strategy);
        }
    }

    private void releaseDocument(SegmentList old) {
        if (old == null) {
            return;
        }
        // Calls start() on every segment of the replaced document; a null document is skipped.
        for (int i = 0; i < old.size(); i++) {
            old.get(i).start();
        }
    }

    private void expireRender() {
        // Cancels the pass's work on both queues and expires the token, so tasks already running
        // see isExpired and stop early.
        if (renderToken != null) {
            scheduler.cancel(renderToken);
            if (adapter != null && adapter.taskQueue != null) {
                adapter.taskQueue.cancel(renderToken);
            }
            if (!renderToken.isExpired()) {
                renderToken.expire();
            }
            renderToken = null;
        }
    }

    private void invalidateParagraphs() {
        // Only views on screen are redrawn; views bound later read the current selection then.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).invalidate();
        }
    }

    // ---- spans ----

    private List<Object> allSpans() {
        // Spans come in reading order, paragraphs in document order and spans in getSpans order;
        // drag selection relies on this order for its ranges.
        List<Object> spans = new ArrayList<>();
        if (document == null) {
            return spans;
        }
        for (int i = 0; i < document.size(); i++) {
            if (document.get(i) instanceof Paragraph) {
                spans.addAll(((Paragraph) document.get(i)).getSpans());
            }
        }
        return spans;
    }

    private static SelectionFilter setFilter(final Set<Object> spans) {
        return new SelectionFilter() {
            @Override
            public boolean acceptSpan(@Nullable Object span) {
                return spans.contains(span);
            }

            @Override
            public boolean acceptSegment(@Nullable Object segment) {
                return true;
            }
        };
    }

    /**
     * The accepted spans by paragraph, each with their bounds in the paragraph; the list's bounds
     * are their top and bottom in the window, as far as their paragraphs are on screen.
     */
    private ParagraphList collect(SelectionFilter filter) {
        // Each accepted paragraph gets its spans' bounds in the paragraph; only paragraphs with a
        // view on screen widen the window range.
        List<SelectedParagraph> paragraphs = new ArrayList<>();
        if (document == null) {
            return new ParagraphList(paragraphs, null);
        }
        // Starts inverted, so when no accepted paragraph is on screen top stays above bottom and
        // the point is null.
        float top = Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        int[] location = new int[2];
        for (int i = 0; i < document.size(); i++) {
            Segment segment = document.get(i);
            if (!(segment instanceof Paragraph) || !filter.acceptSegment(segment.getTag())) {
                continue;
            }
            Paragraph paragraph = (Paragraph) segment;
            List<Object> spans = new ArrayList<>();
            for (Object span : paragraph.getSpans()) {
                if (filter.acceptSpan(span)) {
                    spans.add(span);
                }
            }
            if (spans.isEmpty()) {
                continue;
            }
            RectF bounds = renderer.getSpanBounds(paragraph, setFilter(new HashSet<>(spans)));
            // A null from the renderer becomes an empty rect, so every SelectedParagraph has
            // bounds.
            if (bounds == null) {
                bounds = new RectF();
            }
            paragraphs.add(new SelectedParagraph(spans, paragraph, bounds));
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.itemView.getLocationInWindow(location);
                // Converts the span box to window coordinates: a view at window y 500 and span top
                // 12 give 512.
                top = Math.min(top, location[1] + bounds.top);
                bottom = Math.max(bottom, location[1] + bounds.bottom);
            }
        }
        ParagraphList.Point point = top <= bottom ? new ParagraphList.Point(top, bottom) : null;
        return new ParagraphList(paragraphs, point);
    }

    private TouchEvent toTouchEvent(ParagraphHost host, MotionEvent event) {
        // Converts to this view's coordinates: list left 0, host left 16 and event x 40 give x 56.
        View view = (View) host;
        return new TouchEvent(recyclerView.getLeft() + view.getLeft() + event.getX(),
                recyclerView.getTop() + view.getTop() + event.getY());
    }

    private final TextSelectedListener selectionListener = new TextSelectedListener() {
        @Override
        public boolean onTouch(ParagraphHost host, MotionEvent event) {
            Paragraph paragraph = host.getParagraph();
            // Touches go to the decor first; without a decor or paragraph they are left
            // unconsumed.
            if (paragraphDecor == null || paragraph == null) {
                return false;
            }
            View view = (View) host;
            return paragraphDecor.dispatchTouch(event, paragraph, new Rect(0, 0, view.getWidth(), view.getHeight()),
                    ParagraphDecor.contentRect(paragraph, view.getWidth(), view.getHeight()));
        }

        @Override
        public void onClick(ParagraphHost host, MotionEvent event, @Nullable Object span) {
            if (onClickedListener == null) {
                return;
            }
            // A miss is a plain click. For a span with a handler, onSpanClick is asked only after
            // dispatchEvent returns true, and both must be true for onSpanClicked to fire; without
            // a handler it fires directly.
            if (span == null) {
                onClickedListener.onClicked(toTouchEvent(host, event));
            } else if (spanTouchEventHandler == null
                    || (spanTouchEventHandler.dispatchEvent(SpanTouchEventHandler.EventType.CLICK, span)
                    && spanTouchEventHandler.onSpanClick(span))) {
                onClickedListener.onSpanClicked(toTouchEvent(host, event), span);
            }
        }

        @Override
        public void onDoubleClick(ParagraphHost host, MotionEvent event, @Nullable Object span) {
            if (onClickedListener != null) {
                onClickedListener.onDoubleClicked(toTouchEvent(host, event), span);
            }
        }

        @Override
        public boolean onLongClick(ParagraphHost host, MotionEvent event, @Nullable Object span) {
            // No span, or a handler that refuses the long click, leaves the selection as it was
            // and returns false.
            if (span == null || (spanTouchEventHandler != null
                    && !spanTouchEventHandler.dispatchEvent(SpanTouchEventHandler.EventType.LONG_CLICK, span))) {
                return false;
            }
            // the pressed span and those its handler counts as the same long-press target
            List<Object> group = new ArrayList<>();
            for (Object other : allSpans()) {
                // With a handler, it decides which spans share the pressed span's group; without
                // one only equal spans do.
                boolean same = spanTouchEventHandler == null ? other.equals(span)
                        : spanTouchEventHandler.onSpanLongClick(span, other);
                if (same) {
                    group.add(other);
                }
            }
            // Keeps at least the pressed span selected when the handler groups nothing, even
            // itself.
            if (group.isEmpty()) {
                group.add(span);
            }
            selection.set(group);
            invalidateParagraphs();
            // Arms drag selection from this span; onDragStart waits for the first drag that hits a
            // span.
            dragOrigin = span;
            dragStarted = false;
            if (onClickedListener != null) {
                onClickedListener.onSpanLongClicked(toTouchEvent(host, event), span);
            }
            return true;
        }

        @Override
        public void onDrag(ParagraphHost host, MotionEvent event) {
            View view = (View) host;
            // Coordinates in the list's child space, as findChildViewUnder expects.
            float x = view.getLeft() + event.getX();
            float y = view.getTop() + event.getY();
            View child = recyclerView.findChildViewUnder(x, y);
            // Drags with no accepted long press before them are ignored, as are drags over
            // non-paragraph items.
            if (!(child instanceof ParagraphHost) || dragOrigin == null) {
                return;
            }
            Paragraph paragraph = ((ParagraphHost) child).getParagraph();
            // The hit test uses the paragraph under the finger, which may not be the one the
            // gesture began in.
            Object span = paragraph == null ? null : renderer.findSpanAt(paragraph, x - child.getLeft(), y - child.getTop());
            // The handler can refuse the touched span, leaving the selection unchanged.
            if (span == null || (spanTouchEventHandler != null && !spanTouchEventHandler.onSpanTouch(dragOrigin, span))) {
                return;
            }
            if (!dragStarted) {
                dragStarted = true;
                if (onDragSelectListener != null) {
                    onDragSelectListener.onDragStart(toTouchEvent(host, event));
                }
            }
            // everything between the origin and the touched span, in reading order
            List<Object> spans = allSpans();
            int from = spans.indexOf(dragOrigin);
            int to = spans.indexOf(span);
            List<Object> range = new ArrayList<>();
            // Covers both drag directions: origin index 7 and touched index 3 take indexes 3 to 7.
            // When either index is -1, the loop starts at -1 and never runs, so the selection is
            // emptied.
            for (int i = Math.min(from, to); i <= Math.max(from, to) && i >= 0; i++) {
                Object candidate = spans.get(i);
                if (spanTouchEventHandler == null || spanTouchEventHandler.onSpanTouch(dragOrigin, candidate)) {
                    range.add(candidate);
                }
            }
            // Replaces the selection with the new range rather than adding to it.
            selection.set(range);
            invalidateParagraphs();
        }

        @Override
        public void onDragEnd(ParagraphHost host, MotionEvent event) {
            // onDragEnd fires only after a drag that started; the state resets either way.
            if (dragStarted && onDragSelectListener != null) {
                onDragSelectListener.onDragEnd(toTouchEvent(host, event));
            }
            dragStarted = false;
            dragOrigin = null;
        }

        @Override
        public void onDragCancel(ParagraphHost host) {
            if (dragStarted && onDragSelectListener != null) {
                onDragSelectListener.onDragCancel();
            }
            dragStarted = false;
            dragOrigin = null;
        }
    };

    /**
     * One render pass: the data's document, built on the adapter's queue and laid out on the
     * compute queue.
     */
    private static final class RenderRequest {
        /**
         * The fields set in the constructor describe the pass; document is filled by the build
         * stage and textStyle by layout.
         */
        final LoadingStrategy strategy;
        final RenderOption option;
        final int width;
        final SegmentDecoration decoration;
        final Adapter<?> adapter;
        SegmentList document;
        TextStyle textStyle;

        RenderRequest(LoadingStrategy strategy, RenderOption option, int width, SegmentDecoration decoration,
                      Adapter<?> adapter) {
            this.strategy = strategy;
            this.option = option;
            this.width = width;
            this.decoration = decoration;
            this.adapter = adapter;
        }
    }

    private static final class SegmentHolder extends RecyclerView.ViewHolder {
        /**
         * Read by the click listener and the decor callbacks, so they follow whatever segment the
         * view holds now.
         */
        Segment segment;

        SegmentHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the document's segments: paragraphs in ParagraphViewCompat, other segments in the views
     * they make, one view type per segment class.
     */
    private final class DocumentAdapter extends RecyclerView.Adapter<SegmentHolder> {
        /**
         * Maps each non-paragraph segment class to a view type; 0 is kept for paragraphs, and
         * others are numbered from 1 in order first seen, so the first ImageBlock class gets 1 and
         * the next new class 2.
         */
        private final Map<Class<?>, Integer> types = new HashMap<>();
        /**
         * The last segment seen for each type; onCreateViewHolder asks it to build the view,
         * relying on getItemViewType running first for that type.
         */
        private final Map<Integer, Segment> prototypes = new HashMap<>();

        @Override
        public int getItemCount() {
            return document == null ? 0 : document.size();
        }

        @Override
        public int getItemViewType(int position) {
            Segment segment = document.get(position);
            if (segment instanceof Paragraph) {
                return 0;
            }
            Integer type = types.get(segment.getClass());
            if (type == null) {
                type = types.size() + 1;
                types.put(segment.getClass(), type);
            }
            prototypes.put(type, segment);
            return type;
        }

        @NonNull
        @Override
        public SegmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                ParagraphViewCompat view = new ParagraphViewCompat(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Every paragraph view reports touches to the one shared selection listener.
                view.setOnTextSelectedListener(selectionListener);
                return new SegmentHolder(view);
            }
            View view = prototypes.get(viewType).createView(parent);
            return new SegmentHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SegmentHolder holder, int position) {
            Segment segment = document.get(position);
            holder.segment = segment;
            if (segment instanceof Paragraph) {
                ((ParagraphHost) holder.itemView).bind((Paragraph) segment, renderConfig, renderer, selection,
                        viewCallback, textStyle);
                return;
            }
            // Non-paragraph segments bind with the view's live option, not the copy used for
            // layout.
            segment.bindView(holder.itemView, renderOption);
            // The listener is set once per view and reads holder.segment when clicked.
            if (!holder.itemView.hasOnClickListeners()) {
                // reads the holder's segment, so it stays right when the view is bound again
                holder.itemView.setOnClickListener(v -> {
                    if (onClickedListener != null && holder.segment != null) {
                        // Reports the view's center in list coordinates and passes the segment's
                        // tag rather than the segment.
                        onClickedListener.onSegmentClicked(new TouchEvent(v.getX() + v.getWidth() / 2f,
                                v.getY() + v.getHeight() / 2f), holder.segment.getTag());
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull SegmentHolder holder) {
            decorParagraph(holder, true);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull SegmentHolder holder) {
            decorParagraph(holder, false);
        }

        private void decorParagraph(SegmentHolder holder, boolean attached) {
            if (paragraphDecor == null || !(holder.segment instanceof Paragraph)) {
                return;
            }
            Paragraph paragraph = (Paragraph) holder.segment;
            View view = holder.itemView;
            // The margin is the whole view; the padding comes from the paragraph's content rect in
            // that view.
            Rect margin = new Rect(0, 0, view.getWidth(), view.getHeight());
            Rect padding = ParagraphDecor.contentRect(paragraph, view.getWidth(), view.getHeight());
            if (attached) {
                paragraphDecor.attach(paragraph, margin, padding);
            } else {
                paragraphDecor.detach(paragraph, margin, padding);
            }
        }
    }

    /**
     * Builds a TexasView's document from its data. Building runs on the adapter's own worker queue,
     * which the Texas component injects.
     */
    public abstract static class Adapter<T> {
        /**
         * Set by setAdapter through the component when null; render posts to it.
         */
        TaskQueue taskQueue;
        private TexasView view;
        /**
         * Volatile because update writes it on the caller's thread while createDocument reads it
         * on the adapter's queue.
         */
        private volatile T data;

        /**
         * Takes new data and renders it in the attached view.
         */
        public void update(T data) {
            // Without an attached view the data is only stored; setAdapter renders it later.
            this.data = data;
            if (view != null) {
                view.render(LoadingStrategy.LOAD);
            }
        }

        /**
         * Adds the document's segments for the data, on a worker thread.
         */
        protected abstract void onCreateSegments(T data, RenderOption option, SegmentList segments);

        SegmentList createDocument(RenderOption option) {
            SegmentList segments = new SegmentList();
            // Reads data when the build runs, so a build gets the newest data set by then.
            onCreateSegments(data, option, segments);
            return segments;
        }
    }

    /**
     * What paragraph hosts and render jobs need from their view.
     */
    public interface ViewCallback {
        ParagraphDecor getParagraphDecor();

        WorkerScheduler getScheduler();

        void onRenderError(Throwable throwable);
    }

    public interface RenderListener {
        void onRenderStart(TexasView texasView, LoadingStrategy loadingStrategy);

        void onRenderFinished(TexasView texasView, LoadingStrategy loadingStrategy);

        void onRenderError(TexasView texasView, LoadingStrategy loadingStrategy, Throwable throwable);
    }

    public interface OnClickedListener {
        void onDoubleClicked(TouchEvent event, Object span);

        void onSegmentClicked(TouchEvent event, Object segment);

        void onClicked(TouchEvent event);

        void onSpanClicked(TouchEvent event, Object span);

        void onSpanLongClicked(TouchEvent event, Object span);
    }

    public interface OnDragSelectListener {
        void onDragStart(TouchEvent event);

        void onDragEnd(TouchEvent event);

        void onDragCancel();
    }

    /**
     * Room around each segment; for a paragraph it becomes the padding its lines are laid out in.
     */
    public interface SegmentDecoration {
        /**
         * decor is an out parameter: the implementation writes the room for segmentPos, out of
         * pageSegmentCount segments, into it.
         */
        void getItemOffsets(int segmentPos, int pageSegmentCount, Segment segment, SegmentList segments, Rect decor);
    }
}
