package com.solvilix.solvilix_flutter_plugin_core.channel;

/**
 * What passes between a Flutter page and its web views: the page's request to open a link in a
 * web page, posted on the activity bus, and the questions the page asks about its embedded web
 * views, by name.
 */
public class BayFlutterWebViewChannel {

    /** Open url in a web page. */
    public static class FlutterWebViewEvent {
        public final String url;

        public FlutterWebViewEvent(String url) {
            this.url = url;
        }
    }

    /** Answers, for the embedded web view of that name, what the page may do with it. */
    public interface WebViewCallback {
        boolean canGoForward(String name);

        boolean canReload(String name);

        boolean canGoBack(String name);

        boolean canClose(String name);
    }
}
