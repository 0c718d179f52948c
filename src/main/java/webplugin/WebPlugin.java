package webplugin;

/**
 * A plug-in that the web view configuration adds to every web view (such as a cookie it sets).
 */
public interface WebPlugin {
    /** Puts the plug-in in place for every web view (WebViewManager.init calls it). */
    void apply();
}
