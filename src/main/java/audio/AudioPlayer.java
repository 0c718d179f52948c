/*
 * Plays a list of recordings in order through a wrapped media player and reports to one
 * PlayCallback. play copies the list and starts at a position, and each completion moves index on
 * until the last item, when onCompleted fires. A ticker on the main thread polls the position
 * every half second. It stops on the last completion, on error and on release. The speed is kept
 * here and set again before each item.
 */
package audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvilix.tools.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.media.AudioRequest;
import app.media.PlaybackListener;

/**
 * Plays a list of sentence recordings one after another, each fetched into its cache file first,
 * and tells a PlayCallback how it goes.
 */
public class AudioPlayer {
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final MediaPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself on every run, paused or not, until removeCallbacks stops it; it reports
     * only while playing with a callback set.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying() && callback != null) {
                callback.onProgress(player.getPosition(), player.getDuration());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };
    private List<WordItem> items = new ArrayList<>();
    /**
     * Stays -1 until something plays; current() then returns null, so start and stop events are
     * not passed on.
     */
    private int index = -1;
    private PlayCallback callback;
    private float speed = 1f;

    public AudioPlayer(Context context) {
        player = new MediaPlayer(context);
        player.setListener(new PlaybackListener() {
            @Override
            public void onStart(AudioRequest request) {
                if (callback != null && current() != null) {
                    callback.onPlay(current());
                }
            }

            @Override
            public void onStop(AudioRequest request) {
                if (callback != null && current() != null) {
                    callback.onStopped(current());
                }
            }

            @Override
            public void onComplete(AudioRequest request) {
                // Example: with three items, completion at index 1 plays index 2; completion at
                // index 2 fails the test and ends the list.
                if (index + 1 < items.size()) {
                    playAt(index + 1);
                    return;
                }
                handler.removeCallbacks(progressTicker);
                if (callback != null) {
                    callback.onCompleted();
                }
            }

            @Override
            public void onError(Throwable error) {
                handler.removeCallbacks(progressTicker);
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /** Plays the list from this position on, in place of what played before. */
    public void play(List<WordItem> list, int startPosition, PlayCallback callback) {
        // The list is copied, so later changes to the caller's list do not change what plays.
        this.items = new ArrayList<>(list);
        this.callback = callback;
        playAt(startPosition);
    }

    /** Like play: the list replaces the one playing, at once, from this position on. */
    public void queue(List<WordItem> list, int startPosition, PlayCallback callback) {
        play(list, startPosition, callback);
    }

    private void playAt(int position) {
        // An out-of-range start changes nothing here: index and the ticker stay as they were, and
        // whatever played before keeps playing.
        if (position < 0 || position >= items.size()) {
            return;
        }
        index = position;
        WordItem item = items.get(position);
        item.index = position;
        // Set before each item, so a setSpeed call carries over to the next recording.
        player.setSpeed(speed);
        player.play(item.toRequest());
        // Removing before posting keeps one ticker pending instead of stacking one per item.
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    private WordItem current() {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isPaused() {
        return player.isPaused();
    }

    public boolean isStopped() {
        return player.isStopped();
    }

    /** A recording is being fetched and plays when it arrives. */
    public boolean isReady() {
        return player.isReady();
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        player.setSpeed(speed);
    }

    /** Stops playing and lets go of the platform player. */
    public void release() {
        handler.removeCallbacks(progressTicker);
        player.release();
    }
}
