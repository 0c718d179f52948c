/*
 * Decides where startup should go by asking the server whether the user has any courses and
 * whether a study profile exists, then reports one of three outcomes to a StatusListener. start
 * combines both requests with zip on the IO scheduler and delivers the pair on the main thread.
 * The pair is stored in fields and then dispatchStatus runs. A failing request counts as true,
 * which steers toward proceeding. The subscription is bound to the activity's DESTROY event and
 * can also be cancelled by release. setListener must be called before the result arrives, or the
 * outcome is dropped.
 */
package com.solvilix.codetime.biz.startup;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.course.CourseRepository;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.apache.commons.lang3.tuple.Pair;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class StartupStatusPresenter {
    private final RxAppCompatActivity activity;
    private StatusListener listener;
    private Subscription subscription;

    /**
     * Null until the zipped result arrives; dispatchStatus does nothing while either is null.
     */
    private Boolean hasCourse;
    private Boolean hasProfile;

    public StartupStatusPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    // Both checks fall back to true on error.
    private void loadStatus() {
        // zip emits only after both requests have produced a value, pairing the first value from
        // each.
        subscription = Observable.zip(
                CourseRepository.getInstance(activity).fetchUserCoursePureList()
                        .map(new Func1<CourseApi.UserCoursePureWrapper, Boolean>() {
                            @Override
                            public Boolean call(CourseApi.UserCoursePureWrapper data) {
                                // A null or empty course list means the user has no course.
                                return data.objects != null && !data.objects.isEmpty();
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                            @Override
                            public Observable<? extends Boolean> call(Throwable throwable) {
                                return Observable.just(true);
                            }
                        }),
                CourseRepository.getInstance(activity).fetchExistsUserStudyProfile()
                        .map(new Func1<CourseApi.ExistsUserStudyProfile, Boolean>() {
                            @Override
                            public Boolean call(CourseApi.ExistsUserStudyProfile data) {
                                return data.exists;
                            }
                        })
                        .onErrorResumeNext(new Func1<Throwable, Observable<? extends Boolean>>() {
                            @Override
                            public Observable<? extends Boolean> call(Throwable throwable) {
                                return Observable.just(true);
                            }
                        }),
                new Func2<Boolean, Boolean, Pair<Boolean, Boolean>>() {
                    @Override
                    public Pair<Boolean, Boolean> call(Boolean hasCourse, Boolean hasProfile) {
                        return Pair.of(hasCourse, hasProfile);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity,
                        new SBRespHandler<Pair<Boolean, Boolean>>() {
                            @Override
                            public void onSuccess(Pair<Boolean, Boolean> ret) {
                                hasCourse = ret.getLeft();
                                hasProfile = ret.getRight();
                                dispatchStatus();
                            }
                        }));
    }

    /**
     * Case table: course and profile means proceed; course without profile means proceed if this
     * user already visited the profile page, otherwise show profile setup; a profile but no course
     * means proceed; neither means show course setup. For example, hasCourse=true,
     * hasProfile=false and visited=false give onShowProfileSetup. A null listener drops the
     * outcome silently.
     */
    private void dispatchStatus() {
        if (hasCourse == null || hasProfile == null) {
            return;
        }

        if (hasCourse) {
            if (hasProfile) {
                if (listener != null) {
                    listener.onProceed();
                }
                return;
            }

            // ProfileActivity sets this flag on every resume, so after one visit profile setup is
            // skipped even though no profile exists yet.
            if (StartupPrefs.isProfilePageVisited(activity)) {
                if (listener != null) {
                    listener.onProceed();
                }
            } else if (listener != null) {
                listener.onShowProfileSetup();
            }
            return;
        }

        // 没有课程
        if (hasProfile) {
            if (listener != null) {
                listener.onProceed();
            }
        } else if (listener != null) {
            listener.onShowCourseSetup();
        }
    }

    public void release() {
        // Skips the call when start was never run or the subscription is already unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void start() {
        // Each call issues fresh requests and replaces the stored subscription.
        loadStatus();
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    public interface StatusListener {
        void onProceed();

        void onShowProfileSetup();

        void onShowCourseSetup();
    }
}
