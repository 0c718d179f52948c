package app.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * A block of a page: it makes its view once, fills it each time it is shown, and ends the requests
 * it started when it is released.
 */
public abstract class ViewComponent {
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private View view;

    /** The block's view, made on the first call. */
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        if (view == null) {
            view = onCreateView(inflater, parent);
        }
        return view;
    }

    public void show() {
        onShow();
    }

    public void release() {
        subscriptions.clear();
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void onShow();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
