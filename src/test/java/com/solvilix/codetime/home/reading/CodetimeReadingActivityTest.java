/*
 * Drives the reading screen, CodetimeReadingActivity, under Robolectric with native graphics and a
 * fixed 360x640dp xxhdpi screen. It is opened either from a web page's app link through
 * DefaultWebViewListener.handleUrl or through ReadingFixture. The tests wait for its asynchronous
 * content, then read texts and shown buttons from the decor view. They cover the extras taken from
 * the link, closing by back, the word panel for an annotated word, and the toast-and-finish path
 * with an empty article id. They also cover the next-chapter button on a middle and a last
 * article, and the ParagraphHighlightEvent posted on EventBus when the reader stops.
 */
package com.solvilix.codetime.home.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.ReadingFixture.texts;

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

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import events.ParagraphHighlightEvent;
import testing.ApiFixture;
import testing.ReadingFixture;
import webcontext.WebContext;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CodetimeReadingActivityTest {

    /** The home page's reading link opens the reader on the article; back closes it. */
    @Test
    public void readingLinkOpensArticleAndBackCloses() {
        // A plain Activity hosts the web page listener, so the reader intent it starts can be read
        // from that activity's shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ReadingFixture.signInAsReader();
        DefaultWebViewListener page = new DefaultWebViewListener(new WebContext(home));
        // onCreate with a fresh BayWebView and a null second argument comes before handleUrl, so
        // the listener is set up when the link arrives.
        page.onCreate(new BayWebView(home), null);

        // true means the listener took the link itself; the article_id and para_id query values
        // become the extras checked below.
        assertTrue(page.handleUrl("solvilix.native.app://codetime/reading?article_id=a1&para_id=a1p2"));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CodetimeReadingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("a1", started.getStringExtra("extra_article_id"));
        assertEquals("a1p2", started.getStringExtra("extra_paragraph_id"));

        CodetimeReadingActivity reader = Robolectric.buildActivity(CodetimeReadingActivity.class, started)
                .setup().get();
        View decor = reader.getWindow().getDecorView();
        // The content loads asynchronously; this label in the decor view marks the reader as
        // shown.
        ApiFixture.waitFor(() -> texts(decor).contains("阅读模式"));
        assertFalse(reader.isFinishing());

        // Back is pressed at most five times and stops once the reader is finishing, so the test
        // passes whether one press or several are needed, and fails if five are not enough.
        for (int i = 0; i < 5 && !reader.isFinishing(); i++) {
            reader.onBackPressed();
        }
        assertTrue(reader.isFinishing());
    }

    /** A tap on an underlined (annotated) word of the body opens the word panel on it. */
    @Test
    public void tapOnAnnotatedWordOpensItsWordPanel() throws Exception {
        CodetimeReadingActivity reader = ReadingFixture.openArticleAsReader();
        View decor = reader.getWindow().getDecorView();
        ReadingFixture.tapAnnotatedWord(reader, "a1p1", "lighthouse");
        // Both the word and its translation must appear in the decor view, which shows the panel
        // opened on that word.
        ApiFixture.waitFor(() -> texts(decor).containsAll(List.of("lighthouse", "灯塔")));
    }

    /** A link without an article id toasts and finishes. */
    @Test
    public void noArticleIdToastsAndFinishes() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApiFixture.signIn(home, "reader", "reader-pass");
        // Empty strings for both ids take the path with no article id.
        Intent intent = CodetimeReadingActivity.newParagraphIntent(home, "", "");
        CodetimeReadingActivity reader = Robolectric.buildActivity(CodetimeReadingActivity.class, intent)
                .setup().get();
        // Only that some toast appeared is checked, not its text.
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertTrue(reader.isFinishing());
    }

    private static android.widget.Button button(View v, String text) {
        // Matches only a shown Button whose text equals the given text exactly; hidden buttons are
        // skipped, so a match is on screen.
        if (v instanceof android.widget.Button && v.isShown() && text.equals(((TextView) v).getText().toString())) return (android.widget.Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The footer's "下一章" opens the next article by its id; on the last article it toasts. */
    @Test
    public void nextChapterOpensNextArticleElseToastsLastChapter() {
        CodetimeReadingActivity a1 = ReadingFixture.openArticleAsReader();
        View decor1 = a1.getWindow().getDecorView();
        // The footer button appears only after the content loads, so the click waits for it.
        ApiFixture.waitFor(() -> button(decor1, "下一章") != null);
        button(decor1, "下一章").performClick();
        Intent next = Shadows.shadowOf(a1).getNextStartedActivity();
        assertEquals(CodetimeReadingActivity.class.getName(), next.getComponent().getClassName());
        // The next article is opened by its id alone, passed in the same extra the link path uses.
        assertEquals("a2", next.getStringExtra("extra_article_id"));

        CodetimeReadingActivity a2 = Robolectric.buildActivity(CodetimeReadingActivity.class, next).setup().get();
        View decor2 = a2.getWindow().getDecorView();
        ApiFixture.waitFor(() -> button(decor2, "下一章") != null);
        button(decor2, "下一章").performClick();
        assertEquals("已经是最后一章了", ShadowToast.getTextOfLatestToast());
        // On the last article the click only toasts and starts no activity.
        assertEquals(null, Shadows.shadowOf(a2).getNextStartedActivity());
    }

    public static final class HighlightSink {
        final List<ParagraphHighlightEvent> got = new ArrayList<>();
        /**
         * Records each event in arrival order, so the count check below also catches duplicate
         * posts.
         */
        public void onEventMainThread(ParagraphHighlightEvent e) { got.add(e); }
    }

    /** Leaving the reader posts its position as the highlight event that HomePresenterImpl reads. */
    @Test
    public void stoppingTheReaderPostsItsPositionAsHighlightEvent() {
        ActivityController<CodetimeReadingActivity> c = ReadingFixture.startArticleAsReader("a1p1");
        View decor = c.get().getWindow().getDecorView();
        // Waiting for the footer button ensures the article has loaded before the stop, so there
        // is a position to post.
        ApiFixture.waitFor(() -> button(decor, "完成阅读") != null);
        HighlightSink sink = new HighlightSink();
        // The sink is registered only around pause and stop and removed in finally, so a failure
        // here cannot leave it on the bus for later tests.
        EventBus.register(sink);
        try {
            c.pause().stop();
            // Work the stop posted to the main looper runs here, while the sink is still
            // registered.
            ShadowLooper.idleMainLooper();
        } finally {
            EventBus.unregister(sink);
        }
        // Exactly one event is expected, and its progressValue is the paragraph id the reader was
        // started with.
        assertEquals(1, sink.got.size());
        ParagraphHighlightEvent e = sink.got.get(0);
        assertEquals("b1", e.progressId);
        assertEquals("a1", e.progressType);
        assertEquals("a1p1", e.progressValue);
    }
}
