/*
 * UI tests for the phoneme ReviewActivity, each opened from an app review link through
 * DefaultWebViewListener the way a web page would. A finished lesson (is_finish=true) shows its
 * notes and lays the phoneme images out horizontally. It hides complete and offers study again and
 * check-in. An in-lesson review stacks the images vertically, hides study again, and completes to
 * check-in. A failed load shows a toast naming the exception and removes the progress view. The
 * last test checks that pause stops audio and that stop records one study-time analytics event.
 */
package com.solvilix.biz.phoneme.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.solvilix.biz.phoneme.R;
import com.solvilix.biz.phoneme.common.PhonemeInitializer;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import app.audio2.AudioPlayer;
import testing.ApiFixture;
import webcontext.WebContext;

@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {

    /** Opens the review from its app URL, as a web page of the app does. */
    private static ActivityController<ReviewActivity> open(String url) {
        ApiFixture.server();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new PhonemeInitializer().init(page);
        assertTrue(new DefaultWebViewListener(new WebContext(page)).handleUrl(url));
        // The started intent is wrapped in a controller that has not been created yet. Each test
        // then runs only the lifecycle steps it needs.
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(ReviewActivity.class, intent);
    }

    /**
     * Reads a row's children in order. Text views give their text and any other view gives its
     * content description, so every non-text child needs one.
     */
    private static List<String> texts(LinearLayout row) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(row.getChildAt(i) instanceof TextView
                    ? ((TextView) row.getChildAt(i)).getText().toString()
                    : row.getChildAt(i).getContentDescription().toString());
        }
        return texts;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row report two
     * successive screens.
     */
    private static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theFinishedLessonsReviewShowsItsNotesAndLeadsOn() {
        ActivityController<ReviewActivity> controller =
                open("solvilix.native.app://phoneme/review?lesson_id=l1&is_finish=true").create();
        ReviewActivity review = controller.get();
        assertNotNull("progress while loading", review.findViewById(R.id.phoneme_progress));
        controller.start().resume().visible();
        LinearLayout phonemes = review.findViewById(R.id.phonemes_row);
        ApiFixture.waitFor(() -> phonemes.getChildCount() > 0);

        // Once the rows are filled, the progress view has been removed from the hierarchy, not
        // just hidden, so the lookup gives null.
        assertNull(review.findViewById(R.id.phoneme_progress));
        assertEquals("本课笔记已经为你整理好啦！学习发音也需要温故而知新哦~",
                ((TextView) review.findViewById(R.id.chat_bubble_intro)).getText().toString());
        // The phonemes row puts a separate & item between the two phonemes, while the images row
        // holds only the two.
        assertEquals(List.of("/iː/", "&", "/ɪ/"), texts(phonemes));
        LinearLayout images = review.findViewById(R.id.phoneme_images_row);
        assertEquals(LinearLayout.HORIZONTAL, images.getOrientation());
        assertEquals(List.of("/iː/", "/ɪ/"), texts(images));
        assertEquals("He sees a big sheep.", ((TextView) review.findViewById(R.id.tv_sentence)).getText().toString());
        assertEquals(3, ((LinearLayout) review.findViewById(R.id.steps)).getChildCount());

        assertEquals(View.GONE, review.findViewById(R.id.btn_complete).getVisibility());
        review.findViewById(R.id.btn_study_again).performClick();
        // The first click's screen is consumed here, so the check-in assertion below sees only the
        // second.
        assertEquals(LessonIndexActivity.class.getName(), nextScreen(review));
        review.findViewById(R.id.btn_checkin).performClick();
        assertEquals(CheckInActivity.class.getName(), nextScreen(review));
    }

    @Test
    public void theInLessonReviewCompletesToCheckIn() {
        // Without is_finish the review is the in-lesson kind.
        ReviewActivity review = open("solvilix.native.app://phoneme/review?lesson_id=l2").setup().get();
        LinearLayout images = review.findViewById(R.id.phoneme_images_row);
        ApiFixture.waitFor(() -> images.getChildCount() > 0);

        assertEquals("最后总结复习一下今天的内容吧！",
                ((TextView) review.findViewById(R.id.chat_bubble_intro)).getText().toString());
        assertEquals(LinearLayout.VERTICAL, images.getOrientation());
        assertEquals(View.GONE, review.findViewById(R.id.btn_study_again).getVisibility());
        review.findViewById(R.id.btn_complete).performClick();
        assertEquals(CheckInActivity.class.getName(), nextScreen(review));
    }

    @Test
    public void aFailedLoadIsToldAndTheProgressGoes() {
        ReviewActivity review = open("solvilix.native.app://phoneme/review?lesson_id=none").setup().get();
        // The load error is reported only through the toast, so the test waits for one before
        // asserting.
        ApiFixture.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast text is also the assert message, so a mismatch shows what was actually
        // displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("复习数据加载失败：HttpException"));
        assertNull(review.findViewById(R.id.phoneme_progress));
    }

    @Test
    public void studyTimeIsTrackedFromStartToStopAndAudioStopsOnPause() {
        // The analytics SDK is started and its event count noted, so only events added by this
        // test are compared.
        SensorsDataAPI.start();
        int before = SensorsDataAPI.sharedInstance().getEvents().size();
        String audio = "https://media.example/phoneme/p1.mp3";
        // Robolectric's ShadowMediaPlayer needs media info registered for a data source before
        // that source can be prepared. Here the URL is registered as 60,000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityController<ReviewActivity> controller =
                open("solvilix.native.app://phoneme/review?lesson_id=l1").setup();
        AudioPlayer.playUrl(audio);
        ApiFixture.waitFor(() -> audio.equals(AudioPlayer.INSTANCE.getCurrentUrlFlow().getValue()));

        // Pause alone clears the current URL. The analytics event is counted only after stop.
        controller.pause();
        assertNull(AudioPlayer.INSTANCE.getCurrentUrlFlow().getValue());
        controller.stop();
        List<String> events = SensorsDataAPI.sharedInstance().getEvents();
        // Exactly one new event is expected, a phoneme_study_time entry whose JSON starts with
        // duration_ms.
        assertEquals(before + 1, events.size());
        assertTrue(events.get(before), events.get(before).startsWith("phoneme_study_time {\"duration_ms\":"));
    }
}
