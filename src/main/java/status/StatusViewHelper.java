/*
 * Builds an overlay in code and adds it on top of the activity's content frame. showLoading and
 * showError switch which child is visible and raise the overlay, while hideLoading hides the whole
 * overlay. A tap on the error text shows the spinner first and then runs the retry runnable, so
 * the screen is back in its loading state before the reload begins.
 */
package status;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A screen's loading and error states, shown over its content: a spinner while loading, and a
 * message that retries when tapped after an error.
 */
public class StatusViewHelper {
    private final FrameLayout root;
    private final ProgressBar progress;
    private final TextView error;
    private Runnable retryListener;

    private StatusViewHelper(Activity activity) {
        root = new FrameLayout(activity);
        // A clickable overlay consumes touches, so the content underneath cannot be tapped while
        // loading or an error is shown.
        root.setClickable(true);
        progress = new ProgressBar(activity);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new TextView(activity);
        error.setText("加载失败，点击重试");
        error.setTextColor(Color.GRAY);
        error.setGravity(Gravity.CENTER);
        error.setOnClickListener(v -> {
            // Without a retry listener the tap does nothing and the error stays on screen.
            if (retryListener != null) {
                showLoading();
                retryListener.run();
            }
        });
        root.addView(error, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Added last to the content frame, so it draws over the views already there.
        content.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the state layer over the activity's content; hidden until a state is shown. */
    public static StatusViewHelper create(Activity activity) {
        return new StatusViewHelper(activity);
    }

    public void setRetryListener(Runnable retryListener) {
        this.retryListener = retryListener;
    }

    public void showLoading() {
        progress.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);
        root.setVisibility(View.VISIBLE);
        // Views added to the content after construction would otherwise cover the overlay; raising
        // it each time a state is shown keeps it on top.
        root.bringToFront();
    }

    public void hideLoading() {
        // Hides the spinner and the error together, so this also dismisses an error.
        root.setVisibility(View.GONE);
    }

    public void showError() {
        progress.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
        root.bringToFront();
    }
}
