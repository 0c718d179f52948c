/*
 * Checks that closing the landing web page, by back or by its own close, ends in finish, which
 * starts home with the "home_normal" action.
 */
package com.solvilix.codetime.biz.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.codetime.home.thiz.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LandPageActivityTest {

    @Test
    public void finishingTheLandingPageOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // The web page builder's intent keeps its url extra but is retargeted to LandPageActivity
        // with setClass.
        Intent intent = new WebPageBuilder(app).url("https://web.app.example/codetime/app/land").build()
                .setClass(app, LandPageActivity.class);
        LandPageActivity page = Robolectric.buildActivity(LandPageActivity.class, intent).setup().get();

        // Back and the page's close both end in finish (Robolectric's back press skips the override).
        page.finish();

        // finish() is what starts home, so home is the next started activity.
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home_normal", home.getAction());
        assertTrue(page.isFinishing());
    }
}
