/*
 * Starts ReadingSolvilixWebPageActivity with the intent WebPageBuilder makes, retargeted to this
 * activity class. It checks the URL the web view loads and how the window is set up. Without the
 * isLoadFromTop extra, the status bar keeps a colour and the layout does not go fullscreen. With
 * the extra set to true, the bar is transparent and the decor lays out under it.
 * ApiFixture.server() is called before any intent is built.
 */
package com.solvilix.biz.reading.texas.difficult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import testing.ApiFixture;

/** The reading web page, started with the intent the reading body builds for it (ArticlePeruseController's onOpenWebPage). */
@RunWith(RobolectricTestRunner.class)
public class ReadingSolvilixWebPageActivityTest {

    /**
     * setClass replaces whatever target the builder set, so the builder's extras reach
     * ReadingSolvilixWebPageActivity.
     */
    private static Intent readingWebPage(String url) {
        return new WebPageBuilder(RuntimeEnvironment.getApplication()).url(url)
                .webViewListener(DefaultWebViewListener.class).build()
                .setClass(RuntimeEnvironment.getApplication(), ReadingSolvilixWebPageActivity.class);
    }

    /**
     * Depth-first search under v that returns the first non-null URL a WebView's shadow last
     * loaded, or null when no WebView has loaded anything.
     */
    private static String loadedUrl(View v) {
        if (v instanceof WebView) return Shadows.shadowOf((WebView) v).getLastLoadedUrl();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String url = loadedUrl(((ViewGroup) v).getChildAt(i));
                if (url != null) return url;
            }
        }
        return null;
    }

    /** In the manifest; loaded from the top it lies under a transparent status bar, else it is the app's web-page screen. */
    @Test
    public void loadFromTopLaysThePageUnderATransparentStatusBar() {
        ApiFixture.server();
        String url = "https://web.reading.example/hand_book/a1";
        Intent plain = readingWebPage(url);
        // A non-null resolveActivity for this explicit intent shows the activity is declared in
        // the manifest.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(plain, 0));

        ReadingSolvilixWebPageActivity page = Robolectric.buildActivity(ReadingSolvilixWebPageActivity.class, plain).setup().get();
        assertEquals(url, loadedUrl(page.findViewById(R.id.web_page_web_view)));
        assertFalse(page.isFinishing());
        // A coloured bar and an unset SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN mean the content starts
        // below the status bar.
        assertNotEquals(Color.TRANSPARENT, page.getWindow().getStatusBarColor());
        assertEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // A fresh intent is built rather than reusing plain, so the extra is only on this launch.
        ReadingSolvilixWebPageActivity top = Robolectric.buildActivity(ReadingSolvilixWebPageActivity.class,
                readingWebPage(url).putExtra("isLoadFromTop", true)).setup().get();
        assertEquals(url, loadedUrl(top.findViewById(R.id.web_page_web_view)));
        assertEquals(Color.TRANSPARENT, top.getWindow().getStatusBarColor());
        assertTrue((top.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }
}
