/*
 * Checks what a WgActivity screen sets up at its first resume: a white status bar, and in night
 * mode a translucent black foreground over its content. Night mode is switched through the app's
 * setting, with AppCompat's list of live screens emptied first, and the switch is always turned
 * back off at the end.
 */
package com.solvilix.biz.wg.base.appcomponents.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvilix.biz.common.utils.SettingsUtils;
import com.solvilix.biz.phoneme.lesson.CheckInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class WgActivityTest {

    /**
     * The first child of the decor's root view is the view that carries the night foreground.
     */
    private static View coveredView(WgActivity activity) {
        return ((ViewGroup) activity.getWindow().getDecorView().getRootView()).getChildAt(0);
    }

    /**
     * Switches the app's night mode as its setting does. AppCompat recreates every screen it
     * still knows on a switch; screens that earlier tests in this JVM left resumed (home turns
     * night mode off when it resumes) are forgotten first, so only this test's screens count.
     */
    private static void nightMode(boolean on) {
        try {
            // Reflection reaches AppCompat's private static set of live delegates; a failure is
            // rethrown as AssertionError so the test fails instead of running on with stale
            // screens.
            Field active = AppCompatDelegate.class.getDeclaredField("sActiveDelegates");
            active.setAccessible(true);
            ((Collection<?>) active.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SettingsUtils.setNightMode(on);
        // Idling the main looper runs the recreation work that the switch posts before the next
        // screen is built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWhiteStatusBarAndTheNightCoverAtTheFirstResume() {
        try {
            nightMode(true);
            ActivityController<CheckInActivity> night = Robolectric.buildActivity(CheckInActivity.class).setup();
            assertEquals(Color.WHITE, night.get().getWindow().getStatusBarColor());
            assertTrue(coveredView(night.get()).getForeground() instanceof ColorDrawable);
            // 0x66000000 is black at alpha 0x66, 102 of 255, about 40 percent.
            assertEquals(0x66000000, ((ColorDrawable) coveredView(night.get()).getForeground()).getColor());

            nightMode(false);
            CheckInActivity day = Robolectric.buildActivity(CheckInActivity.class).setup().get();
            assertNull(coveredView(day).getForeground());
        } finally {
            // Runs even if an assertion fails, so later tests in the same JVM start in day mode.
            nightMode(false);
        }
    }
}
