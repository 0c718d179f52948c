/*
 * Exercises the reading screen's audio window with Robolectric's ShadowMediaPlayer. Two sentences'
 * recordings are written to the cache paths the player reads, and each is registered with a 3 s
 * duration so the shadow player can prepare and play it. A create listener collects every
 * MediaPlayer the screen builds, and the newest one is taken as the one in use. Its data source,
 * compared with the cached files, shows which sentence is playing. Reflection reaches into the
 * presenter and the view to read the loaded sentence list and the player helper's speed.
 */
package com.solvilix.biz.reading.book.article.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.texts;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;

import com.solvilix.biz.reading.book.article.ArticleAudioLoader;
import com.solvilix.biz.reading.book.article.BookMediaPlayerHelper;
import com.solvilix.biz.reading.book.article.DictArticleActivity;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import dict.DictArticlePresenter;

import res.Ids;
import res.ReadingIds;
import testing.ApiFixture;

/** The audio window as the reading screen's bottom menu "listen" opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BookAudioViewTest {

    /** The cache file a sentence's recording is kept in (kept data folder, book_audio). */
    private static File cacheFile(CodetimeReadingActivity r, String sentenceId) throws Exception {
        // Locale.ROOT keeps the lowercased type name the same on any device locale; a Turkish
        // locale, for example, would change the case of "I".
        String type = ReadingSettingsUtils.getAudioType(r).name().toLowerCase(Locale.ROOT);
        // The cache key is the MD5 of "<sentenceId>_<type>", so the same sentence gets a different
        // file for each audio type.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((sentenceId + "_" + type).getBytes(StandardCharsets.UTF_8));
        // "%032x" on a positive BigInteger keeps leading zeros. A digest starting with byte 0x0a
        // gives "0a…", so the name is always 32 hex digits, where toString(16) would drop the
        // zero.
        return new File(r.getFilesDir(), "data/book_audio/" + String.format("%032x", new BigInteger(1, md5)));
    }

    /** Puts a sentence's recording in its cache file, as an earlier listen would have, playable for 3 s. */
    private static DataSource cached(CodetimeReadingActivity r, String sentenceId) throws Exception {
        File f = cacheFile(r, sentenceId);
        f.getParentFile().mkdirs();
        // One byte is enough, because the shadow player plays whatever MediaInfo is registered for
        // the path and does not decode the file.
        Files.write(f.toPath(), new byte[]{1});
        DataSource source = DataSource.toDataSource(f.getAbsolutePath());
        // MediaInfo(3000, 0) means a duration of 3000 ms and a preparation delay of 0, so the
        // player is ready at once.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
        return source;
    }

    /**
     * Players are added in the order they are created, so the last one is the newest.
     */
    private static MediaPlayer last(List<MediaPlayer> players) {
        return players.get(players.size() - 1);
    }

    /**
     * "listen" in the bottom menu shows the audio window and plays article a1's first
     * sentence from its cache file; play pauses and resumes, the speed label steps to 1.3x,
     * next and previous move between sentences, close hides the window and pauses.
     */
    @Test
    public void listenOpensWindowThatPlaysPausesChangesSpeedSkipsAndCloses() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is set before the screen opens so that no player the screen creates is
        // missed.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
        CodetimeReadingActivity r = openArticleAsReader();
        DataSource first = cached(r, "a1p1s1");
        DataSource second = cached(r, "a1p1s2");

        // the sentence list the screen loaded from the stand-in: article a1's four sentences
        ArticleAudioLoader loader = (ArticleAudioLoader) field(field(r, DictArticleActivity.class, "presenter"),
                DictArticlePresenter.class, "articleManager");
        // All four sentences must be loaded before listen is pressed, so that next and previous
        // have a list to move through.
        ApiFixture.waitFor(() -> loader.getAudioList().size() == 4);
        View window = r.findViewById(ReadingIds.dict_article_audio_window);
        assertFalse(window.isShown());

        r.findViewById(Ids.menu_listen).performClick();
        // Both conditions are needed: the list is empty until the screen creates a player, and
        // that player only starts after preparing.
        ApiFixture.waitFor(() -> !players.isEmpty() && last(players).isPlaying());
        assertTrue(window.isShown());
        assertTrue(texts(window).containsAll(List.of("原声音频", "常速")));
        assertEquals(first, shadowOf(last(players)).getDataSource());

        // The play button toggles: the first press pauses and the second resumes the same player.
        r.findViewById(ReadingIds.iv_audio_window_play).performClick();
        assertFalse(last(players).isPlaying());
        r.findViewById(ReadingIds.iv_audio_window_play).performClick();
        assertTrue(last(players).isPlaying());

        // One press from normal speed moves to 1.3x. The label and the helper's speed must agree,
        // which the zero delta below checks exactly.
        r.findViewById(ReadingIds.tv_audio_window_speed).performClick();
        assertTrue(texts(window).contains("1.3x"));
        BookMediaPlayerHelper helper = (BookMediaPlayerHelper) field(articleView(r), DictArticleViewImpl.class, "audioPlayer");
        assertEquals(1.3f, helper.getSpeed(), 0f);

        r.findViewById(ReadingIds.iv_audio_window_next).performClick();
        // Next moves to sentence a1p1s2, so the newest player's source must be the second cached
        // file.
        ApiFixture.waitFor(() -> last(players).isPlaying());
        assertEquals(second, shadowOf(last(players)).getDataSource());
        r.findViewById(ReadingIds.iv_audio_window_previous).performClick();
        ApiFixture.waitFor(() -> last(players).isPlaying());
        assertEquals(first, shadowOf(last(players)).getDataSource());

        r.findViewById(ReadingIds.iv_audio_window_close).performClick();
        // Moving the main looper 500 ms forward runs anything the close delayed by up to that
        // long, before visibility is checked.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(window.isShown());
        assertFalse(last(players).isPlaying());
    }
}
