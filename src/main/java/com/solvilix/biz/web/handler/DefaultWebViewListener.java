package com.solvilix.biz.web.handler;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solvilix.lib.webview.core.ConsoleMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.lifecycle.ActivityHost;
import app.webview.BaseWebView;

/**
 * The listener of one web page: it takes the app URLs the page opens (solvilix.native.app://...)
 * and hands them to its handlers (getHandlerClasses) and then to the listeners registered for every
 * page (registerListener), each built by class with the page's ActivityHost.
 */
public class DefaultWebViewListener {
    private static final List<Class<? extends WebViewListenerAdapter>> registeredListeners =
            new CopyOnWriteArrayList<>();

    protected final ActivityHost host;
    private List<WebViewHandler> handlers;
    private List<WebViewListenerAdapter> listeners;

    public DefaultWebViewListener(ActivityHost host) {
        this.host = host;
    }

    /** Adds a listener class to every page made from now on; a class is added once. */
    public static void registerListener(Class<? extends WebViewListenerAdapter> listenerClass) {
        if (!registeredListeners.contains(listenerClass)) {
            registeredListeners.add(listenerClass);
        }
    }

    /** The same as registerListener. */
    public static void register(Class<? extends WebViewListenerAdapter> listenerClass) {
        registerListener(listenerClass);
    }

    /**
     * The handler classes of this page, asked in order. The list is a new, modifiable one on each
     * call, so a subclass may change it.
     */
    protected List<Class<? extends WebViewHandler>> getHandlerClasses() {
        List<Class<? extends WebViewHandler>> classes = new ArrayList<>();
        classes.add(ShareListener.class);
        return classes;
    }

    /** The page's web view has been made. */
    public void onCreate(BaseWebView webView, @Nullable Bundle savedInstanceState) {
        build();
        for (WebViewHandler handler : handlers) {
            handler.attach(webView);
        }
        for (WebViewListenerAdapter listener : listeners) {
            listener.onCreate(webView, savedInstanceState);
        }
    }

    public boolean canHandleUrl(String url) {
        build();
        for (WebViewHandler handler : handlers) {
            if (handler.canHandle(url)) {
                return true;
            }
        }
        for (WebViewListenerAdapter listener : listeners) {
            if (listener.canHandle(url)) {
                return true;
            }
        }
        return false;
    }

    /** Opens an app URL; true when a handler or listener took it and the page must not load it. */
    public boolean handleUrl(String url) {
        build();
        for (WebViewHandler handler : handlers) {
            if (handler.canHandle(url) && handler.handleUrl(url)) {
                return true;
            }
        }
        for (WebViewListenerAdapter listener : listeners) {
            if (listener.canHandle(url) && listener.onUrlLoading(url)) {
                return true;
            }
        }
        return false;
    }

    public void onPageStarted(String url) {
        build();
        for (WebViewListenerAdapter listener : listeners) {
            listener.onPageStarted(url);
        }
    }

    public void onPageFinished(BaseWebView webView, String url) {
        build();
        for (WebViewListenerAdapter listener : listeners) {
            listener.onPageFinished(webView, url);
        }
    }

    public void onReceivedError(String failingUrl, String description) {
        build();
        for (WebViewListenerAdapter listener : listeners) {
            listener.onReceivedError(failingUrl, description);
        }
    }

    public void onConsoleMessage(ConsoleMessage message) {
        build();
        for (WebViewListenerAdapter listener : listeners) {
            listener.onConsoleMessage(message);
        }
    }

    private void build() {
        if (handlers != null) {
            return;
        }
        handlers = new ArrayList<>();
        for (Class<? extends WebViewHandler> handlerClass : getHandlerClasses()) {
            handlers.add(newInstance(handlerClass));
        }
        listeners = new ArrayList<>();
        for (Class<? extends WebViewListenerAdapter> listenerClass : registeredListeners) {
            listeners.add(newInstance(listenerClass));
        }
    }

    /** Builds a handler or listener through its (ActivityHost) constructor, which may be hidden. */
    private <T> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(ActivityHost.class);
            constructor.setAccessible(true);
            return constructor.newInstance(host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + " has no usable (ActivityHost) constructor", e);
        }
    }
}
