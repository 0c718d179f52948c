/*
 * Opens the app's web page activity on a fixed URL and checks the ProgressBayWebView inside it.
 * The tests cover the WebView's settings and user agent, the error view driven by the
 * WebViewClient, and the progress bar driven by the WebChromeClient. Each test takes the clients
 * from the Robolectric shadow and calls them by hand, in the order a real page load would.
 */
package com.solvilix.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BayWebViewTest {

    private static final String PAGE = "https://web.app.example/codetime/app/feedback";

    /**
     * Builds the activity from the intent that WebPageBuilder makes for PAGE and returns its web
     * view container by id.
     */
    private static ProgressBayWebView openPage() {
        Activity page = Robolectric.buildActivity(SolvilixWebPageActivity.class,
                new WebPageBuilder(RuntimeEnvironment.getApplication()).url(PAGE).build()).setup().get();
        return page.findViewById(R.id.web_page_web_view);
    }

    @Test
    public void thePageRunsWithTheAppsSettingsAndUserAgent() {
        WebView raw = (WebView) openPage().getRawWebView();
        assertEquals(PAGE, shadowOf(raw).getLastLoadedUrl());
        assertTrue(raw.getSettings().getJavaScriptEnabled());
        assertTrue(raw.getSettings().getDomStorageEnabled());
        String ua = raw.getSettings().getUserAgentString();
        // The user agent keeps the platform's prefix and gains an app suffix naming the OS release
        // and device model, so only the two ends are checked.
        assertTrue(ua, ua.startsWith("Mozilla/5.0 (Linux; Android "));
        assertTrue(ua, ua.endsWith(" Solvilix/codetime (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")"));
    }

    @Test
    public void aFailedPageShowsTheErrorViewWhoseRefreshReloads() {
        ProgressBayWebView bay = openPage();
        WebView raw = (WebView) bay.getRawWebView();
        WebViewClient client = shadowOf(raw).getWebViewClient();
        // The page start and the history update come before any error, as in a real load; the two
        // errors below differ only in their failing URL.
        client.onPageStarted(raw, PAGE, null);
        client.doUpdateVisitedHistory(raw, PAGE, false);

        client.onReceivedError(raw, -2, "net::ERR_INTERNET_DISCONNECTED", "https://cdn.app.example/font.woff");
        // An error for another URL, here a font, leaves the error view uninflated, so its message
        // view is not even in the tree.
        assertTrue("a failed sub-resource shows no error view", bay.findViewById(R.id.tv_err_msg) == null);

        client.onReceivedError(raw, -2, "net::ERR_INTERNET_DISCONNECTED", PAGE);
        TextView message = bay.findViewById(R.id.tv_err_msg);
        // The error view is the message's parent, and its visibility is what the checks below
        // read.
        View errorView = (View) message.getParent();
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals("net::ERR_INTERNET_DISCONNECTED", message.getText().toString());

        // Counting reloads before the click keeps the check independent of any reloads made during
        // setup.
        int reloads = shadowOf(raw).getReloadInvocations();
        bay.findViewById(R.id.tv_refresh).performClick();
        assertEquals(reloads + 1, shadowOf(raw).getReloadInvocations());
        client.onPageStarted(raw, PAGE, null);
        assertEquals("the next page start hides it", View.GONE, errorView.getVisibility());
    }

    @Test
    public void theProgressBarFollowsThePageAndHidesAtTheEnd() {
        ProgressBayWebView bay = openPage();
        WebView raw = (WebView) bay.getRawWebView();
        // The progress bar is the container's last child.
        WebViewProgressBar bar = (WebViewProgressBar) bay.getChildAt(bay.getChildCount() - 1);
        assertEquals(View.GONE, bar.getVisibility());

        shadowOf(raw).getWebChromeClient().onProgressChanged(raw, 40);
        // Each progress change is followed by 600 ms of main looper time, so posted or delayed bar
        // updates have run before the check.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());

        shadowOf(raw).getWebChromeClient().onProgressChanged(raw, 100);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Reaching 100 hides the bar again.
        assertEquals(View.GONE, bar.getVisibility());
    }
}
