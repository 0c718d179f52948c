package websupport;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.webview.BaseWebView;
import app.webview.WebViewHost;

/**
 * Makes the web views inside every BayWebView (the system WebView engine) and holds the console
 * callback that they all report to.
 */
public final class WebViewFactory {
    private static final WebViewFactory INSTANCE = new WebViewFactory();

    /** Makes a BaseWebView; attrs may be null. */
    public interface Creator {
        BaseWebView create(@NonNull Context context, @Nullable AttributeSet attrs);
    }

    private final Creator creator = SystemWebView::new;
    private volatile WebViewHost.ConsoleCallback consoleCallback;

    private WebViewFactory() {
    }

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    public Creator getCreator() {
        return creator;
    }

    /** May be null: no one has asked for the web pages' console messages. */
    @Nullable
    public WebViewHost.ConsoleCallback getConsoleCallback() {
        return consoleCallback;
    }

    /** Set by the web set-up (WebViewManager.setConsoleCallback) to receive every page's console. */
    public void setConsoleCallback(@Nullable WebViewHost.ConsoleCallback callback) {
        this.consoleCallback = callback;
    }
}
