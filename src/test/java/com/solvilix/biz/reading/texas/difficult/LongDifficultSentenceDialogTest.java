/*
 * Drives the long-sentence dialog and its sentence view with hand-made touches. Each test signs
 * in, fetches the article's first long sentence through ReadingService and shows
 * LongDifficultSentenceDialog for it. The laidOut helper measures, lays out and draws the sentence
 * view at a chosen width, and taps are only sent to a view that has just been through it. The
 * first test covers delimiter taps and the answer toggle; the second covers the trial cut for
 * non-members.
 */
package com.solvilix.biz.reading.texas.difficult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LongDifficultSentenceDialogTest {

    /**
     * Width is exact and height unspecified, so the view reports its full wrapped height. Drawing
     * onto a bitmap of that size runs its drawing as on screen. The view is looked up by id each
     * time, and the laid-out view is returned.
     */
    private static BayLongDifficultSentenceView laidOut(LongDifficultSentenceDialog dialog, int width) {
        BayLongDifficultSentenceView view = dialog.findViewById(R.id.long_difficult_sentence_view);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(width, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * A down and an up at one point, 50 ms apart, sent straight to the view rather than through
     * the window; both events share the start time t.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapsPlaceAndRemoveDelimitersAndTheAnswerShowsTheNotes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiFixture.signIn(activity, "reader", "reader-pass");
        // The article's long sentences as the reading body gets them; a member opens the panel.
        LongDifficultSentenceItemBean sentence = ReadingService.getInstance(activity)
                .fetchLongDifficultSentences("a1", true).toBlocking().single().objects.get(0);
        // false asks for the member view, so the trial notice must stay gone.
        LongDifficultSentenceDialog dialog = LongDifficultSentenceDialog.show(activity, sentence, false);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_long_difficult_sentence_trial).getVisibility());

        BayLongDifficultSentenceView view = laidOut(dialog, 1080);
        List<String> taps = new ArrayList<>();
        // Each callback records the word's text, with + when a delimiter is added and - when one
        // is removed.
        view.setCusTomeTouchListener((word, added, index) -> taps.add(word.getText() + (added ? "+" : "-")));
        // A quarter of the height at x = 20 lands on the first word of the first line, here
        // Through, so the first tap puts delimiter index 0 there.
        float y = view.getMeasuredHeight() / 4f;
        tap(view, 20, y);
        assertEquals(Collections.singletonList(0), view.getTouchDelimiterIndexs());
        // The view is laid out and drawn again before the second tap, so that tap meets the state
        // the first one left; tapping the same point removes index 0 and leaves an empty list.
        view = laidOut(dialog, 1080);
        tap(view, 20, y);
        assertEquals(Collections.emptyList(), view.getTouchDelimiterIndexs());
        assertEquals("[Through+, Through-]", taps.toString());

        TextView answer = dialog.findViewById(R.id.tv_long_difficult_sentence_answer);
        // Height in plain mode, kept to compare against answer mode.
        int plain = view.getMeasuredHeight();
        // The answer button toggles. The first tap enters answer mode with the hide label and a
        // taller view; the second returns to the show label.
        answer.performClick();
        assertTrue(view.isAnswerMode());
        assertEquals("隐藏答案", answer.getText().toString());
        assertTrue(laidOut(dialog, 1080).getMeasuredHeight() > plain);
        answer.performClick();
        assertFalse(view.isAnswerMode());
        assertEquals("查看答案", answer.getText().toString());
    }

    @Test
    public void aNonMemberSeesTheTrialCut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiFixture.signIn(activity, "reader", "reader-pass");
        LongDifficultSentenceItemBean sentence = ReadingService.getInstance(activity)
                .fetchLongDifficultSentences("a1", true).toBlocking().single().objects.get(0);
        // A narrow width of 100 makes the sentence wrap over many lines, so the trial cut gives a
        // clearly smaller height than the full view.
        int full = laidOut(LongDifficultSentenceDialog.show(activity, sentence, false), 100).getMeasuredHeight();

        LongDifficultSentenceDialog trial = LongDifficultSentenceDialog.show(activity, sentence, true);
        assertEquals(View.VISIBLE, trial.findViewById(R.id.tv_long_difficult_sentence_trial).getVisibility());
        BayLongDifficultSentenceView view = laidOut(trial, 100);
        int cut = view.getMeasuredHeight();
        assertTrue(cut + " < " + full, cut < full);
        // A word on the last line that the cut leaves visible still takes a delimiter.
        tap(view, 20, cut - 8f);
        assertEquals(1, view.getTouchDelimiterIndexs().size());
    }
}
