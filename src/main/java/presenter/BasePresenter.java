package presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solvilix.biz.ws.window.WindowAttribute;

/**
 * A floating panel at the bottom of an Activity: a drag bar over a content area, collapsed to part
 * of the screen, expanded to most of it, or dismissed. The subclass builds the two views once, on
 * the first show, and loads its data T for each state.
 */
public abstract class BasePresenter<T> {
    private static final float COLLAPSED_HEIGHT = 0.45f;
    private static final float EXPANDED_HEIGHT = 0.85f;

    protected final Activity mContext;
    private WindowAttribute windowState = WindowAttribute.DISMISS;
    private T data;
    private WindowStateListener windowListener;
    private LinearLayout window;
    private Drawable background;

    public BasePresenter(Activity activity) {
        mContext = activity;
    }

    public Context getContext() {
        return mContext;
    }

    public void setWindowListener(WindowStateListener listener) {
        windowListener = listener;
    }

    /** Shows the panel collapsed for this data. */
    public void showSearch(T data) {
        loadData(data, false);
    }

    /** Loads this data; with refresh, in the state the panel is showing in (collapsed if hidden). */
    public void search(T data, boolean refresh) {
        loadData(data, refresh);
    }

    /**
     * Loads this data: with refresh while the panel shows, in its current state; otherwise the
     * panel shows collapsed.
     */
    public void loadData(T data, boolean refresh) {
        this.data = data;
        changeState(refresh && isShowing() ? windowState : WindowAttribute.COLLAPSE);
    }

    /** Moves the panel to another state; the current state again does nothing. */
    public void setWindowState(WindowAttribute state) {
        if (state != windowState) {
            changeState(state);
        }
    }

    /** Whether a new load should keep the panel's current state (it is showing). */
    public boolean shouldRefresh() {
        return isShowing();
    }

    public boolean isShowing() {
        return windowState != WindowAttribute.DISMISS;
    }

    /** Whether the panel's views are in the Activity's window. */
    public boolean isAttached() {
        return window != null && window.getParent() != null;
    }

    public void dismiss() {
        setWindowState(WindowAttribute.DISMISS);
    }

    /** Dismisses the panel and, if it was ever shown, lets the subclass free what it holds. */
    public void release() {
        dismiss();
        if (window != null) {
            onDestroy();
            window = null;
        }
    }

    /** The panel's background, kept for the panel built later when it is not built yet. */
    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        if (window != null) {
            window.setBackground(drawable);
        }
    }

    protected void onDestroy() {
    }

    protected abstract void onWindowStateChanged(WindowAttribute state, T data);

    protected abstract View createActionBarView(LayoutInflater inflater, ViewGroup parent);

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    private void changeState(WindowAttribute state) {
        windowState = state;
        if (state == WindowAttribute.DISMISS) {
            if (isAttached()) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            if (window != null) {
                onWindowStateChanged(state, data);
            }
            if (windowListener != null) {
                windowListener.onDismissed(this);
            }
            return;
        }
        attach(state == WindowAttribute.EXPAND ? EXPANDED_HEIGHT : COLLAPSED_HEIGHT);
        onWindowStateChanged(state, data);
        if (windowListener != null) {
            windowListener.onAttributeChanged(this, state);
        }
    }

    private void attach(float heightRatio) {
        if (window == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            window = new LinearLayout(mContext);
            window.setOrientation(LinearLayout.VERTICAL);
            // The panel takes the touches on it, so they do not reach the screen below.
            window.setClickable(true);
            window.setBackground(background);
            window.addView(createActionBarView(inflater, window));
            View content = createContentView(inflater, window);
            window.addView(content, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        int height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * heightRatio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
        if (isAttached()) {
            window.setLayoutParams(params);
        } else {
            ViewGroup root = mContext.findViewById(android.R.id.content);
            root.addView(window, params);
        }
    }

    /** Told when the panel changes state. */
    public interface WindowStateListener {
        void onAttributeChanged(BasePresenter<?> presenter, WindowAttribute attribute);

        void onDismissed(BasePresenter<?> presenter);
    }
}
