/*
 * Opens the "my courses" screen for stub users and checks what it renders and which web pages it
 * opens. A reader with one unfinished course gets counts, one course row and an agreement row, and
 * each row opens its URL. A user with no courses gets the empty card, which opens the course list,
 * and an achievement dot. The dot shows on the first visit and stays off, even in a new activity,
 * once clicked. The last test seeds preferences and builds AchievementBadge directly to check how
 * finished course ids are matched against clicked ones.
 */
package com.solvilix.codetime.home.usercourse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.home.card.AchievementBadge;
import app.storage.SharedPrefs;

import testing.ApiFixture;
import testing.HomeFixture;

@RunWith(RobolectricTestRunner.class)
public class UserCourseActivityTest {

    /** Opens my courses for the user as the home screen's entry does. */
    private static UserCourseActivity open(String user, String password) {
        // The intent names the activity explicitly, as the entry does; setup() runs it to resumed.
        Application app = HomeFixture.signInAndBoot(user, password);
        return Robolectric.buildActivity(UserCourseActivity.class, new Intent(app, UserCourseActivity.class))
                .setup().get();
    }

    /**
     * Assumes the id exists in root and is a TextView; otherwise this throws a
     * NullPointerException or ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent off the queue, so successive calls read successive launches;
     * it fails unless that launch is the web page activity.
     */
    private static String openedUrl(UserCourseActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(SolvilixWebPageActivity.EXTRA_URL);
    }

    @Test
    public void listsTheUsersCoursesWithTheirCountsAndOpensAChapter() {
        UserCourseActivity courses = open("reader", "reader-pass");
        RecyclerView list = courses.findViewById(R.id.main_course_list);
        // Two items: the single course row and the agreement row after it.
        ApiFixture.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The RecyclerView only creates child rows when laid out, so it is measured and placed at
        // 1080x1920 before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Counts of 1 total, 0 finished and 1 unfinished mean the one course is unfinished, which
        // is why its finished badge is gone below.
        assertEquals("1", text(courses.getWindow().getDecorView(), R.id.course_total_count));
        assertEquals("0", text(courses.getWindow().getDecorView(), R.id.course_finished_count));
        assertEquals("1", text(courses.getWindow().getDecorView(), R.id.course_unfinished_count));
        // With courses, the course card stays hidden; the next test shows it when there are none.
        assertEquals(View.GONE, courses.findViewById(R.id.course_card).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("Python 入门", text(row, R.id.course_item_name));
        assertEquals("13%", text(row, R.id.course_item_progress_percent));
        assertEquals("第05关", text(row, R.id.course_item_current_day));
        assertEquals("第五关", text(row, R.id.course_item_lesson_name));
        assertEquals("·条件判断", text(row, R.id.course_item_lesson_desc));
        assertEquals(View.GONE, row.findViewById(R.id.course_item_finished_badge).getVisibility());
        assertEquals("《课程服务协议》", text(list.getChildAt(1), R.id.course_agreement_title));

        row.performClick();
        assertEquals("https://web.learning.example/study/chapter/m/c101?immersive_mode=true", openedUrl(courses));
        list.getChildAt(1).findViewById(R.id.course_agreement_title).performClick();
        assertEquals("https://web.app.example/codetime/app/course-agreement", openedUrl(courses));
    }

    @Test
    public void withoutCoursesTheEmptyCardAndTheAchievementDot() {
        UserCourseActivity courses = open("newbie", "newbie-pass");
        View card = courses.findViewById(R.id.course_card);
        // The card turns visible only after the course data arrives, so the checks wait for it.
        ApiFixture.waitFor(() -> card.getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, courses.findViewById(R.id.course_section_container).getVisibility());
        assertEquals("0", text(courses.getWindow().getDecorView(), R.id.course_total_count));
        assertEquals(View.VISIBLE, card.findViewById(R.id.empty_card).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.normal_card).getVisibility());
        card.findViewById(R.id.empty_card).performClick();
        // The launch can come after async work, so the check waits for it before reading the
        // intent.
        ApiFixture.waitFor(() -> shadowOf(courses).peekNextStartedActivity() != null);
        assertEquals("https://web.app.example/codetime/app/course-list?from=homepage_app", openedUrl(courses));

        View dot = card.findViewById(R.id.red_dot);
        assertEquals("a first visit shows the dot", View.VISIBLE, dot.getVisibility());
        // Clicking the entry hides the dot and opens the achievement page; the hidden state must
        // outlast this activity.
        card.findViewById(R.id.feature_content).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals("https://web.example/codetime/app/study-achieve?utm_source=codetime_app&utm_medium=homepage_app",
                openedUrl(courses));

        // A new activity for the same signed-in user reads the same preferences, so the dot must
        // stay off.
        UserCourseActivity again = Robolectric.buildActivity(UserCourseActivity.class).setup().get();
        View againCard = again.findViewById(R.id.course_card);
        ApiFixture.waitFor(() -> againCard.getVisibility() == View.VISIBLE);
        assertEquals("once clicked the dot stays off", View.GONE, againCard.findViewById(R.id.red_dot).getVisibility());
    }

    /** A finished course whose id is part of a clicked id ("2" in ",12") still lights the dot, once. */
    @Test
    public void aFinishedCourseIsMatchedByItsWholeId() {
        // Trace: ",12" holds "2" as a substring, so substring matching would take course 2 as
        // clicked and keep the dot off. Matching whole ids finds no ",2" entry, so the dot lights
        // and ",2" is recorded. Building the badge twice must still leave ",2", not ",2,2".
        UserCourseActivity courses = open("newbie", "newbie-pass");
        View card = courses.findViewById(R.id.course_card);
        // The seeded keys are the base names plus this per-user suffix; the test relies on
        // AchievementBadge reading them under the same keys.
        String suffix = CacheDirUtils.getKeySuffix(courses);
        SharedPrefs.putString(courses, "ACHIEVEMENT_CLICKED_BADGE" + suffix, ",12");
        // Marks the text entry as already clicked, so the dot can only come from the finished
        // course.
        SharedPrefs.putBoolean(courses, "ACHIEVEMENT_TEXT_ENTRY_FIRST_CLICKED" + suffix, true);
        CourseApi.UserCourse finished = new CourseApi.UserCourse();
        finished.courseId = "2";
        finished.finished = true;

        new AchievementBadge(courses, card, Collections.singletonList(finished));
        new AchievementBadge(courses, card, Collections.singletonList(finished));
        assertEquals(View.VISIBLE, card.findViewById(R.id.red_dot).getVisibility());
        assertEquals(",2", SharedPrefs.getString(courses, "ACHIEVEMENT_NOT_CLICKED_BADGE" + suffix, ""));
    }
}
