package webcookie;

import android.webkit.CookieManager;

import webplugin.WebPlugin;

/**
 * A web plug-in that gives one site the screen width in dp as the cookie "screen_width", so its
 * pages can lay out for the device before they run any script.
 */
public class ScreenWidthCookie implements WebPlugin {
    private final String domain;
    private final int widthDp;

    public ScreenWidthCookie(String domain, int widthDp) {
        this.domain = domain;
        this.widthDp = widthDp;
    }

    @Override
    public void apply() {
        CookieManager.getInstance().setCookie("https://" + domain,
                "screen_width=" + widthDp + "; Domain=" + domain + "; Path=/");
    }
}
