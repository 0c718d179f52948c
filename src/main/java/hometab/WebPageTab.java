/*
 * Inflates the tab layout and wraps its web view in a container with no toolbar, progress bar,
 * refresh or menu. The container's listener comes from the caller's factory, applied to a new
 * WebContext. The URL loads on the first onSelected only; later selections just resume the
 * container, and onUnselected pauses it.
 */
package hometab;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.codetime.R;
import com.solvilix.lib.webview.BayWebView;

import java.util.function.Function;

import webcontext.WebContext;

/**
 * A page of the home pager that is one web page: loaded the first time the page is selected, and
 * paused while another page is.
 */
public class WebPageTab {
    private final View view;
    private final BayWebViewContainer webContainer;
    private final String url;
    private boolean loaded;

    /**
     * The factory receives the same WebContext that the container is built with, so the listener
     * and the container share it.
     */
    protected WebPageTab(Activity activity, String url,
            Function<WebContext, DefaultWebViewListener> listenerFactory) {
        this.url = url;
        // Inflated with no parent, so the root's layout attributes are dropped and whoever shows
        // getView must attach it.
        view = LayoutInflater.from(activity).inflate(R.layout.home_web_tab, null, false);
        BayWebView webView = view.findViewById(R.id.web_view);
        WebContext webContext = new WebContext(activity);
        webContainer = new BayWebViewContainer.Builder(webContext, listenerFactory.apply(webContext), webView)
                .withToolbar(false)
                .withProgressBar(false)
                .withRefresh(false)
                .withMenu(false)
                .build();
    }

    public View getView() {
        return view;
    }

    public BayWebViewContainer getWebContainer() {
        return webContainer;
    }

    public void onSelected() {
        if (!loaded) {
            loaded = true;
            webContainer.getWebView().loadUrl(url);
        }
        webContainer.onResume();
    }

    public void onUnselected() {
        webContainer.onPause();
    }
}
