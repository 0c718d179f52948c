package controllers;

/**
 * Plays the animation that a BayLottie was built for.
 */
public interface PlaybackController {
    void play();
}
