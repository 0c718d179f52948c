/*
 * Checks the values the course API returns for the signed-in reader account. The first test goes
 * through the CourseRepository singleton that the home screen uses. The second uses a CourseApi
 * created directly from SBClient's v3 Retrofit client. Each call is an RxJava Observable read by
 * one, which blocks and throws if the call fails or does not emit exactly one item. The last steps
 * check that an unlock request is refused with HTTP 403 and that the lesson still reads as locked
 * afterwards.
 */
package com.solvilix.codetime.home.main.standard.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.http.SBClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CourseRepositoryTest {

    private static <T> T one(Observable<T> call) {
        // single() on the blocking form throws on an error or on zero or several items, so every
        // call checked here must emit exactly one value.
        return call.toBlocking().single();
    }

    private static Application signedIn() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        return app;
    }

    @Test
    public void theHomeScreensCourseCallsAnswerTheReadersData() {
        CourseRepository courses = CourseRepository.getInstance(signedIn());

        CourseApi.UserCourse course = one(courses.fetchUserCourseList()).objects.get(0);
        assertEquals("c101", course.courseId);
        assertEquals(4, course.currentDayNum);
        assertEquals("第五关：条件判断", course.currentLessonName);
        assertEquals("Python 入门", one(courses.fetchUserCoursePureList()).objects.get(0).name);
        assertTrue(one(courses.fetchExistsUserStudyProfile()).exists);
        assertEquals("《课程服务协议》", one(courses.fetchCourseAgreement()).title);
        List<CourseApi.HomepageMenu> menus = one(courses.fetchHomepageMenu());
        assertEquals(4, menus.size());
        // Index 3 is the fourth menu, which is expected to be marked offline.
        assertFalse(menus.get(3).online);
        assertEquals(3, one(courses.fetchUserPageMenu()).objects.size());
        assertEquals("https://web.app.example/codetime/app/course-list?from=homepage_app",
                one(courses.fetchNoCourseHomepageApp("homepage_app")).url);
    }

    @Test
    public void aCoursesLessonsStatusesAndUnlock() {
        CourseApi api = SBClient.getInstanceV3(signedIn()).getClient().create(CourseApi.class);

        assertEquals("Python 数据分析", one(api.getPromoteCourse()).objects.get(0).name);
        assertEquals("l106", one(api.getCoursePosters("c101")).mobile.beforeLessonId);
        assertEquals("入门小测", one(api.getStudyTests("c101")).objects.get(0).name);
        assertEquals("l105", one(api.getUserCourseDetail("c101")).currentLessonId);
        List<CourseApi.Lesson> lessons = one(api.getUserChapterLesson("c101")).get(0).lessons;
        assertEquals("FINISHED", lessons.get(0).userStatus);
        assertEquals("LOCKED", lessons.get(2).userStatus);
        CourseApi.LessonStatus status = one(api.getUserLessonStatus("l105"));
        assertEquals("UNLOCKED", status.status);
        assertEquals("TODO", status.quizzes.get(0).status);

        // map turns a success into null and onErrorReturn turns the error into the value, so
        // single returns the failure instead of throwing it. A success would leave null and fail
        // the assertion below.
        Throwable refused = api.unlockLesson("c101", "l106").map(ok -> (Throwable) null)
                .onErrorReturn(e -> e).toBlocking().single();
        assertEquals("a course without boosted unlock keeps its lessons locked", 403, ((HttpException) refused).code());
        // Read after the refused unlock, so this shows the refusal left the lesson locked.
        assertEquals("LOCKED", one(api.getUserLessonStatus("l106")).status);
    }
}
