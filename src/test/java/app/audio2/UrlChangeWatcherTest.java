/*
 * Checks that UrlChangeWatcher, polling on the main looper through a view, reports each change of
 * AudioPlayer's current URL to its callback and nothing after stopPolling. The expected sequence
 * null, url, null comes from three steps: the first poll reports the initial null, a started play
 * reports the URL, and a stop reports null again. The play made after stopPolling is not seen.
 */
package app.audio2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class UrlChangeWatcherTest {

    @Test
    public void reportsThePlayingUrlAsItChanges() {
        // Stopping first resets the shared singleton, so the first poll sees null whatever an
        // earlier test left playing.
        AudioPlayer.stopPlayback();
        String url = "https://media.example/audio/w.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> changes = new ArrayList<>();
        UrlChangeWatcher watcher = new UrlChangeWatcher(new View(activity), value -> {
            changes.add(value);
            return Unit.INSTANCE;
        });

        watcher.startPolling();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AudioPlayer.playUrl(url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AudioPlayer.stopPlayback();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        watcher.stopPolling();
        AudioPlayer.playUrl(url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AudioPlayer.stopPlayback();

        assertEquals(Arrays.asList(null, url, null), changes);
    }
}
