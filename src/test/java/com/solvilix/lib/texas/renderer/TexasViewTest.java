/*
 * Opens an article in the reading screen, finds its laid-out paragraph in the TexasView tree, and
 * re-runs the line breaker on it at other widths. Lines are read back as one string, with each
 * line followed by a bar. Both the word check and the line-count check come from that string. The
 * qualifier pins the screen size, so the first layout has a fixed width.
 */
package com.solvilix.lib.texas.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.solvilix.codetime.home.reading.CodetimeReadingActivity;
import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.Paragraph;
import linebreak.ParagraphLineBreaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.emoticon.SegmentList;
import testing.ApiFixture;
import testing.ReadingFixture;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TexasViewTest {

    /**
     * Depth-first search that returns the first shown TexasView, or null when there is none, as
     * before the reading screen has inflated it.
     */
    private static TexasView find(View v) {
        if (v instanceof TexasView && v.isShown()) return (TexasView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TexasView t = find(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Returns the first paragraph whose layout has at least one line and whose text starts with
     * the prefix; a null view or document gives null, so the wait below can poll before anything
     * is laid out.
     */
    private static Paragraph paragraph(TexasView view, String start) {
        SegmentList doc = view == null ? null : view.getDocument();
        for (int i = 0; doc != null && i < doc.size(); i++) {
            Object s = doc.get(i);
            if (s instanceof Paragraph && ((Paragraph) s).getLayout() != null
                    && ((Paragraph) s).getLayout().getItemCount() > 0
                    && lines((Paragraph) s).startsWith(start)) {
                return (Paragraph) s;
            }
        }
        return null;
    }

    /**
     * Every line is followed by a bar, so "ab cd" on two lines gives "ab|cd|" and on one line
     * gives "ab cd|".
     */
    private static String lines(Paragraph p) {
        StringBuilder b = new StringBuilder();
        for (int j = 0; j < p.getLayout().getItemCount(); j++) {
            b.append(p.getLayout().getItem(j)).append('|');
        }
        return b.toString();
    }

    @Test
    /** The reading screen lays the article out; the breaker breaks at glue for a width. */
    public void articleParagraphsAreBrokenIntoLinesForTheWidth() {
        CodetimeReadingActivity reader = ReadingFixture.startArticleAsReader("a1p2").get();
        View decor = reader.getWindow().getDecorView();
        ApiFixture.waitFor(() -> paragraph(find(decor), "Old Tom") != null);
        Paragraph p = paragraph(find(decor), "Old Tom");
        String text = "Old Tom had kept the lighthouse for forty years. Every night he climbed the narrow stairs and lit the great lamp.";
        // split drops the empty piece after the last bar, so the array has one entry per line.
        String[] screen = lines(p).split("\\|");
        // Joining with single spaces must rebuild the text, so breaks fall only at the spaces
        // between words and consume them.
        assertEquals(text, String.join(" ", screen));
        assertTrue(screen.length > 1);

        // The breaker rewrites p's layout in place, so lines(p) now reads the narrow result.
        new ParagraphLineBreaker().doBreak(p, BreakStrategy.SIMPLE, 300);
        String[] narrow = lines(p).split("\\|");
        assertEquals(text, String.join(" ", narrow));
        assertTrue(narrow.length > screen.length);
        assertEquals("Old Tom", narrow[0]);

        new ParagraphLineBreaker().doBreak(p, BreakStrategy.SIMPLE, 3000);
        // At this width the whole text fits on one line, hence the single trailing bar.
        assertEquals(text + "|", lines(p));
    }
}
