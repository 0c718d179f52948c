package com.solvilix.biz.web;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

/**
 * Builds the intent that opens a URL in the app's web-page screen (SolvilixWebPageActivity), with
 * the class of the page's listener.
 */
public class WebPageBuilder {
    private final Context context;
    private String url;
    private Class<? extends DefaultWebViewListener> listenerClass = DefaultWebViewListener.class;

    public WebPageBuilder(Context context) {
        this.context = context;
    }

    public WebPageBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** The page's listener class; it needs an (ActivityHost) constructor. */
    public WebPageBuilder webViewListener(Class<? extends DefaultWebViewListener> listenerClass) {
        this.listenerClass = listenerClass;
        return this;
    }

    public Intent build() {
        return new Intent(context, SolvilixWebPageActivity.class)
                .setAction(SolvilixWebPageActivity.ACTION_WEB)
                .putExtra(SolvilixWebPageActivity.EXTRA_URL, url)
                .putExtra(SolvilixWebPageActivity.EXTRA_LISTENER, listenerClass.getName());
    }
}
