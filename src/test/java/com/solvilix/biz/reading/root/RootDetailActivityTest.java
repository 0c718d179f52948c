/*
 * Follows a word root from the reading screen to its detail page, and on to a word's detail page.
 * The test grants the roots applet through AppletStatusStore, taps an annotated word, expands its
 * panel and taps the root. It then builds RootDetailActivity from the intent the reading activity
 * started, and checks both its list and the intent a word tap starts. The recursive find helper
 * locates views by exact text and records every text it passes, so a failed assertion prints what
 * was on screen.
 */
package com.solvilix.biz.reading.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.worddetail.word.GeneralDetailActivity;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import androidx.appcompat.widget.Toolbar;

import java.util.Collections;

import app.applet.AppletStatusStore;

import testing.ApiFixture;
import testing.ReadingFixture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RootDetailActivityTest {

    /**
     * Depth-first search that returns the first match in child order, or null when nothing
     * matches. Every TextView visited is appended to seen, one per line, so the builder doubles as
     * a dump for failure messages.
     */
    private static TextView find(View v, String text, StringBuilder seen) {
        if (v instanceof TextView) {
            seen.append(((TextView) v).getText()).append('\n');
            // contentEquals compares the text's characters, so styled text with the same
            // characters still matches.
            if (text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text, seen);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The root "light" tapped in the expanded word panel of "lighthouse" opens this page, which lists the word with one pair of slashes round its phonetic. */
    @Test
    public void theRootPageListsTheWordAndATapOpensItsDetailPage() throws Exception {
        CodetimeReadingActivity reader = ReadingFixture.openArticleAsReader();
        View decor = reader.getWindow().getDecorView();
        // Roots are a paid applet: the reader is given it here, as the server reports it after a purchase.
        UserApplet roots = new UserApplet();
        roots.codeName = AppletStatusStore.APPLET_CODE_ROOTS;
        roots.status = "IN_USE";
        UserAppletList applets = new UserAppletList();
        applets.objects = Collections.singletonList(roots);
        AppletStatusStore.updateAppletStatuses(reader, applets);
        ReadingFixture.tapAnnotatedWord(reader, "a1p1", "lighthouse");
        // The panel is ready once the gloss 灯塔 appears; the drag handle then expands it until the
        // root text shows.
        ApiFixture.waitFor(() -> ReadingFixture.texts(decor).contains("灯塔"));
        decor.findViewById(R.id.iv_drag).performClick();
        ApiFixture.waitFor(() -> ReadingFixture.texts(decor).contains("light"));
        // find returns null when the text is absent, but the wait above has already seen "light"
        // among the view texts.
        find(decor, "light", new StringBuilder()).performClick();

        // The intent the reading screen started is fed to a real build of RootDetailActivity, so
        // the page gets the same extras the reading screen sent.
        RootDetailActivity activity = Robolectric.buildActivity(RootDetailActivity.class,
                Shadows.shadowOf(reader).getNextStartedActivity()).setup().get();
        assertEquals("light", ((Toolbar) activity.findViewById(R.id.toolbar_shadow)).getTitle().toString());
        View list = activity.findViewById(R.id.rv_root_detail);
        // A RecyclerView that has not been laid out has no child rows, so the list is measured and
        // laid out at 1080 by 1920 by hand before searching.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder seen = new StringBuilder();
        // One seen builder collects texts across all three searches, so each failure message shows
        // everything scanned so far.
        TextView word = find(list, "lighthouse", seen);
        assertTrue(seen.toString(), word != null);
        // The phonetic must appear as one text with exactly one slash on each side.
        assertTrue(seen.toString(), find(list, "/ˈlaɪthaʊs/", seen) != null);
        assertTrue(seen.toString(), find(list, "Old Tom had kept the lighthouse for forty years.", seen) != null);

        // Tapping the word starts GeneralDetailActivity with the word under extra_key_word.
        word.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lighthouse", next.getStringExtra("extra_key_word"));
    }
}
