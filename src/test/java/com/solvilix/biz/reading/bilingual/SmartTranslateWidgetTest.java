package com.solvilix.biz.reading.bilingual;

import static org.junit.Assert.*;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.texts;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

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

    /** The article's layout stops changing (its first image or audio pieces may still arrive). */
    static boolean settled(View decor) {
        String before = texts(decor).toString();
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        return before.equals(texts(decor).toString());
    }

    /** Job 1 (+4): a long press on a sentence shows its translation from the stand-in, with the trial label for a non-member; underlining it is seen by the next read. */
    @Test
    public void longPressedSentenceShowsTranslationAndUnderlineIsSaved() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        Object dav = articleView(r);
        SmartTranslateWidget popup = (SmartTranslateWidget) field(dav, dav.getClass(), "smartTranslateWidget");
        int marksBefore = ReadingService.getInstance(r).fetchMarkedSentences("a1").toBlocking().single().size();

        ApiFixture.waitFor(() -> settled(decor));
        // long-press down the text until a sentence is hit
        for (int y = 150; y < 1200 && !popup.isShowing(); y += 60) {
            long t = SystemClock.uptimeMillis();
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
            ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
            decor.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 150, y, 0));
            ShadowLooper.idleMainLooper();
        }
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
}
