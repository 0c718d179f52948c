package com.solvilix.biz.reading.bilingual;

import static org.junit.Assert.*;
import static testing.ReadingFixture.longPressSentence;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.sentencePopup;
import static testing.ReadingFixture.texts;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.ApiFixture;

/** The sentence popup as the reading screen (DictArticleViewImpl) shows it when the article reports a selected sentence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SmartTranslateWidgetTest {

    /** Job 1 (+4): a long press on a sentence shows its translation from the stand-in, with the trial label for a non-member; underlining it is seen by the next read. */
    @Test
    public void longPressedSentenceShowsTranslationAndUnderlineIsSaved() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        SmartTranslateWidget popup = sentencePopup(r);
        int marksBefore = ReadingService.getInstance(r).fetchMarkedSentences("a1").toBlocking().single().size();

        longPressSentence(decor, popup);
        TextView translation = decor.findViewById(R.id.tv_translate);
        ApiFixture.waitFor(() -> translation.getText().length() > 0);
        assertTrue(translation.getText().toString(), translation.getText().toString().matches(".*[\\u4e00-\\u9fff].*"));
        assertTrue(popup.isShowing());
        assertTrue(texts(decor).contains("试用"));

        View underline = decor.findViewById(R.id.tv_highlight);
        underline.performClick();
        ApiFixture.waitFor(() -> "取消划线".equals(((TextView) underline).getText().toString()));
        List<MarkedSentence> marks = ReadingService.getInstance(r).fetchMarkedSentences("a1").toBlocking().single();
        assertEquals(marksBefore + 1, marks.size());
    }

    /** Job 3: the bubble follows a drag, stops at the popup's edge and stays where it is let go; a tap beside it closes the popup. */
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

        long t = SystemClock.uptimeMillis();
        touch(decor, t, MotionEvent.ACTION_DOWN, x, y);
        touch(decor, t, MotionEvent.ACTION_MOVE, x - 5000, y);
        assertEquals(0, bubble.getLeft());
        touch(decor, t, MotionEvent.ACTION_MOVE, x - 5000 + 40, y);
        assertEquals(40, bubble.getLeft());
        touch(decor, t, MotionEvent.ACTION_UP, x - 5000 + 40, y);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(40, bubble.getLeft());
        assertTrue(popup.isShowing());

        int[] box = new int[2];
        ((View) bubble.getParent()).getLocationInWindow(box);
        long t2 = SystemClock.uptimeMillis();
        touch(decor, t2, MotionEvent.ACTION_DOWN, box[0] + 20, y);   // left of the bubble, now 40px in
        touch(decor, t2, MotionEvent.ACTION_UP, box[0] + 20, y);
        assertFalse(popup.isShowing());
    }

    /** Job 2: once the sentence is underlined, the sticker list offers the stand-in's stickers; one chosen is saved on the mark. */
    @Test
    public void stickerChosenOnUnderlinedSentenceIsSavedOnItsMark() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        SmartTranslateWidget popup = sentencePopup(r);
        longPressSentence(decor, popup);
        TextView underline = decor.findViewById(R.id.tv_highlight);
        if (!"划线".equals(underline.getText().toString())) {   // left marked by an earlier test: start unmarked
            underline.performClick();
            ApiFixture.waitFor(() -> "划线".equals(underline.getText().toString()));
        }
        underline.performClick();
        ApiFixture.waitFor(() -> "取消划线".equals(underline.getText().toString()));

        RecyclerView stickers = decor.findViewById(R.id.rv_sticker);
        ApiFixture.waitFor(() -> stickers.isShown() && stickers.getChildCount() > 0);
        assertEquals(3, stickers.getAdapter().getItemCount());
        stickers.getChildAt(1).performClick();
        ApiFixture.waitFor(() -> ReadingService.getInstance(r).fetchMarkedSentences("a1").toBlocking().single()
                .stream().anyMatch(m -> m.sticker != null && "st-star".equals(m.sticker.id)));
        assertTrue(decor.findViewById(R.id.tv_sticker_cancel).isShown());
    }

    private static void touch(View decor, long downTime, int action, float x, float y) {
        decor.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
