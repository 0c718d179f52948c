/*
 * Robolectric tests that drive the reading screen's sentence popup end to end. Each test opens
 * article a1 as a reader, long-presses a sentence and then waits with ApiFixture.waitFor for the
 * asynchronous results. It then checks the translation text, where the bubble sits and how it
 * looks, how it drags, and how underlines and stickers are saved through ReadingService. The
 * helper assertBesideSentence checks the bubble's position for the placement test. The helper
 * touch builds each gesture one event at a time and runs the main looper after every event, so the
 * assertions see the popup's updated state.
 */
package com.solvilix.biz.reading.bilingual;

import static org.junit.Assert.*;
import static testing.ReadingFixture.body;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.longPressSentence;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.sentencePopup;
import static testing.ReadingFixture.texts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.biz.reading.cview.BubbleLayout;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;
import com.solvilix.lib.texas.renderer.TexasView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import paragraph.ParagraphList;
import testing.ApiFixture;

/** The sentence popup as the reading screen (DictArticleViewImpl) shows it when the article reports a selected sentence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SmartTranslateWidgetTest {

    /** A long press on a sentence shows its translation from the stand-in, with the trial label for a non-member; underlining it is seen by the next read. */
    @Test
    public void longPressedSentenceShowsTranslationAndUnderlineIsSaved() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        SmartTranslateWidget popup = sentencePopup(r);
        // The mark count is read first, from a blocking read of the marks list, so the final check
        // compares by difference and does not depend on marks left by other tests.
        int marksBefore = ReadingService.getInstance(r).fetchMarkedSentences("a1").toBlocking().single().size();

        longPressSentence(decor, popup);
        TextView translation = decor.findViewById(R.id.tv_translate);
        // The translation arrives asynchronously, so the test polls until the text view is no
        // longer empty.
        ApiFixture.waitFor(() -> translation.getText().length() > 0);
        // The failure message is the translation itself. The pattern needs at least one CJK
        // ideograph (U+4E00 to U+9FFF) anywhere in the text.
        assertTrue(translation.getText().toString(), translation.getText().toString().matches(".*[\\u4e00-\\u9fff].*"));
        assertTrue(popup.isShowing());
        assertTrue(texts(decor).contains("试用"));

        View underline = decor.findViewById(R.id.tv_highlight);
        underline.performClick();
        // Waiting for the button's label to switch ensures the save has finished before the marks
        // are read again.
        ApiFixture.waitFor(() -> "取消划线".equals(((TextView) underline).getText().toString()));
        List<MarkedSentence> marks = ReadingService.getInstance(r).fetchMarkedSentences("a1").toBlocking().single();
        // Exactly one new mark must exist after a single underline.
        assertEquals(marksBefore + 1, marks.size());
    }

    /**
     * The bubble wraps its content and sits by the pressed sentence, below one at the top of the
     * text and above a lower one, with its buttons and translation whole on the screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bubbleWrapsItsContentBesideThePressedSentence() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        SmartTranslateWidget popup = sentencePopup(r);
        longPressSentence(decor, popup);
        // The default press lands on a sentence near the top of the text, so the bubble is
        // expected below it.
        assertBesideSentence(r, true);

        popup.dismiss();
        // Idling the main looper lets the dismissal finish before the same popup is pressed again.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The variant taking 780 presses a sentence lower on the screen, so this time the bubble
        // must sit above it.
        longPressSentence(decor, popup, 780);
        assertBesideSentence(r, false);
    }

    private static void assertBesideSentence(CodetimeReadingActivity r, boolean below) throws Exception {
        View decor = r.getWindow().getDecorView();
        TextView translation = decor.findViewById(R.id.tv_translate);
        ApiFixture.waitFor(() -> translation.getText().length() > 0);
        // Idling again lets any layout that follows the translation's arrival run before anything
        // is measured.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View bubble = decor.findViewById(R.id.layout_translate);
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        // The TexasView is read from the controller's private field, so the selection's bounds can
        // be compared with the bubble's position.
        TexasView texas = (TexasView) field(body(r), ArticlePeruseController.class, "texasView");
        ParagraphList.Point sentence = texas.getSelection().getBounds();
        // Wrapping its content keeps the bubble short. With a 1920 px decor, for example, its
        // height must stay under 640 px.
        assertTrue(bubble.getHeight() < decor.getHeight() / 3);
        assertTrue(at[1] >= 0 && at[1] + bubble.getHeight() <= decor.getHeight());
        // For below, the bubble's top must be at or under the sentence's bottom. For above, the
        // bubble's bottom must be at or over the sentence's top.
        assertTrue(below ? at[1] >= sentence.bottom : at[1] + bubble.getHeight() <= sentence.top);
        for (int id : new int[] {R.id.tv_copy, R.id.tv_highlight, R.id.tv_translate_btn, R.id.tv_translate}) {
            View part = decor.findViewById(id);
            int[] p = new int[2];
            part.getLocationInWindow(p);
            // Only the vertical span is checked. Each part must be visible, have a nonzero height
            // and lie between the bubble's top and bottom.
            assertTrue(part.isShown() && part.getHeight() > 0 && p[1] >= at[1] && p[1] + part.getHeight() <= at[1] + bubble.getHeight());
        }
        // nothing is drawn over the bubble: the corner of its tallest button shows the bubble's colour
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The decor is drawn from its own origin, so bitmap coordinates match window coordinates
        // in the pixel check below.
        decor.draw(new Canvas(shot));
        int[] button = new int[2];
        decor.findViewById(R.id.tv_highlight).getLocationInWindow(button);
        // The sampled pixel sits 3 px right of and 3 px below the underline button's top-left
        // corner.
        assertEquals(((Paint) field(bubble, BubbleLayout.class, "paint")).getColor(), shot.getPixel(button[0] + 3, button[1] + 3));
    }

    /** The bubble follows a drag, stops at the popup's edge and stays where it is let go; a tap beside it closes the popup. */
    @Test
    public void draggedBubbleFollowsFingerStopsAtEdgeAndStaysWhereReleased() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        SmartTranslateWidget popup = sentencePopup(r);
        longPressSentence(decor, popup);
        TextView translation = decor.findViewById(R.id.tv_translate);
        ApiFixture.waitFor(() -> translation.getText().length() > 0);
        View bubble = decor.findViewById(R.id.layout_translate);
        int[] at = new int[2];
        bubble.getLocationInWindow(at);
        float x = at[0] + 10, y = at[1] + bubble.getHeight() - 10;   // the bubble's edge, off its buttons

        // All events share the down time t, so they form one gesture.
        long t = SystemClock.uptimeMillis();
        touch(decor, t, MotionEvent.ACTION_DOWN, x, y);
        // A 5000 px move left carries the bubble past the popup's left edge, and it is clamped to
        // left 0.
        touch(decor, t, MotionEvent.ACTION_MOVE, x - 5000, y);
        assertEquals(0, bubble.getLeft());
        // Left becomes 40, not 0. So after the clamp, the finger's next 40 px to the right move
        // the bubble from the clamped spot rather than from where the drag began.
        touch(decor, t, MotionEvent.ACTION_MOVE, x - 5000 + 40, y);
        assertEquals(40, bubble.getLeft());
        touch(decor, t, MotionEvent.ACTION_UP, x - 5000 + 40, y);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // After the release and 300 ms of idling the bubble is still at 40, so it does not spring
        // back.
        assertEquals(40, bubble.getLeft());
        assertTrue(popup.isShowing());

        int[] box = new int[2];
        ((View) bubble.getParent()).getLocationInWindow(box);
        long t2 = SystemClock.uptimeMillis();
        touch(decor, t2, MotionEvent.ACTION_DOWN, box[0] + 20, y);   // left of the bubble, now 40px in
        touch(decor, t2, MotionEvent.ACTION_UP, box[0] + 20, y);
        assertFalse(popup.isShowing());
    }

    /** Once the sentence is underlined, the sticker list offers the stand-in's stickers; one chosen is saved on the mark. */
    @Test
    public void stickerChosenOnUnderlinedSentenceIsSavedOnItsMark() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        SmartTranslateWidget popup = sentencePopup(r);
        longPressSentence(decor, popup);
        TextView underline = decor.findViewById(R.id.tv_highlight);
        // The sticker list needs a freshly made underline, so any leftover underline is removed
        // first.
        if (!"划线".equals(underline.getText().toString())) {   // left marked by an earlier test: start unmarked
            underline.performClick();
            ApiFixture.waitFor(() -> "划线".equals(underline.getText().toString()));
        }
        underline.performClick();
        ApiFixture.waitFor(() -> "取消划线".equals(underline.getText().toString()));

        RecyclerView stickers = decor.findViewById(R.id.rv_sticker);
        // The list is filled asynchronously after the underline is saved, so the test waits for at
        // least one child.
        ApiFixture.waitFor(() -> stickers.isShown() && stickers.getChildCount() > 0);
        assertEquals(3, stickers.getAdapter().getItemCount());
        // The second sticker (index 1) is expected to be saved with the id st-star. The test polls
        // the server's marks until one of them carries it.
        stickers.getChildAt(1).performClick();
        ApiFixture.waitFor(() -> ReadingService.getInstance(r).fetchMarkedSentences("a1").toBlocking().single()
                .stream().anyMatch(m -> m.sticker != null && "st-star".equals(m.sticker.id)));
        // Once a sticker is chosen, its cancel control becomes visible.
        assertTrue(decor.findViewById(R.id.tv_sticker_cancel).isShown());
    }

    private static void touch(View decor, long downTime, int action, float x, float y) {
        // Each event is stamped with the current time while sharing the gesture's down time, with
        // meta state 0.
        decor.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        // Idling after every event runs the posted layout and listener work, so positions are
        // current before the next assertion.
        ShadowLooper.idleMainLooper();
    }
}
