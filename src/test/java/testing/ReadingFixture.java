package testing;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.reading.bilingual.SmartTranslateWidget;
import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.biz.reading.book.article.DictArticleActivity;
import com.solvilix.biz.reading.model.api.MarkSentencePos;
import com.solvilix.biz.reading.model.api.MarkSentenceReq;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import com.solvilix.lib.texas.renderer.SelectionFilter;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.reading.view.HighlightedSentence;
import paragraph.ParagraphList;

/**
 * The reading screen as a signed-in reader opens it from the home page's link to article a1, and
 * what the tests read of it.
 */
public final class ReadingFixture {

    public static CodetimeReadingActivity openArticleAsReader() {
        return openArticleAsReader("a1p1");
    }

    /** Opens article a1 at the given paragraph as the reader, once its reading mode shows. */
    public static CodetimeReadingActivity openArticleAsReader(String paragraphId) {
        CodetimeReadingActivity reading = startArticleAsReader(paragraphId).get();
        View decor = reading.getWindow().getDecorView();
        ApiFixture.waitFor(() -> texts(decor).contains("阅读模式"));
        return reading;
    }

    /** Signs the reader in and starts the reading screen on article a1 at the given paragraph, without waiting. */
    public static ActivityController<CodetimeReadingActivity> startArticleAsReader(String paragraphId) {
        signInAsReader();
        return Robolectric.buildActivity(CodetimeReadingActivity.class,
                CodetimeReadingActivity.newParagraphIntent(RuntimeEnvironment.getApplication(), "a1", paragraphId)).setup();
    }

    /** Signs the reader in and fetches the user, as the app has before the reading screen opens. */
    public static void signInAsReader() {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        new AccountServiceImpl(null).fetchUserDetail(RuntimeEnvironment.getApplication()).toBlocking().single();
    }

    /** The mark the reader makes from "night" in a1p1s2 to the end of a1p2s1. */
    public static MarkSentenceReq markRequest() {
        MarkSentenceReq req = new MarkSentenceReq();
        req.start = new MarkSentencePos();
        req.start.sentenceId = "a1p1s2";
        req.start.position = 6;
        req.end = new MarkSentencePos();
        req.end.sentenceId = "a1p2s1";
        req.end.position = -1;
        req.sentenceIds = Arrays.asList("a1p1s2", "a1p2s1");
        req.sourceContent = "night he climbed";
        return req;
    }

    /** The view that DictArticleActivity creates (DictArticleViewImpl). */
    public static Object articleView(CodetimeReadingActivity reading) throws Exception {
        return field(reading, DictArticleActivity.class, "view");
    }

    /** The reading body (the ArticlePeruseController of the article view). */
    public static ArticlePeruseController body(CodetimeReadingActivity reading) throws Exception {
        Object view = articleView(reading);
        return (ArticlePeruseController) field(view, view.getClass(), "articleView");
    }

    /** The listener the reading body reports taps to (word and note-flag taps go through it). */
    public static ArticlePeruseController.ArticlePeruseListener bodyListener(CodetimeReadingActivity reading) throws Exception {
        return (ArticlePeruseController.ArticlePeruseListener) field(body(reading), ArticlePeruseController.class, "listener");
    }

    /** The sentence popup (SmartTranslateWidget) of the article view. */
    public static SmartTranslateWidget sentencePopup(CodetimeReadingActivity reading) throws Exception {
        Object view = articleView(reading);
        return (SmartTranslateWidget) field(view, view.getClass(), "smartTranslateWidget");
    }

    /**
     * Reports a tap on a word of a1p1s1 ("Old Tom had kept the lighthouse for forty years.") as the
     * article does, with the given word in place of "lighthouse".
     */
    public static void tapWord(CodetimeReadingActivity reading, String word) throws Exception {
        bodyListener(reading).onSentenceClicked("a1p1", "a1p1s1", "Old Tom had kept the " + word + " for forty years.",
                17, 17 + word.length(), word, null);
    }

    /** Taps, as a finger would, the underlined word of the paragraph that the reading body tags with this text. */
    public static void tapAnnotatedWord(CodetimeReadingActivity reader, String paragraphId, String text) throws Exception {
        TexasView texas = (TexasView) field(body(reader), ArticlePeruseController.class, "texasView");
        ApiFixture.waitFor(() -> paragraphView(texas, paragraphId) != null);
        ParagraphList word = texas.findSelection(new SelectionFilter() {
            @Override
            public boolean acceptSpan(Object span) {
                return span instanceof HighlightedSentence && text.equals(((HighlightedSentence) span).noteText);
            }

            @Override
            public boolean acceptSegment(Object tag) {
                return paragraphId.equals(tag);
            }
        });
        texas.clearSelection();
        RectF box = word.get(0).getBounds();
        int[] at = new int[2];
        paragraphView(texas, paragraphId).getLocationInWindow(at);
        View decor = reader.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + box.centerX(), at[1] + box.centerY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + box.centerX(), at[1] + box.centerY(), 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Long-presses down the article's text, once its layout has settled, until a sentence is hit and the popup shows. */
    public static void longPressSentence(View decor, SmartTranslateWidget popup) {
        longPressSentence(decor, popup, 150);
    }

    /** As {@link #longPressSentence(View, SmartTranslateWidget)}, from the given height in the window down. */
    public static void longPressSentence(View decor, SmartTranslateWidget popup, int fromY) {
        ApiFixture.waitFor(() -> settled(decor));
        for (int y = fromY; y < 1200 && !popup.isShowing(); y += 60) {
            long t = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
            ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
            decor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 150, y, 0));
            ShadowLooper.idleMainLooper();
        }
    }

    /** Whether the article's layout stops changing (its first image or audio pieces may still arrive). */
    private static boolean settled(View decor) {
        String before = texts(decor).toString();
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        return before.equals(texts(decor).toString());
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The paragraph view under v that shows the paragraph with this tag (its id), or null. */
    public static View paragraphView(View v, String tag) {
        if (v instanceof ParagraphHost && ((ParagraphHost) v).getParagraph() != null
                && tag.equals(((ParagraphHost) v).getParagraph().getTag())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = paragraphView(((ViewGroup) v).getChildAt(i), tag);
            if (found != null) return found;
        }
        return null;
    }

    public static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
