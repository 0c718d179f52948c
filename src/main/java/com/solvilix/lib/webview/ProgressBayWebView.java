/*
 * Adds a thin progress bar above the BayWebView contents and animates it to each value given to
 * setProcess. Each call cancels the running animation and starts a 500 ms decelerating run from
 * the last shown value to the target. When a run ends at 100, the bar is hidden and the value goes
 * back to 0. Construction also installs a client that never overrides URL loading.
 */
package com.solvilix.lib.webview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import websupport.UrlInterceptor;

public class ProgressBayWebView extends BayWebView {

    /**
     * The running animation, cancelled when a new target arrives so two runs never drive the bar
     * together.
     */
    private ObjectAnimator progressAnimator;

    //游览器进度条
    private WebViewProgressBar progressBar;
    private ProgressCallback progressCallback;
    public interface ProgressCallback {

    }

    //游览器滚动监听
    public interface ScrollCallback {

    }

    /**
     * The value last shown on the bar, updated on every frame; it is the start point of the next
     * animation.
     */
    private int progress = 0;

    public ProgressBayWebView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ProgressBayWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProgressBayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ProgressBayWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void animateProgress(int targetProgress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        // 创建进度动画
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", progress, targetProgress);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                // Also sets the bar directly, keeping the bar and the progress field in step on
                // each frame.
                progressBar.setProgress(progress);
            }
        });

        // 动画结束后隐藏进度条
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also ends it, so this runs for cancelled runs too, and
                // the bar hides only once 100 has been reached. Example: a run from 70 to 100 ends
                // with progress 100; the bar goes away, and the next setProcess(10) shows it again
                // and animates from 0.
                if (progress >= 100 && progressBar != null) {
                    progressBar.setVisibility(GONE);
                    progress = 0;
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        progressAnimator.setDuration(500); // 500ms的进度动画
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * Runs after BayWebView has added the web view, so the bar is drawn above the page; it starts
     * hidden until the first setProcess.
     */
    private void initViews() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressBar = new WebViewProgressBar(getContext());
        progressBar.setLayoutParams(params);
        progressBar.setVisibility(View.GONE);
        progressBar.setAlpha(1.0f); // 确保初始是完全不透明的
        addView(progressBar);

        setProgressChangedCallback(new ProgressCallback() {

        });

        // BayWebView keeps its own client on the inner view, so the error view still works.
        setWebViewClient(new UrlInterceptor() {
            @Override
            public boolean shouldOverrideUrl(String url) {
                 return false;
            }
        });

    }

    public void setProgressChangedCallback(ProgressCallback callback) {
        this.progressCallback = callback;
    }

    public void setScrollChangedCallback(ScrollCallback callback) {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public void setProcess(int progress) {
        // Values above 100 are ignored; any smaller value, including one below the current value,
        // animates from the shown value.
        if(progress <= 100) {
            if(progressBar != null) {
                if (View.GONE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                animateProgress(progress);
            }
        }
    }
}
