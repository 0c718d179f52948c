package app.media;

/**
 * Told how the playback of a recording goes.
 */
public interface PlaybackListener {

    void onComplete(AudioRequest request);

    void onError(Throwable error);

    default void onStart(AudioRequest request) {
    }

    default void onStop(AudioRequest request) {
    }

    /** Where the playback is, in ms of the whole; players that track it report it as it moves. */
    default void onProgress(long position, long duration) {
    }
}
