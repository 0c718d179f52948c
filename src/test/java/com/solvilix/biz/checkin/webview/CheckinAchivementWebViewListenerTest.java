/*
 * Opens the check-in achievement page in the app's web page activity with
 * CheckinAchivementWebViewListener attached. It then hands the web view client a share link in the
 * app's own scheme. The client must take the link over and start a chooser. The send intent inside
 * the chooser carries the title, a space, and the page's own URL, because the link gives no URL of
 * its own.
 */
package com.solvilix.biz.checkin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.lib.webview.BayWebView;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckinAchivementWebViewListenerTest {

    @Test
    public void theAchievementPageSharesThePageItShows() {
        String url = "https://web.app.example/codetime/app/checkin/achievement";
        Activity page = Robolectric.buildActivity(SolvilixWebPageActivity.class,
                new WebPageBuilder(RuntimeEnvironment.getApplication()).url(url)
                        .webViewListener(CheckinAchivementWebViewListener.class).build()).setup().get();
        WebView raw = (WebView) ((BayWebView) page.findViewById(R.id.web_page_web_view)).getRawWebView();

        // The client is called directly instead of loading a page, so only the URL routing is
        // exercised. A true result means the web view does not load the link itself.
        assertTrue(shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw,
                "solvilix.native.app://share?title=打卡 30 天"));

        // getNextStartedActivity removes the intent from Robolectric's queue, so only the first
        // started screen is seen here.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // An ACTION_CHOOSER intent wraps the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("without a link the page's own is shared", "打卡 30 天 " + url,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
