package loading;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading and failure overlay over a screen's content: a spinner with an optional message while
 * loading, a failure view whose tap retries, or nothing so the content shows. The overlay takes
 * the touches while it shows. Some screens call its members by other names, which are kept here.
 */
public class LoadingHelper {
    private final FrameLayout overlay;
    private final View loadingView;
    private final TextView messageView;
    private final TextView failureView;
    private RetryListener retryListener;

    private LoadingHelper(Activity activity) {
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.WHITE);
        overlay.setClickable(true);
        overlay.setVisibility(View.GONE);

        LinearLayout loading = new LinearLayout(activity);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER_HORIZONTAL);
        loading.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setVisibility(View.GONE);
        loading.addView(messageView);
        loadingView = loading;
        overlay.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        failureView = new TextView(activity);
        failureView.setText("加载失败，点击重试");
        failureView.setGravity(Gravity.CENTER);
        failureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
        overlay.addView(failureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts a hidden overlay over the activity's content; call it after setContentView. */
    public static LoadingHelper attach(Activity activity) {
        return new LoadingHelper(activity);
    }

    /** Same as attach. */
    public static LoadingHelper create(Activity activity) {
        return attach(activity);
    }

    /** The text under the spinner. */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /** Same as setRetryListener. */
    public void setOnRetryListener(RetryListener listener) {
        setRetryListener(listener);
    }

    /** Same as setRetryListener. */
    public void setRetryCallback(RetryListener listener) {
        setRetryListener(listener);
    }

    public void showLoading() {
        show(loadingView);
    }

    /** Same as showLoading. */
    public void startLoading() {
        showLoading();
    }

    /** Shows the failure view, whose tap calls the retry listener. */
    public void showFailure() {
        show(failureView);
    }

    /** Same as showFailure. */
    public void showError() {
        showFailure();
    }

    /** Loading stopped without a result: the failure view offers a retry. */
    public void stopLoading() {
        showFailure();
    }

    /** Hides the overlay, so the content shows. */
    public void showContent() {
        overlay.setVisibility(View.GONE);
    }

    /** Same as showContent. */
    public void close() {
        showContent();
    }

    /** Same as showContent. */
    public void dismiss() {
        showContent();
    }

    /** Takes the overlay off the screen for good. */
    public void release() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    private void show(View view) {
        loadingView.setVisibility(view == loadingView ? View.VISIBLE : View.GONE);
        failureView.setVisibility(view == failureView ? View.VISIBLE : View.GONE);
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }
}
