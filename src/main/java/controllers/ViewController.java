/*
 * Plays the builder's asset animation on any View by making a new LottieDrawable the view's
 * background. The drawable gets the builder's image folder, loop flag, speed and progress range
 * first. The composition then loads from the asset path, and only when the listener receives it is
 * it set on the drawable and played.
 */
package controllers;

import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.solvilix.tools.lottie.BayLottie;

/**
 * Plays a BayLottie's asset animation as the background of a plain View, once the animation has
 * loaded from the assets.
 */
public class ViewController implements PlaybackController {
    private final BayLottie.Builder builder;

    public ViewController(BayLottie.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void play() {
        View view = builder.view;
        final LottieDrawable drawable = new LottieDrawable();
        drawable.setImagesAssetsFolder(builder.assetsDir);
        drawable.setRepeatCount(builder.loop ? LottieDrawable.INFINITE : 0);
        drawable.setSpeed(builder.speed);
        drawable.setMinAndMaxProgress(builder.startProgress, builder.endProgress);
        // The background is set before loading finishes, so the view already holds the drawable
        // that the listener later fills and starts.
        view.setBackground(drawable);
        LottieCompositionFactory.fromAsset(view.getContext(), builder.assetsPath)
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(LottieComposition composition) {
                        drawable.setComposition(composition);
                        drawable.playAnimation();
                    }
                });
    }
}
