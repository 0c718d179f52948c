package com.solvilix.biz.reading.book.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.ReadingFixture.body;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.paragraphView;
import static testing.ReadingFixture.sentencePopup;
import static testing.ReadingFixture.texts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.solvilix.biz.reading.bilingual.SmartTranslateWidget;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;
import com.solvilix.lib.texas.renderer.TexasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import testing.ApiFixture;

/** Hot marks as the reading screen's body (ArticlePeruseController) draws them and takes taps on them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HotMarkedDecoratorTest {

    private static final int GRAY_DOT = 0xFFB3B3B3;
    private static final int LIGHT_DOT = 0xFFA5D46A;

    static Bitmap screenshot(View v) {
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        return shot;
    }

    /** Centre (in the window) of the pixels of this colour at the line ends of a paragraph, or null. */
    static Point dotAtLineEnd(View paragraph, int color) {
        Bitmap shot = screenshot(paragraph);
        int[] at = new int[2];
        paragraph.getLocationInWindow(at);
        long sx = 0, sy = 0, n = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = shot.getWidth() - 60; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == color) { sx += x; sy += y; n++; }
            }
        }
        return n < 100 ? null : new Point(at[0] + (int) (sx / n), at[1] + (int) (sy / n));
    }

    static void tap(View decor, float x, float y) {
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The stand-in's popular sentence a1p1s1 gets a gray dot at its line end; a tap just off
     * the dot (inside the hit margin) selects the sentence, shows its popup with the hot mark's
     * count and lights the dot; a tap beyond the margin does nothing.
     */
    @Test
    public void hotSentenceDotAtLineEndTapSelectsSentenceAndShowsItsCount() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        ArticlePeruseController body = body(r);
        SmartTranslateWidget popup = sentencePopup(r);
        TexasView texas = (TexasView) field(body, ArticlePeruseController.class, "texasView");
        ApiFixture.waitFor(() -> paragraphView(texas, "a1p1") != null && dotAtLineEnd(paragraphView(texas, "a1p1"), GRAY_DOT) != null);
        View p1 = paragraphView(texas, "a1p1");
        Point dot = dotAtLineEnd(p1, GRAY_DOT);
        int icon = r.getResources().getDimensionPixelSize(res.DimenRes.width15);

        tap(decor, dot.x, dot.y + icon / 2f + 15);   // below the dot, beyond its 10 px margin
        assertFalse(popup.isShowing());

        tap(decor, dot.x - icon / 2f - 5, dot.y);    // left of the dot, inside its margin
        ApiFixture.waitFor(() -> texts(decor).contains("老汤姆看守这座灯塔已有四十年。"));
        assertTrue(popup.isShowing());
        assertTrue(texts(decor).contains("12人已划线"));
        assertEquals(Collections.singleton("a1p1s1"), body.collectSentenceIds(body.getSelection()));
        assertEquals(dot, dotAtLineEnd(p1, LIGHT_DOT));
        assertEquals(null, dotAtLineEnd(p1, GRAY_DOT));
    }
}
