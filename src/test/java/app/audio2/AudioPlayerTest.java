/*
 * Exercises the AudioPlayer singleton under Robolectric's shadow MediaPlayer. Registered media
 * info fixes how long a URL plays, and a registered exception makes that URL fail. The play helper
 * records each callback as a string, and the tests advance the main looper in virtual time so that
 * preparation, pause, resume, completion and stop happen in a known order. The singleton keeps its
 * state across calls, so each test checks that currentUrlFlow returns to null after an end, a stop
 * or an error.
 */
package app.audio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    /**
     * Starts playback through playUrl and returns a list that the callbacks fill as the looper
     * runs. The lambdas record the error, prepared, completed and duration callbacks in that
     * argument order, and the last argument is null. Each lambda returns Unit.INSTANCE because the
     * callbacks are Kotlin function types.
     */
    private static List<String> play(String url) {
        List<String> heard = new ArrayList<>();
        AudioPlayer.playUrl(url, true,
                error -> { heard.add("error " + error); return Unit.INSTANCE; },
                () -> { heard.add("prepared"); return Unit.INSTANCE; },
                () -> { heard.add("completed"); return Unit.INSTANCE; },
                duration -> { heard.add("duration " + duration); return Unit.INSTANCE; },
                null);
        return heard;
    }

    @Test
    public void playsAUrlToItsEndWithItsCallbacks() {
        String url = "https://media.example/audio/a.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<String> heard = play(url);
        // Idling runs the queued preparation without moving the clock past the 1000 ms duration,
        // so completion has not happened yet. The duration is reported before prepared.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("duration 1000", "prepared"), heard);
        assertEquals(url, AudioPlayer.INSTANCE.getCurrentUrlFlow().getValue());
        assertTrue(AudioPlayer.isCurrentUrlIn(List.of(url)));

        // 1500 ms of virtual time goes past the 1000 ms end. The end shows up as an error callback
        // with null followed by completed, and the current URL is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(List.of("duration 1000", "prepared", "error null", "completed"), heard);
        assertNull(AudioPlayer.INSTANCE.getCurrentUrlFlow().getValue());
    }

    @Test
    public void pauseResumeAndStop() {
        String url = "https://media.example/audio/long.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<String> heard = play(url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // Pausing one second into a 60 s clip and then idling 60 s must not complete it. After
        // resume, the next 60 s covers the remaining 59 s.
        AudioPlayer.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000));
        assertFalse("a paused player does not end", heard.contains("completed"));
        AudioPlayer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000));
        assertEquals(List.of("duration 60000", "prepared", "error null", "completed"), heard);

        List<String> stopped = play(url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // stopPlayback clears the current URL at once. The list for this second play keeps only
        // its two start-up entries even after a full clip length of idling.
        AudioPlayer.stopPlayback();
        assertNull(AudioPlayer.INSTANCE.getCurrentUrlFlow().getValue());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000));
        assertEquals("a stopped player calls nothing more", List.of("duration 60000", "prepared"), stopped);
    }

    @Test
    public void anUnplayableUrlIsAnError() {
        String url = "https://media.example/audio/broken.mp3";
        // The shadow throws the IOException when the data source is set, so the error arrives
        // synchronously with the exception's message and without any looper idling. Prepared is
        // never heard.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("unreachable"));
        List<String> heard = play(url);

        assertEquals(List.of("error unreachable"), heard);
        assertNull(AudioPlayer.INSTANCE.getCurrentUrlFlow().getValue());
    }
}
