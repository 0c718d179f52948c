/*
 * View contract for the home screen: two lifecycle hooks, a page refresh, and callbacks to a
 * HomePageListener.
 */
package com.solvilix.codetime.home.thiz.view;

import android.os.Bundle;

import home.HomePageListener;

import mvp.MvpView;

public interface HomeView extends MvpView<HomePageListener> {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void refresh();

    interface Listener {

    }

}
