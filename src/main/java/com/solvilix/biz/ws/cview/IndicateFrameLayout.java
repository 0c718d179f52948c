package com.solvilix.biz.ws.cview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import res.StringRes2;

/**
 * A frame whose content is covered by a loading indicator, or by a failure notice that a tap
 * hands to its listener (to retry), until showSuccess uncovers it.
 */
public class IndicateFrameLayout extends FrameLayout {
    private final FrameLayout cover;
    private final ProgressBar progress;
    private final TextView failure;
    private OnHandleFailureListener failureListener;

    public IndicateFrameLayout(Context context) {
        this(context, null);
        // Built in code, the frame is never inflated, so the cover is added here.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public IndicateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new FrameLayout(context);
        cover.setClickable(true);
        progress = new ProgressBar(context);
        cover.addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        failure = new TextView(context);
        failure.setText(StringRes2.biz_reading_ws_load_failed);
        failure.setGravity(Gravity.CENTER);
        failure.setOnClickListener(v -> {
            if (failureListener != null) {
                failureListener.onHandleFailure();
            }
        });
        cover.addView(failure, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so it lies over them.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        cover.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        failure.setVisibility(View.GONE);
    }

    public void showSuccess() {
        cover.setVisibility(View.GONE);
    }

    public void showFailure() {
        cover.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        failure.setVisibility(View.VISIBLE);
    }

    public void setOnHandleFailureListener(OnHandleFailureListener listener) {
        failureListener = listener;
    }

    /** The cover's background, so that it hides the content below it. */
    public void setIndicateForeground(Drawable drawable) {
        cover.setBackground(drawable);
    }

    /** Told when the failure notice is tapped. */
    public interface OnHandleFailureListener {
        void onHandleFailure();
    }
}
