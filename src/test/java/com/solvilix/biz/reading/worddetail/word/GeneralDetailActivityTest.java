/*
 * Checks that the word detail screen fills its views from the stub server, whether it is opened by
 * the word's text or by its id. Each check reads a text dump of the whole view tree, and
 * ApiFixture.waitFor polls until the asynchronous server answer has been bound to the views.
 */
package com.solvilix.biz.reading.worddetail.word;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class GeneralDetailActivityTest {

    /**
     * Walks the view tree depth first and appends the text of each visible TextView, one per line.
     * Visibility is tested only on TextViews, so the text views inside a hidden ViewGroup are
     * still walked and counted.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void theWordPageIsFilledFromTheServerByTextAndById() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");

        // Opens by word text, with the other two arguments null; the cast on the null list picks
        // this createIntent overload over the one taking an id.
        GeneralDetailActivity byText = Robolectric.buildActivity(GeneralDetailActivity.class,
                GeneralDetailActivity.createIntent(app, "Lighthouses", null, (ArrayList<String>) null))
                .setup().get();
        View root = byText.getWindow().getDecorView();
        // The gloss is awaited first because the page is filled asynchronously; the later
        // assertions pass the full dump as their message, so a failure shows everything that was
        // on screen.
        ApiFixture.waitFor(() -> texts(root).contains("灯塔"));
        String shown = texts(root);
        assertTrue(shown, shown.contains("lighthouse"));
        assertTrue(shown, shown.contains("ˈlaɪthaʊs"));
        assertTrue(shown, shown.contains("a tower with a bright light that guides ships at sea"));

        // Opens by id alone; the page must come up with the same gloss.
        GeneralDetailActivity byId = Robolectric.buildActivity(GeneralDetailActivity.class,
                GeneralDetailActivity.createIntent(app, null, (ArrayList<String>) null, "w-lighthouse"))
                .setup().get();
        View root2 = byId.getWindow().getDecorView();
        ApiFixture.waitFor(() -> texts(root2).contains("灯塔"));
    }
}
