/*
 * Configures the builder's view, cast to LottieAnimationView, from the builder's image folder,
 * asset path, loop flag, speed and progress range, then starts it. Every play call applies all of
 * these settings again before playing.
 */
package controllers;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.solvilix.tools.lottie.BayLottie;

/**
 * Plays a BayLottie's asset animation in its LottieAnimationView.
 */
public class LottieController implements PlaybackController {
    private final BayLottie.Builder builder;

    public LottieController(BayLottie.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void play() {
        LottieAnimationView view = (LottieAnimationView) builder.view;
        view.setImageAssetsFolder(builder.assetsDir);
        view.setAnimation(builder.assetsPath);
        // A false loop flag gives a repeat count of 0, so the animation plays once.
        view.setRepeatCount(builder.loop ? LottieDrawable.INFINITE : 0);
        view.setSpeed(builder.speed);
        view.setMinAndMaxProgress(builder.startProgress, builder.endProgress);
        view.playAnimation();
    }
}
