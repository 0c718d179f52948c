/*
 * Drives a button that slides sideways between shown (translationX 0) and tucked away
 * (translationX restingX), and swaps between two drawables. The constructor finds the ImageView,
 * wires clicks, measures the tucked offset after layout and, for a plain view, schedules an
 * auto-hide. Show, hide and click-timeout all go through a main-looper Handler. A click shows the
 * button and makes restartHideTimer ignore calls for one second.
 */
package app.widget;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FloatingButton {
    /**
     * Message codes handled by the Handler.
     */
    private static final int WHAT_SHOW = 11;
    private static final int WHAT_HIDE = 21;
    private static final int WHAT_CLICK_TIMEOUT = 31;
    /**
     * Length of both slide animations, in milliseconds.
     */
    private static final long SHOW_DURATION = 300;
    private static final long DELAY_HIDE = 3000;
    /**
     * How long after a click restartHideTimer is ignored.
     */
    private static final long DELAY_CANCEL_CLICK = 1000;

    private boolean toggled = false;
    /**
     * True from a click until WHAT_CLICK_TIMEOUT arrives.
     */
    private boolean clicking = false;
    private final View view;
    private ImageView imageView;
    private final int drawables[];
    /**
     * Offset for the tucked position: half the image width plus its right margin. For example,
     * width 120 and margin 16 give 76. It stays 0 until measured after layout.
     */
    private int restingX;
    private ClickListener clickListener;
    private final Handler handler;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    public FloatingButton(View view, @DrawableRes int[] drawables) {
        // A main-looper handler keeps the animations on the UI thread, whichever thread sends the
        // messages.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_SHOW:
                        show();
                        break;
                    case WHAT_HIDE:
                        hide();
                        break;
                    case WHAT_CLICK_TIMEOUT:
                        clicking = false;
                        break;
                }
            }
        };
        view.getContext();
        this.view = view;
        // Index 0 is the untoggled image and index 1 the toggled one.
        if (null == drawables || drawables.length != 2) {
            throw new IllegalArgumentException("Bilingual floating button need two drawable res!");
        }
        this.drawables = drawables;
        if (view instanceof ImageView) {
            imageView = (ImageView) view;
        } else if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < count; i++) {
                View c = ((ViewGroup) this.view).getChildAt(i);
                if (c instanceof ImageView) {
                    imageView = (ImageView) c;
                    break;
                }
            }
        }
        // Without an ImageView there are no clicks, no measuring and no auto-hide; the toggle
        // methods then only change the flag.
        if (null == imageView) {
            return;
        }
        imageView.setOnClickListener(this::onButtonClick);
        // Posting waits until layout, so the width and layout params are real values.
        imageView.post(() -> {
            measureRestPosition();
        });
        if (this.view instanceof ViewGroup) {
            // 传入的是布局组件时不自动收缩
            return;
        }
        handler.sendEmptyMessageDelayed(WHAT_HIDE, DELAY_HIDE);
    }

    private void hide() {
        if (null == hideAnimator) {
            // The target is read once, when the animator is first built, so later changes to
            // restingX don't move it.
            hideAnimator = ObjectAnimator.ofFloat(this.view, "translationX", restingX);
            hideAnimator.setDuration(SHOW_DURATION);
            hideAnimator.setInterpolator(new DecelerateInterpolator());
        }
        // Ending the show animation snaps the view to 0 before the hide starts.
        if (null != showAnimator && showAnimator.isRunning()) {
            showAnimator.end();
        }
        if (hideAnimator.isRunning()) {
            return;
        }
        // Already tucked away, so there is nothing to animate.
        if (view.getTranslationX() == restingX) {
            return;
        }
        hideAnimator.start();
    }

    public void toggleImage() {
        this.toggled = !this.toggled;
        if (null != imageView) {
            imageView.setImageResource(
                    this.toggled ? drawables[1] : drawables[0]
            );
        }
    }

    @SensorsDataInstrumented
    private void onButtonClick(View view) {
        clicking = true;
        handler.sendEmptyMessage(WHAT_SHOW);
        // Clears the clicking flag after one second.
        handler.sendEmptyMessageDelayed(WHAT_CLICK_TIMEOUT, DELAY_CANCEL_CLICK);
        if (null != clickListener) {
            clickListener.onClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void restartHideTimer() {
        if (clicking) {
            // 刚点击过按钮时不收缩
            return;
        }
        // Drops any pending hide, such as the initial three-second one, and hides right away
        // rather than after a delay.
        handler.removeMessages(WHAT_HIDE);
        handler.sendEmptyMessage(WHAT_HIDE);
    }

    public void cancelPending() {
        if (null != handler) {
            // Removes every pending show, hide and click-timeout message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setToggled(boolean toggle) {
        this.toggled = toggle;
        if (null == imageView) {
            return;
        }
        if (toggled) {
            imageView.setImageResource(drawables[1]);
        } else {
            imageView.setImageResource(drawables[0]);
        }
    }

    private void measureRestPosition() {
        // The layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        restingX = imageView.getWidth() / 2 + lp.rightMargin;
    }

    private void show() {
        if (null == showAnimator) {
            showAnimator = ObjectAnimator.ofFloat(this.view, "translationX", 0);
            showAnimator.setDuration(SHOW_DURATION);
            showAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (null != hideAnimator && hideAnimator.isRunning()) {
            // Ending the hide animation snaps the view to restingX before the show starts.
            hideAnimator.end();
        }
        if (showAnimator.isRunning()) {
            return;
        }
        if (view.getTranslationX() == 0) {
            return;
        }
        showAnimator.start();
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setVisible(boolean visible) {
        // GONE takes the view out of layout entirely; pending messages stay queued.
        this.view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public interface ClickListener {
        void onClick();
    }
}
