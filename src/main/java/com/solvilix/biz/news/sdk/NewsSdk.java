package com.solvilix.biz.news.sdk;

import android.app.Activity;

/**
 * The news reading module, looked up through the service locator when a build includes it.
 */
public interface NewsSdk {

    /** Opens the news reading module's first screen. */
    void launch(Activity activity);
}
