package com.solvilix.biz.reading.book.article;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.texts;

import android.view.View;
import android.widget.EditText;

import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import res.Ids;
import res.R;
import testing.ApiFixture;

/** The in-article search as the reading screen's menu item "search" opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ArticleSearchControllerTest {

    /**
     * "search" in the menu shows the search bar under the menu; a word typed in it letter
     * by letter reaches the word panel once typing pauses.
     */
    @Test
    public void wordEnteredInSearchBarOpensItsWordPanel() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        View bar = r.findViewById(R.id.search_top_bar);
        assertFalse(bar.isShown());

        r.findViewById(Ids.menu_search).performClick();
        assertTrue(bar.isShown());
        EditText input = r.findViewById(R.id.search_input_text);
        assertTrue(input.hasFocus());

        for (char c : "lighthouse".toCharArray()) {
            input.append(String.valueOf(c));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(bar.isShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ApiFixture.waitFor(() -> texts(decor).contains("灯塔"));
        assertTrue(texts(decor).containsAll(List.of("lighthouse", "/ˈlaɪthaʊs/")));
    }
}
