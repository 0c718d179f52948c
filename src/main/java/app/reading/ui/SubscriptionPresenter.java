/*
 * Presenter base that collects Rx subscriptions and unsubscribes them together when it is
 * destroyed.
 */
package app.reading.ui;

import android.app.Activity;

import androidx.annotation.UiThread;

import presenter.BasePresenter;

import rx.Subscription;
import rx.internal.util.SubscriptionList;

public abstract class SubscriptionPresenter<T> extends BasePresenter<T> {

    private SubscriptionList subscriptions;

    public SubscriptionPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void onDestroy() {
        clearSubscriptions();
    }

    @UiThread
    protected void addSubscription(Subscription subscription) {
        // An unsubscribed SubscriptionList unsubscribes anything added to it, so additions made
        // after clearSubscriptions go to a fresh list and stay active.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new SubscriptionList();
        }
        subscriptions.add(subscription);
    }

    protected void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
