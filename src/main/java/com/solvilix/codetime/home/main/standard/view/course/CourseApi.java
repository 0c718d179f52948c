/*
 * Declares the Retrofit endpoints for the course home area and the Gson-mapped models their
 * responses are parsed into. Each method returns an RxJava 1 Observable, and Retrofit's call
 * adapter sends the request when that Observable is subscribed to. CourseRepository builds one
 * implementation and forwards part of these calls. CourseListAdapter and CourseSection read
 * UserCourse and CourseAgreement to fill the course list.
 */
package com.solvilix.codetime.home.main.standard.view.course;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the client's base
 * URL and drops any path segment the base URL carries.
 */
public interface CourseApi {

    // 是否完善了学习档案
    @GET("/codetime/exists_user_study_profile")
    Observable<ExistsUserStudyProfile> getExistsUserStudyProfile();

    /**
     * The group_name value is fixed in the annotation, so it is sent unchanged on every call.
     */
    @GET("/codetime/selas_da?group_name=home_page")
    Observable<PromoteCourseWrapper> getPromoteCourse();

    @GET("/codetime/app/users/mine_icons")
    Observable<UserPageMenuWrapper> getUserPageMenu();

    @GET("/codetime/home_page/icons")
    Observable<List<HomepageMenu>> getHomepageMenu();

    // 获取无课用户辅助栏位
    @GET("/codetime/aspots/no_course_homepage_app")
    Observable<NoCourseHomepageApp> getNoCourseHomepageApp(@Query("from") String from);

    @GET("/codetime/posters/courses/{course_id}")
    Observable<CoursePosters> getCoursePosters(@Path("course_id") String courseId);

    // 获取我的课程列表
    @GET("/codetime/user_courses")
    Observable<UserCourseWrapper> getUserCourseList();

    // 获取我的课程列表(纯文字)
    @GET("/codetime/user_courses/pure")
    Observable<UserCoursePureWrapper> getUserCoursePureList();

    @GET("/codetime/study_tests/entries")
    Observable<StudyTests> getStudyTests(@Query("course_id") String courseId);

    // 获取课程详情
    @GET("/codetime/user_courses/{course_id}")
    Observable<UserCourse> getUserCourseDetail(@Path("course_id") String courseId);

    // 获取课程章节列表
    @GET("/codetime/courses/{course_id}/user_chapter_lessons")
    Observable<List<Chapter>> getUserChapterLesson(@Path("course_id") String courseId);

    @GET("/codetime/user_lessons/{lesson_id}/status")
    Observable<LessonStatus> getUserLessonStatus(@Path("lesson_id") String lessonId);

    /**
     * Both ids are substituted into the path. The reply is parsed only into a generic JsonElement,
     * so a caller must read any fields from the tree itself.
     */
    @POST("/codetime/courses/{course_id}/lessons/{lesson_id}/unlock")
    Observable<JsonElement> unlockLesson(@Path("course_id") String courseId, @Path("lesson_id") String lessonId);

    // 获取用户课程协议
    @GET("/codetime/agreement/title")
    Observable<CourseAgreement> getCourseAgreement();


    @Keep
    class PromoteCourseWrapper {
        public List<PromoteCourse> objects;
    }

    @Keep
    class ExistsUserStudyProfile {
        public boolean exists;
    }


    @Keep
    class PromoteCourse {
        public String id;
        public String coverUrl;
        public String name;
        public String url;
        public String desc;
        public String tag;
        public String salePrice;
        public String originalPrice;
    }


    @Keep
    class UserPageMenuWrapper {
        public List<UserPageMenu> objects;
    }

    @Keep
    class UserPageMenu {
        public String url;
        public String icon;
        public String name;
    }

    @Keep
    class HomepageMenu {
        public String name;
        public String icon;
        public String url;
        public String ab;
        public String eName;
        public boolean online;
        public String sensorKey;
    }

    @Keep
    class NoCourseHomepageApp {
        public String url;
        /**
         * SerializedName pins the JSON key to exactly imageUrl and overrides any field naming
         * policy set on the Gson instance.
         */
        @SerializedName("imageUrl")
        public String imageUrl;
    }

    @Keep
    class CoursePosters {
        public Advert mobile;
        public Advert pc;
    }

    @Keep
    class Advert {
        public String beforeLessonId;
        public String imageUrl;
        public String url;
    }

    @Keep
    class LessonStatus {
        public String status;
        public String sectionStatus;
        public List<SingleStatus> quizzes;
    }

    @Keep
    class SingleStatus {
        public String id;
        public String status;
    }

    @Keep
    class StudyTests {

        public List<StudyTest> objects;
    }

    @Keep
    class StudyTest {
        public String id;

        public String name;
        public String courseId;
        public String posChapterId;


    }


    @Keep
    class Chapter {
        public String id;
        public String name;
        public int sequence;
        public List<Lesson> lessons;
    }

    @Keep
    class Lesson {
        public String id;
        public String name;
        public String coverUrl;
        public String userCheckin;
        public String userStatus;
        public String chapterId;
        public String courseId;
        public int number;
        public boolean forceLocked;
    }

    @Keep
    class CourseAgreement {
        public String url;
        public String title;
    }

    @Keep
    class UserCoursePureWrapper {
        public List<UserCoursePure> objects;
    }

    /**
     * Serializable lets instances be written by Java serialization, for example into a Bundle.
     * Every field is a String or a primitive, so nothing else is needed for that.
     */
    @Keep
    class UserCoursePure implements Serializable {
        public String name;
        public String courseId;
        public boolean finished;
        public boolean needAssistant;          // 是否需要售卖助教服务
        public boolean allowBoostUnlock;       // 是否允许助力解锁
        public int checkinDays;                // 用户签到天数
        public int durationDays;               // 课程总天数
        public String coverUrl;
    }

    @Keep
    class UserCourseWrapper {
        public List<UserCourse> objects;
    }

    /**
     * The course list adapter reads this model directly. A courseStatus of PRE_ONLINE selects the
     * pre-launch row, and courseOnlineTime is cut at its first space for the start date.
     * durationDays divides the progress percentage, so it must be non-zero for every other row.
     */
    @Keep
    class UserCourse implements Serializable {
        public String name;
        public String courseId;
        public String coverUrl;
        public boolean finished;
        public int durationDays;               // 课程总天数
        public int currentDayNum;              // 当前第几天（第几个计划）
        public int checkinDays;                // 有效签到
        public boolean allowBoostUnlock;       // 是否允许助力解锁
        public boolean needAssistant;          // 是否对外售卖助教服务
        public String courseStatus;
        public String courseOnlineTime;
        public String currentLessonId;
        /**
         * The adapter splits this with ChapterUtils into a lesson title and a description line.
         */
        public String currentLessonName;
        public int currentLessonSequence;
        public String currentLessonCoverUrl;
    }
}
