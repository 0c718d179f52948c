/*
 * Drives the splash screen through a first launch and then a second launch in one test, using a
 * boot module whose callbacks record what they receive. The first launch must show the privacy
 * prompt. Accepting it runs the app callback with the Application, then asks the destination
 * function for Login, and the intent it returns is started before the splash finishes. The second
 * launch relies on the accepted state kept by PrivacyState, so the two halves must run in this
 * order.
 */
package com.solvilix.core.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import privacy.PrivacyState;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksForPrivacyThenSignedOutGoesToLogin() {
        // Clearing every stored cookie leaves the app signed out, which is why Login is the
        // expected destination.
        PersistentCookieStore.getIntance(RuntimeEnvironment.getApplication()).removeAll();
        List<Object> seen = new ArrayList<>();
        // The module is registered on the BootLoader singleton, so it stays in place for both
        // launches below.
        BootLoader.getInstance().registerModule(new SplashConfigBuilder(
                (destination, activity) -> {
                    seen.add(destination);
                    return new Intent("next");
                },
                Collections.emptyList(),
                app -> {
                    seen.add(app);
                    return Unit.INSTANCE;
                },
                activity -> null).build());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper for a second runs the steps queued after the accept; without it
        // seen stays empty.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        assertTrue(PrivacyState.isAccepted(splash));
        // seen holds the app callback's argument first and the destination second, so the app step
        // runs before routing.
        assertTrue(seen.get(0) instanceof Application);
        assertEquals(Destination.Login, seen.get(1));
        assertEquals("next", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());

        // Resetting drops the first launch's dialog, so a null latest dialog really means the
        // second launch showed none.
        ShadowDialog.reset();
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull("no prompt after the accept", ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("next", shadowOf(second).getNextStartedActivity().getAction());
    }
}
