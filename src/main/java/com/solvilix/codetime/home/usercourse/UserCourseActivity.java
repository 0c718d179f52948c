/*
 * Shows the user's course list. Each time the activity resumes, it requests the courses and a
 * course agreement in parallel, zips them into a pair, and binds the pair to a CourseSection on
 * the main thread. A failed agreement request becomes null, so only a failed course-list request
 * reaches onFailure, which binds nulls.
 */
package com.solvilix.codetime.home.usercourse;

import android.os.Bundle;
import android.util.Pair;

import androidx.appcompat.widget.Toolbar;

import com.zalletra.R;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.codetime.common.CodetimeActivity;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.course.CourseRepository;
import com.solvilix.codetime.home.main.standard.view.course.CourseSection;
import com.trello.rxlifecycle.ActivityEvent;

import rx.functions.Func1;
import rx.functions.Func2;

import rx.schedulers.Schedulers;

import scheduling.SchedulerProvider;

public class UserCourseActivity extends CodetimeActivity {

    private CourseSection courseView;

    @Override
    protected Toolbar findToolbarById() {
        return (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_course);
        // Built after setContentView, because the section takes views from the decor view that the
        // layout fills.
        courseView = new CourseSection(this, getWindow().getDecorView());
        courseView.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is current whenever the user returns to this
        // screen.
        loadCourseData();
    }

    private void loadCourseData() {
        // zip emits only after both sources have emitted, pairing the first item of each; an error
        // from the course list ends the whole chain.
        rx.Observable.zip(
                CourseRepository.getInstance(this).fetchUserCourseList(),
                CourseRepository.getInstance(this).fetchCourseAgreement()
                        .onErrorResumeNext(new Func1<Throwable, rx.Observable<? extends CourseApi.CourseAgreement>>() {
                            @Override
                            public rx.Observable<? extends CourseApi.CourseAgreement> call(Throwable throwable) {
                                // Replacing the error with a null item lets zip still emit, so the
                                // list is shown without an agreement.
                                return rx.Observable.just(null);
                            }
                        }),
                new Func2<
                        CourseApi.UserCourseWrapper,
                        CourseApi.CourseAgreement,
                        Pair<CourseApi.UserCourseWrapper, CourseApi.CourseAgreement>>() {
                    @Override
                    public Pair<CourseApi.UserCourseWrapper, CourseApi.CourseAgreement> call(
                            CourseApi.UserCourseWrapper wrapper, CourseApi.CourseAgreement agreement) {
                        return Pair.create(wrapper, agreement);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.main())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        SBRespController.create(
                                this,
                                new SBRespHandler<Pair<CourseApi.UserCourseWrapper, CourseApi.CourseAgreement>>() {
                                    @Override
                                    public void onSuccess(Pair<CourseApi.UserCourseWrapper, CourseApi.CourseAgreement> pair) {
                                        // pair.second can be null when the agreement request
                                        // failed.
                                        courseView.bindData(pair.first.objects, pair.second);
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        courseView.bindData(null, null);
                                    }
                                })
                );
    }
}
