/*
 * Checks the generic web page screen. App-scheme URLs that the page tries to load go either to its
 * own share handler or to listeners registered at boot, and web links load in place. An app URL
 * opened as the page itself is handed on and the screen closes. The page title becomes the screen
 * title, and the refresh menu item reloads the WebView.
 */
package com.solvilix.biz.web.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvilix.biz.phoneme.common.PhonemeInitializer;
import com.solvilix.biz.phoneme.guide.GuidePage1Activity;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.lib.webview.BayWebView;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SolvilixWebPageActivityTest {

    /**
     * A plain web URL, used wherever the page should load normally.
     */
    private static final String PAGE = "https://web.app.example/codetime/app/contest";

    /**
     * Builds the screen from the intent WebPageBuilder makes and runs it through Robolectric's
     * setup, which creates, starts and resumes it.
     */
    private static SolvilixWebPageActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(SolvilixWebPageActivity.class,
                new WebPageBuilder(app).url(url).build()).setup().get();
    }

    /**
     * BayWebView wraps the platform WebView; the raw view is cast so that Robolectric's WebView
     * shadow can reach its clients, loaded URL and reload count.
     */
    private static WebView rawWebView(SolvilixWebPageActivity page) {
        return (WebView) ((BayWebView) page.findViewById(R.id.web_page_web_view)).getRawWebView();
    }

    @Test
    public void appUrlsOfThePageGoToItsShareHandlerAndTheListenersRegisteredAtBoot() {
        // The guide route is served by a listener this module registers at init, so it has to be
        // registered and initialised before the page opens.
        BootLoader.getInstance().registerModule(new PhonemeInitializer());
        BootLoader.getInstance().initModules(RuntimeEnvironment.getApplication());
        SolvilixWebPageActivity page = open(PAGE);
        WebView raw = rawWebView(page);
        WebViewClient client = shadowOf(raw).getWebViewClient();

        // The share route is consumed (true) and starts a chooser around a send intent whose text
        // is the title, a space and the url.
        assertTrue(client.shouldOverrideUrlLoading(raw,
                "solvilix.native.app://share?title=编程挑战赛&url=https://web.app.example/c"));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("编程挑战赛 https://web.app.example/c", send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(client.shouldOverrideUrlLoading(raw, "solvilix.native.app://phoneme/guide"));
        assertEquals(GuidePage1Activity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Neither an https link nor an unknown app route is consumed, and neither starts an
        // activity, which the final null check confirms.
        assertFalse("web links load in the page", client.shouldOverrideUrlLoading(raw, "https://web.app.example/next"));
        assertFalse(client.shouldOverrideUrlLoading(raw, "solvilix.native.app://unknown/route"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anAppUrlOpenedAsThePageIsHandedOnAndTheScreenCloses() {
        BootLoader.getInstance().registerModule(new PhonemeInitializer());
        BootLoader.getInstance().initModules(RuntimeEnvironment.getApplication());
        // The app URL is given as the page URL rather than loaded by a link.
        SolvilixWebPageActivity page = open("solvilix.native.app://phoneme/guide");

        assertEquals(GuidePage1Activity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // The WebView never loaded anything, because the URL was handed on before any load.
        assertNull(shadowOf(rawWebView(page)).getLastLoadedUrl());
    }

    @Test
    public void thePageTitleBecomesTheScreenTitleAndTheMenuRefreshes() {
        SolvilixWebPageActivity page = open(PAGE);
        WebView raw = rawWebView(page);
        // Calling the chrome client directly stands for the page reporting its title.
        shadowOf(raw).getWebChromeClient().onReceivedTitle(raw, "编程挑战赛");
        assertEquals("编程挑战赛", page.getTitle().toString());

        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        MenuItem refresh = menu.findItem(R.id.web_page_menu_refresh);
        assertEquals("刷新", refresh.getTitle().toString());
        // The reload count is read first, so the check is relative to any reloads made during
        // setup.
        int reloads = shadowOf(raw).getReloadInvocations();
        assertTrue(page.onOptionsItemSelected(refresh));
        assertEquals(reloads + 1, shadowOf(raw).getReloadInvocations());
    }
}
