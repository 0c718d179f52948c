/*
 * Checks the alpha and translation FadePageTransformer sets for pages on either side of the
 * current one and for pages more than one page away.
 */
package app.ui.transform;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FadePageTransformerTest {

    @Test
    public void alphaFollowsThePosition() {
        View page = new View(RuntimeEnvironment.getApplication());
        page.layout(0, 0, 200, 100);
        FadePageTransformer transformer = new FadePageTransformer();

        // Positions beyond one page on either side give alpha 0, and -0.5 stays fully opaque. At
        // 0.5 the page gets alpha 0.85 and, at 200 px wide, a translation of -50 px.
        transformer.transformPage(page, -1.5f);
        assertEquals(0f, page.getAlpha(), 1e-4);
        transformer.transformPage(page, -0.5f);
        assertEquals(1f, page.getAlpha(), 1e-4);
        transformer.transformPage(page, 0.5f);
        assertEquals(0.85f, page.getAlpha(), 1e-4);
        assertEquals(-50f, page.getTranslationX(), 1e-4);
        transformer.transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 1e-4);
    }
}
