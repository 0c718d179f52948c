/*
 * Checks that booting the analytics and web modules selects the system WebView engine and sets a
 * screen_width cookie in dp. A web page then reports console errors as analytics events: the first
 * error arrives as a load error naming the page URL. When the page finishes, a blank-page event
 * carries the engine type and the later error message. eventsSince keeps only named events
 * recorded after a given index, so earlier events do not count.
 */
package com.solvilix.codetime.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.lib.webview.BayWebView;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sensors.SensorsInitializer;
import sysweb.SysWebEngine;
import webmanager.WebViewManager;

@RunWith(RobolectricTestRunner.class)
public class WebModuleInitializerTest {

    /**
     * Events are matched on the name followed by a space. A name that merely starts with the same
     * text is not counted.
     */
    private static List<String> eventsSince(int from, String name) {
        List<String> events = SensorsDataAPI.sharedInstance().getEvents();
        List<String> named = new ArrayList<>();
        for (String event : events.subList(from, events.size())) {
            if (event.startsWith(name + " ")) {
                named.add(event);
            }
        }
        return named;
    }

    @Test
    public void bootPicksTheSystemEngineAndReportsLoadErrorsAndBlankPages() {
        Application app = RuntimeEnvironment.getApplication();
        BootLoader bootLoader = BootLoader.getInstance();
        bootLoader.registerModule(new SensorsInitializer("stable64", "https://sa.example/sa?project=codeTime", "codetime"));
        bootLoader.registerModule(new WebModuleInitializer());
        // The sensors module is registered before the web module. Both are initialized, and only
        // then is privacy accepted.
        bootLoader.initModules(app);
        bootLoader.onPrivacyAccepted(app);

        assertTrue(WebViewManager.getInstance().getEngine() instanceof SysWebEngine);
        // Width in dp is pixels divided by density, truncated by the int cast. For example, 1080
        // px at density 2.75 gives 392.
        int widthDp = (int) (app.getResources().getDisplayMetrics().widthPixels / app.getResources().getDisplayMetrics().density);
        String cookie = CookieManager.getInstance().getCookie("https://web.vendor.example/codetime");
        assertTrue(cookie, cookie.contains("screen_width=" + widthDp));

        String url = "https://web.vendor.example/codetime/lesson/3";
        Activity page = Robolectric.buildActivity(SolvilixWebPageActivity.class,
                new WebPageBuilder(app).url(url).build()).setup().get();
        WebView raw = (WebView) ((BayWebView) page.findViewById(R.id.web_page_web_view)).getRawWebView();
        // Events recorded before this point, such as any from boot, are skipped by eventsSince.
        int from = SensorsDataAPI.sharedInstance().getEvents().size();
        shadowOf(raw).getWebViewClient().onPageStarted(raw, url, null);
        // Two error-level messages and one log-level message follow the page start. Only the first
        // error becomes a load error, so exactly one is expected.
        shadowOf(raw).getWebChromeClient().onConsoleMessage(new ConsoleMessage("TypeError: x is undefined",
                "https://web.vendor.example/app.js", 12, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(raw).getWebChromeClient().onConsoleMessage(new ConsoleMessage("TypeError: Failed to fetch",
                "https://web.vendor.example/app.js", 40, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(raw).getWebChromeClient().onConsoleMessage(new ConsoleMessage("loaded",
                "https://web.vendor.example/app.js", 50, ConsoleMessage.MessageLevel.LOG));

        List<String> loadErrors = eventsSince(from, "arch-webview_load_error");
        assertEquals(loadErrors.toString(), 1, loadErrors.size());
        assertTrue(loadErrors.get(0), loadErrors.get(0).contains("TypeError: x is undefined"));
        assertTrue(loadErrors.get(0).contains(url));

        // Finishing the page produces exactly one blank-page event. Its consoleMsg is the later
        // "Failed to fetch" error, not the first one.
        shadowOf(raw).getWebViewClient().onPageFinished(raw, url);
        List<String> blanks = eventsSince(from, "arch-webview_blank");
        assertEquals(blanks.toString(), 1, blanks.size());
        assertTrue(blanks.get(0), blanks.get(0).contains("\"webview_type\":\"sys\""));
        assertTrue(blanks.get(0).contains("\"consoleMsg\":\"TypeError: Failed to fetch\""));
    }
}
