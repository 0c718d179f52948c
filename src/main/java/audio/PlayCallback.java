package audio;

/**
 * Told how an AudioPlayer's list plays: each item starting and stopping, the progress of the
 * playing one, the end of the list and failures.
 */
public interface PlayCallback {

    void onPlay(WordItem item);

    /** Position and length of the playing item in milliseconds. */
    void onProgress(long position, long duration);

    void onStopped(WordItem item);

    /** The last item has played to its end. */
    void onCompleted();

    void onError(Throwable ex);
}
