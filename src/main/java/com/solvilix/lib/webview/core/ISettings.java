package com.solvilix.lib.webview.core;

/**
 * The settings of a web view, independent of the web engine behind it.
 */
public interface ISettings {
    void setJavaScriptEnabled(boolean enabled);

    void setUserAgentString(String userAgent);

    void setDomStorageEnabled(boolean enabled);

    void setAppCacheEnabled(boolean enabled);

    /** One of the android.webkit.WebSettings LOAD_* modes. */
    void setCacheMode(int mode);

    void setMediaPlaybackRequiresUserGesture(boolean required);
}
