/*
 * Renders the reading body for article a1 with native graphics and counts exact pixel colours in
 * paragraph screenshots. The counts check the colours the reading config hands to the text, to the
 * annotated-word underline and to a marked sentence. A mark on the whole sentence a1p2s1 is posted
 * through ReadingService before the screen opens and deleted in the finally block, so later runs
 * start unmarked. After the default colours are checked, a theme is applied through setTheme and
 * the same counts are repeated for the theme's text and mark colours.
 */
package app.reading.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.ReadingFixture.body;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.paragraphView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.biz.reading.model.api.MarkSentencePos;
import com.solvilix.biz.reading.model.api.MarkSentenceReq;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;
import com.solvilix.lib.texas.renderer.TexasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import testing.ApiFixture;
import theme.ArticleTheme;
import theme.ThemeConfig;

/** The reading body's colours as its config (ChapterReadingConfig) gives them to the paint styles and SentenceHighlightRenderer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SentenceHighlightRendererTest {

    /**
     * These are exact ARGB values compared pixel for pixel, so they must match the colour
     * resources named beside them. Blended edge pixels have other values and are not counted.
     */
    private static final int TEXT = 0xFF333333;       // biz_reading_color_article_content
    private static final int ANNOTATED = 0xFF4A90E2;  // biz_reading_color_article_peruse_underline
    private static final int MARKED = 0xFFFFE9C4;     // biz_reading_color_marked_sentence

    /** How many pixels of a screenshot of the view have this colour. */
    static int pixels(View v, int color) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        int[] all = new int[shot.getWidth() * shot.getHeight()];
        shot.getPixels(all, 0, shot.getWidth(), 0, 0, shot.getWidth(), shot.getHeight());
        int n = 0;
        // Only exact matches are counted, so the thresholds in the test are lower bounds on
        // painted area rather than checks with a colour tolerance.
        for (int px : all) if (px == color) n++;
        return n;
    }

    /**
     * Builds a request whose start and end name the same sentence, with the end position set to -1
     * and a one-element sentence list. It then blocks on the post and returns the created mark,
     * whose id is needed to delete it afterwards.
     */
    static MarkedSentence markWholeSentence(Context c, String articleId, String sentenceId) {
        MarkSentenceReq req = new MarkSentenceReq();
        req.start = new MarkSentencePos();
        req.start.sentenceId = sentenceId;
        req.end = new MarkSentencePos();
        req.end.sentenceId = sentenceId;
        req.end.position = -1;
        req.sentenceIds = Collections.singletonList(sentenceId);
        return ReadingService.getInstance(c).postMarkedSentence(articleId, req, true).toBlocking().single();
    }

    /**
     * The body of a1 shows its text, its annotated words
     * (lighthouse, harbor) in the underline colour and the reader's marked sentence a1p2s1 on the
     * marked colour, in its paragraph only; a reading theme recolours the text and the mark.
     */
    @Test
    public void screenshotShowsTextAnnotatedWordsAndMarkInConfigColoursAndThemeRecolours() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        MarkedSentence mark = markWholeSentence(app, "a1", "a1p2s1");   // marked earlier, e.g. on another device
        try {
            CodetimeReadingActivity r = openArticleAsReader();
            ArticlePeruseController body = body(r);
            TexasView texas = (TexasView) field(body, ArticlePeruseController.class, "texasView");
            // Waits until paragraph a1p2 exists and more than 5000 of its pixels carry the mark
            // colour. That shows the mark fetched with the article has been drawn.
            ApiFixture.waitFor(() -> paragraphView(texas, "a1p2") != null && pixels(paragraphView(texas, "a1p2"), MARKED) > 5000);
            View p1 = paragraphView(texas, "a1p1"), p2 = paragraphView(texas, "a1p2");
            assertTrue(pixels(p1, TEXT) > 5000);
            assertTrue(pixels(p1, ANNOTATED) > 1000);
            assertTrue(pixels(p2, ANNOTATED) > 500);
            // The mark stays in its own paragraph: none of a1p1's pixels have the mark colour.
            assertEquals(0, pixels(p1, MARKED));

            ThemeConfig dark = new ThemeConfig("dark");
            dark.textColor = 0xFFCCCCCC;
            dark.backgroundColor = 0xFF222222;
            ArticleTheme article = new ArticleTheme();
            article.markedSentenceColor = 0xFF5A4A2A;
            body.setTheme(dark, null, article);   // as the reading screen applies a loaded theme
            // Waiting for the new text colour in a1p1 ensures the theme has been redrawn before
            // a1p2 is checked. There, the theme's mark colour must replace the config one.
            ApiFixture.waitFor(() -> pixels(paragraphView(texas, "a1p1"), 0xFFCCCCCC) > 5000);
            assertTrue(pixels(paragraphView(texas, "a1p2"), 0xFF5A4A2A) > 5000);
            assertEquals(0, pixels(paragraphView(texas, "a1p2"), MARKED));
        } finally {
            // Deletes the mark by the id returned from the post, even when an assertion failed, so
            // the server does not keep it for other tests.
            ReadingService.getInstance(app).deleteMarkedSentence(mark.id, true).toBlocking().single();
        }
    }
}
