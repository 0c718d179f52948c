package app.reading.ui;

import static org.junit.Assert.*;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.tapWord;
import static testing.ReadingFixture.texts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.misc.issue.WordIssueActivity;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;
import com.solvilix.tools.media.MediaPlayer;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.media.AudioRequest;
import app.storage.SharedPrefs;
import testing.ApiFixture;

/** The word panel as the reading screen (DictArticleViewImpl) shows it for a word tapped in the article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsWordSearchDialogTest {

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A known word shows its panel, adding it to the notebook toasts and is seen by the next look-up; an unknown word shows the not-found page. */
    @Test
    public void tappedWordShowsPanelAddsToNotebookAndUnknownWordIsNotFound() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();

        tapWord(r, "lighthouse");
        ApiFixture.waitFor(() -> find(decor, "加入生词本") != null);
        assertTrue(texts(decor).containsAll(List.of("lighthouse", "/ˈlaɪthaʊs/", "灯塔")));

        View add = find(decor, "加入生词本");
        while (!add.hasOnClickListeners()) add = (View) add.getParent();
        add.performClick();
        ApiFixture.waitFor(() -> "已加入生词本".equals(ShadowToast.getTextOfLatestToast()));
        r.onBackPressed();
        tapWord(r, "lighthouse");
        ApiFixture.waitFor(() -> texts(decor).contains("灯塔"));
        assertTrue(texts(decor).containsAll(List.of("已加入", "删除")));
        r.onBackPressed();

        tapWord(r, "qwzzx");
        ApiFixture.waitFor(() -> texts(decor).contains("未找到单词: qwzzx"));
    }

    /** Looks the word up as the article does when a word is tapped, and returns the panel once it shows the word. */
    static NewsWordSearchDialog lookUp(CodetimeReadingActivity r, String word, String shown) throws Exception {
        tapWord(r, word);
        ApiFixture.waitFor(() -> texts(r.getWindow().getDecorView()).contains(shown));
        Object dav = articleView(r);
        return (NewsWordSearchDialog) field(dav, dav.getClass(), "floatingPanel");
    }

    static MediaPlayer player(NewsWordSearchDialog panel) throws Exception {
        return (MediaPlayer) field(panel, NewsWordSearchDialog.class, "mediaPlayer");
    }

    /** The recording the panel's player is asked for within 400 ms (polled: a failed fetch clears it). */
    static AudioRequest askedWithin400ms(NewsWordSearchDialog panel) throws Exception {
        for (int ms = 0; ms < 400; ms += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Object asked = field(player(panel), MediaPlayer.class, "current");
            if (asked != null) return (AudioRequest) asked;
        }
        return null;
    }

    static void seedReadingSettings(String json) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPrefs.putString(app, "biz_reading_news_reading_settings_" + CacheDirUtils.getUserId(app), json);
    }

    /** A tap on the panel's audio icon asks the player for the word's recording at the stand-in's address, and plays it once fetched. */
    @Test
    public void tappingTheAudioIconPlaysTheWordsRecording() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        seedReadingSettings("");
        NewsWordSearchDialog panel = lookUp(r, "lighthouse", "灯塔");
        View audio = r.getWindow().getDecorView().findViewById(R.id.audio);
        audio.performClick();
        AudioRequest asked = (AudioRequest) field(player(panel), MediaPlayer.class, "current");
        assertEquals(List.of("https://media.reading.example/words/lighthouse_us.mp3"), asked.getUrls());

        // The stand-in's media host is not reachable from the test: the recording is put where the player keeps a fetched one.
        File file = asked.getCacheFile();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        audio.performClick();
        assertTrue(player(panel).isPlaying());
    }

    /**
     * With "pronounce on look-up" set (seeded: nothing in the app writes it), the page the
     * panel's pager selects is pronounced 300 ms later; without it nothing plays.
     */
    @Test
    public void pageChangePronouncesTheWordOnlyWhenTheSettingIsOn() throws Exception {
        // The player's fetches wait until the end, so a failed fetch (the media host is not
        // reachable) cannot clear what the player was asked for before it is read.
        CountDownLatch fetches = new CountDownLatch(1);
        ((ExecutorService) field(null, MediaPlayer.class, "FETCHER")).execute(() -> {
            try { fetches.await(); } catch (InterruptedException ignored) { }
        });
        try {
            CodetimeReadingActivity r = openArticleAsReader();
            seedReadingSettings("{\"autoPronunciationByLookUpDict\":false}");
            NewsWordSearchDialog panel = lookUp(r, "lighthouse", "灯塔");
            assertNull(askedWithin400ms(panel));
            r.onBackPressed();

            seedReadingSettings("{\"autoPronunciationByLookUpDict\":true}");
            panel = lookUp(r, "storm", "storm");
            AudioRequest asked = askedWithin400ms(panel);
            assertEquals(List.of("https://media.reading.example/words/storm_us.mp3"), asked.getUrls());
        } finally {
            fetches.countDown();
        }
    }

    /**
     * In the expanded panel, "report issue" opens the issue form for the word, and
     * "settings" goes through the ActivityLauncher that RouterInitializer registered at boot
     * (AppActivityLauncher) to the word-search settings page, for result 556.
     */
    @Test
    public void expandedPanelOpensWordIssueAndSettingsThroughTheRegisteredLauncher() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        seedReadingSettings("");
        View decor = r.getWindow().getDecorView();
        lookUp(r, "lighthouse", "灯塔");
        decor.findViewById(R.id.iv_drag).performClick();
        ApiFixture.waitFor(() -> decor.findViewById(R.id.iv_word_issue).isShown());
        ShadowActivity shadow = Shadows.shadowOf((Activity) r);

        decor.findViewById(R.id.iv_word_issue).performClick();
        Intent issue = shadow.getNextStartedActivity();
        WordIssueActivity form = Robolectric.buildActivity(WordIssueActivity.class, issue).setup().get();
        assertEquals("lighthouse", ((TextView) form.findViewById(R.id.tv_issue_word)).getText().toString());

        decor.findViewById(R.id.tv_ws_setting).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(556, settings.requestCode);
        assertEquals("https://web.reading.example/reading/settings/word-search",
                settings.intent.getStringExtra(SolvilixWebPageActivity.EXTRA_URL));
    }
}
