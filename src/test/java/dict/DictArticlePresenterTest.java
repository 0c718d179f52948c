/*
 * Drives the reading screen against the API server to check two things about the article
 * presenter. First, the time it submits on finishing counts only the time the screen was started.
 * Second, leaving the screen returns the marks deleted and the stickers changed during the visit.
 * The tests poll for asynchronous results with ApiFixture.waitFor and read the server's in-memory
 * JSON data directly.
 */
package dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.model.api.Sticker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.reading.utils.SharedPrefsHelper;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.util.Map;

import apistub.ApiServer;
import testing.ApiFixture;
import testing.ReadingFixture;

/** The article presenter as the reading screen (CodetimeReadingActivity on DictArticleActivity) drives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DictArticlePresenterTest {

    /**
     * Depth-first search for a shown Button whose text equals the given text, returning the first
     * match in child order or null. A hidden match is passed over, so the search goes on into
     * later siblings.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString()) && v.isShown()) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** The reading timer counts only while the screen is started; "完成阅读" submits the record with that time. */
    @Test
    public void finishReadingSubmitsTheTimeReadWhileStarted() throws Exception {
        // Sign-in and the user detail come first because the preference key below includes
        // CacheDirUtils.getUserKey.
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        new AccountServiceImpl(null).fetchUserDetail(RuntimeEnvironment.getApplication()).toBlocking().single();
        // Clears any remaining time stored for article a1 under this user, so the run starts
        // without a value kept from an earlier one.
        SharedPrefsHelper.removeFromSp(RuntimeEnvironment.getApplication(),
                "remain_time" + CacheDirUtils.getUserKey(RuntimeEnvironment.getApplication()) + "a1");
        // Reaches the server's private data field by reflection. The test later reads the
        // submitted reads out of this same object.
        JsonObject data = (JsonObject) ReadingFixture.field(ApiFixture.server(), ApiServer.class, "data");
        // The old object is held for the finally block. Replacing it instead of clearing it keeps
        // the original intact.
        JsonObject readsBefore = data.getAsJsonObject("reading_reads");
        data.add("reading_reads", new JsonObject());             // a1 unread; restored below
        try {
            ActivityController<CodetimeReadingActivity> c = Robolectric.buildActivity(CodetimeReadingActivity.class,
                    CodetimeReadingActivity.newParagraphIntent(RuntimeEnvironment.getApplication(), "a1", "a1p1")).setup();
            View decor = c.get().getWindow().getDecorView();
            // The screen loads asynchronously, so the timed sleeps start only once "完成阅读" is on
            // screen.
            ApiFixture.waitFor(() -> button(decor, "完成阅读") != null);

            Thread.sleep(2000);                                     // started: counted
            c.pause().stop();
            Thread.sleep(5000);                                     // stopped: not counted
            c.start().resume();
            Thread.sleep(1000);
            button(decor, "完成阅读").performClick();

            // The read shows up under some user entry in reading_reads once the server has taken
            // the submission.
            ApiFixture.waitFor(() -> reads(data).containsKey("a1"));
            int used = reads(data).get("a1").getAsJsonObject().get("usedTime").getAsInt();
            // Bounds of 2 to 6 leave room on both sides of the expected 3 s, for rounding and for
            // the delay before the click.
            assertTrue("used " + used, used >= 2 && used <= 6);   // 3 s started; 8 or more if the stop counted
            // Finishing also starts the next article. The test waits for that start and checks
            // that its id is a2.
            ApiFixture.waitFor(() -> Shadows.shadowOf(c.get()).peekNextStartedActivity() != null);
            assertEquals("a2", Shadows.shadowOf(c.get()).getNextStartedActivity().getStringExtra("extra_article_id"));
        } finally {
            // Runs even when an assertion fails, so later tests see the original reads.
            data.add("reading_reads", readsBefore);
        }
    }

    /**
     * Flattens reading_reads, an object of per-user objects, into one map keyed by the inner key
     * (the article id, as a1 above). If two users hold the same key, the entry iterated last wins.
     */
    static Map<String, JsonElement> reads(JsonObject data) {
        java.util.HashMap<String, JsonElement> all = new java.util.HashMap<>();
        for (Map.Entry<String, JsonElement> u : data.getAsJsonObject("reading_reads").entrySet()) {
            for (Map.Entry<String, JsonElement> e : u.getValue().getAsJsonObject().entrySet()) all.put(e.getKey(), e.getValue());
        }
        return all;
    }

    /** A mark given a sticker and then removed comes back in the result intent on back (deleted marks, updated stickers). */
    @Test
    public void backReturnsDeletedMarksAndUpdatedStickers() throws Exception {
        // Opens article a1 as the reader and long-presses a sentence to bring up its popup.
        CodetimeReadingActivity r = ReadingFixture.openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        ReadingFixture.longPressSentence(decor, ReadingFixture.sentencePopup(r));
        TextView underline = decor.findViewById(R.id.tv_highlight);
        if (!"划线".equals(underline.getText().toString())) {   // left marked by an earlier test: start unmarked
            underline.performClick();
            ApiFixture.waitFor(() -> "划线".equals(underline.getText().toString()));
        }
        // Underlining brings up the sticker list. The child at index 1 is clicked only once more
        // than one child is shown.
        underline.performClick();
        RecyclerView stickers = decor.findViewById(R.id.rv_sticker);
        ApiFixture.waitFor(() -> stickers.isShown() && stickers.getChildCount() > 1);
        stickers.getChildAt(1).performClick();
        ReadingService api = ReadingService.getInstance(r);
        // Polls the server until a mark on a1 carries a sticker, then takes the id of the first
        // such mark.
        ApiFixture.waitFor(() -> api.fetchMarkedSentences("a1").toBlocking().single().stream().anyMatch(m -> m.sticker != null));
        String markId = api.fetchMarkedSentences("a1").toBlocking().single().stream().filter(m -> m.sticker != null).findFirst().get().id;
        // A second underline click removes the mark, and the label turns back to 划线 once that is
        // done.
        underline.performClick();
        ApiFixture.waitFor(() -> "划线".equals(underline.getText().toString()));

        // Presses back until the activity is finishing. The cap of six ends the loop if it never
        // finishes, and the result check then fails.
        for (int i = 0; i < 6 && !r.isFinishing(); i++) r.onBackPressed();
        Intent result = Shadows.shadowOf(r).getResultIntent();
        // The result intent carries the removed mark's id in delete_marked_sentence, and under
        // update_sticker a map from mark id to Sticker. The chosen sticker is expected to be
        // st-star.
        assertTrue(result.getStringArrayListExtra("delete_marked_sentence").contains(markId));
        Map<?, ?> updated = (Map<?, ?>) result.getSerializableExtra("update_sticker");
        assertEquals("st-star", ((Sticker) updated.get(markId)).id);
    }
}
