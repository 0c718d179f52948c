package com.solvilix.codetime.home.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.webview.BayWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;
import webcontext.WebContext;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CodetimeReadingActivityTest {

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Job 1, 3, 4: the home page's reading link opens the reader on the article; back closes it. */
    @Test
    public void readingLinkOpensArticleAndBackCloses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApiFixture.signIn(home, "reader", "reader-pass");
        ServiceLocator.getInstance().getService(AccountService.class).fetchUserDetail(home)
                .toBlocking().single();
        DefaultWebViewListener page = new DefaultWebViewListener(new WebContext(home));
        page.onCreate(new BayWebView(home), null);

        assertTrue(page.handleUrl("solvilix.native.app://codetime/reading?article_id=a1&para_id=a1p2"));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CodetimeReadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("extra_article_id"));
        assertEquals("a1p2", started.getStringExtra("extra_paragraph_id"));

        CodetimeReadingActivity reader = Robolectric.buildActivity(CodetimeReadingActivity.class, started)
                .setup().get();
        View decor = reader.getWindow().getDecorView();
        ApiFixture.waitFor(() -> texts(decor).contains("阅读模式"));
        assertFalse(reader.isFinishing());

        for (int i = 0; i < 5 && !reader.isFinishing(); i++) {
            reader.onBackPressed();
        }
        assertTrue(reader.isFinishing());
    }

    /** Job 1: a link without an article id toasts and finishes. */
    @Test
    public void noArticleIdToastsAndFinishes() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApiFixture.signIn(home, "reader", "reader-pass");
        Intent intent = CodetimeReadingActivity.newParagraphIntent(home, "", "");
        CodetimeReadingActivity reader = Robolectric.buildActivity(CodetimeReadingActivity.class, intent)
                .setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertTrue(reader.isFinishing());
    }
}
