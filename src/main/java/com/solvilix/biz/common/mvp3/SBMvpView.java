package com.solvilix.biz.common.mvp3;

import android.app.Activity;
import android.os.Bundle;

import mvp.MvpView;

/**
 * Base of the MVP views: the activity they draw in and the listener they hand their events to.
 * The lifecycle hooks do nothing unless overridden.
 */
public abstract class SBMvpView<L> implements MvpView<L> {
    private final Activity activity;
    private L listener;

    public SBMvpView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public L getListener() {
        return listener;
    }

    @Override
    public void setEventListener(L listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
