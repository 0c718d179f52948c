/*
 * Checks BayLottie.Builder in two ways: how an assets path is split into an images folder, and
 * that play puts the animation into a LottieAnimationView or, for any other view, into a
 * LottieDrawable set as that view's background.
 */
package com.solvilix.tools.lottie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BayLottieTest {

    @Test
    public void assetsPathGivesTheImagesFolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The folder is the path up to the last slash: anim/intro.json gives anim, a bare file
        // name gives a slash, and an empty path is rejected.
        assertEquals("anim", new BayLottie.Builder(new View(activity)).setAssetsPath("anim/intro.json").assetsDir);
        assertEquals("/", new BayLottie.Builder(new View(activity)).setAssetsPath("intro.json").assetsDir);
        assertThrows(IllegalArgumentException.class, () -> new BayLottie.Builder(new View(activity)).setAssetsPath(""));
    }

    @Test
    public void playsInALottieViewOrAsAPlainViewsBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LottieAnimationView lottieView = new LottieAnimationView(activity);
        // The app ships no animation asset, so the load fails; its failure is not what is tested.
        lottieView.setFailureListener(error -> { });
        // Given a LottieAnimationView, the builder sets its images folder on the view itself.
        new BayLottie.Builder(lottieView).setLoop(true).setAssetsPath("anim/intro.json").build().play();
        assertEquals("anim", lottieView.getImageAssetsFolder());

        View plain = new View(activity);
        new BayLottie.Builder(plain).setAssetsPath("anim/intro.json").build().play();
        // A plain view gets a LottieDrawable background that carries the same images folder.
        assertTrue(plain.getBackground() instanceof LottieDrawable);
        assertEquals("anim", ((LottieDrawable) plain.getBackground()).getImageAssetsFolder());
    }
}
