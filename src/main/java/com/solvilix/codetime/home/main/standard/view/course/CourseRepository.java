/*
 * Wraps CourseApi in a lazily created, process-wide singleton and forwards part of its calls
 * unchanged. Each fetch returns the Retrofit Observable directly, so nothing is cached and each
 * subscription sends a fresh request.
 */
package com.solvilix.codetime.home.main.standard.view.course;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import java.util.List;

import rx.Observable;

public class CourseRepository {
    private final CourseApi api;

    private static CourseRepository instance;

    /**
     * A CourseApi passed here is used as it is, and this path does not touch the shared instance.
     */
    public CourseRepository(CourseApi api) {
        this.api = api;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Only the first caller's
     * context is used, and later arguments are ignored.
     */
    public static synchronized CourseRepository getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new CourseRepository(SBClient.getInstanceV3(applicationContext).getClient().create(CourseApi.class));
        }
        return instance;
    }

    /**
     * 获取课程协议
     */
    public Observable<CourseApi.CourseAgreement> fetchCourseAgreement() {
        return this.api.getCourseAgreement();
    }

    /**
     * 获取《是否完善学习档案》状态
     */
    public Observable<CourseApi.ExistsUserStudyProfile> fetchExistsUserStudyProfile() {
        return this.api.getExistsUserStudyProfile();
    }

    public Observable<List<CourseApi.HomepageMenu>> fetchHomepageMenu() {
        return this.api.getHomepageMenu();
    }

    public Observable<CourseApi.NoCourseHomepageApp> fetchNoCourseHomepageApp(String from) {
        return this.api.getNoCourseHomepageApp(from);
    }

    /**
     * 获取我的课程列表
     */
    public Observable<CourseApi.UserCourseWrapper> fetchUserCourseList() {
        return this.api.getUserCourseList();
    }

    /**
     * 获取我的课程列表(纯文字)
     */
    public Observable<CourseApi.UserCoursePureWrapper> fetchUserCoursePureList() {
        return this.api.getUserCoursePureList();
    }

    public Observable<CourseApi.UserPageMenuWrapper> fetchUserPageMenu() {
        return this.api.getUserPageMenu();
    }

}
