/*
 * Drives the home page's course card, and nothing shows until setCourses stores the list and
 * renders its first entry. Each render rebinds the holder's views, builds a new AchievementBadge
 * over the card and makes the card visible. It then shows one of three panels: empty when there is
 * no course, pre-online for status "PRE_ONLINE", and the normal lesson view otherwise. Tapping the
 * empty panel fetches a homepage URL in the background and opens it; tapping the lesson opens its
 * chapter.
 */
package app.home.card;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.glide.ImageLoader;
import com.solvilix.biz.common.utils.FontUtils;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.course.CourseRepository;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import app.analytics.EventTracker;
import app.chapter.ChapterUtils;
import scheduling.SchedulerProvider;
import utils.UrlOpener;

import java.util.ArrayList;
import java.util.List;

public class CourseCardView {
  private final Typeface titleFont;
  private final View rootView;
  private final RxAppCompatActivity activity;
  private View cardView;
  private final RequestManager imageLoader;
  private final String source;
  private final List<CourseApi.UserCourse> courses = new ArrayList<>();
  /**
   * Stays false until the first setCourses call, so renderIfLoaded does nothing before any data
   * arrives.
   */
  private boolean dataLoaded = false;

  private CourseContentHolder achieveCard;

  public CourseCardView(RxAppCompatActivity activity, View rootView, String source) {
    this.activity = activity;
    this.rootView = rootView;
    this.source = source;

    // Glide.with(activity) ties image requests to the activity's lifecycle.
    imageLoader = com.bumptech.glide.Glide.with(activity);
    // Used only for the day-number text in the normal panel.
    titleFont = FontUtils.getTypeface(activity, "oswald-bold.ttf");

    setUp();
  }

  private void setUp() {
    bindViews();
  }

  private void bindViews() {
    cardView = rootView.findViewById(R.id.course_card);

    achieveCard = new CourseContentHolder(activity, rootView);
  }

  public void hideCard() {
    cardView.setVisibility(View.GONE);
  }

  public void setCourses(@Nullable List<CourseApi.UserCourse> courses) {
    this.courses.clear();
    if (courses != null && !courses.isEmpty()) {
      this.courses.addAll(courses);
    }
    // A null or empty list still counts as loaded and renders the empty panel.
    dataLoaded = true;
    renderIfLoaded();
  }

  private void renderIfLoaded() {
    if (!dataLoaded) return;
    // Only the first course is shown; the rest of the list reaches the card only through
    // AchievementBadge.
    CourseApi.UserCourse course = courses.isEmpty() ? null : courses.get(0);
    // Rebinding on every render also creates a fresh AchievementBadge, which rereads its stored
    // state and replaces the feature_content click listener.
    achieveCard.findViews();
    // Makes course_card visible again even after hideCard, since the holder's container is the
    // same view as cardView.
    achieveCard.showContainer();
    achieveCard.showCourse(course, source);
  }

  public void showCard() {
    cardView.setVisibility(View.VISIBLE);
  }

  class CourseContentHolder {
    private final RxAppCompatActivity activity;
    private final View rootView;
    private View containerView;
    private View normalView;
    private View emptyView;
    private View preOnlineView;

    public CourseContentHolder(RxAppCompatActivity activity, View rootView) {
      this.activity = activity;
      this.rootView = rootView;
    }

    private void loadHomepageApp() {
      // The request runs on the io scheduler and is delivered through
      // SchedulerProvider.mainThread(). It is dropped when the activity is destroyed, so neither
      // the URL open nor the toast fires after DESTROY.
      CourseRepository.getInstance(activity)
          .fetchNoCourseHomepageApp("homepage_app")
          .subscribeOn(rx.schedulers.Schedulers.io())
          .observeOn(SchedulerProvider.mainThread())
          .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(
              SBRespController.create(activity, new SBRespHandler<CourseApi.NoCourseHomepageApp>() {
                @Override
                public void onSuccess(CourseApi.NoCourseHomepageApp data) {
                  UrlOpener.open(CourseContentHolder.this.activity, data.url);
                }

                @Override
                public void onFailure(Throwable e) {
                  Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
              })
          );
    }

    private void bindStateViews(View containerView, View normalView,
                                View emptyView, View preOnlineView) {
      this.containerView = containerView;
      this.normalView = normalView;
      this.emptyView = emptyView;
      this.preOnlineView = preOnlineView;
      // Here courses is the outer CourseCardView list, not a field of the holder, and the badge
      // copies it on construction.
      new AchievementBadge(activity, this.containerView, courses);
    }

    private void showNormalCourse(CourseApi.UserCourse course) {
      switchState("normal");
      TextView courseTitle = normalView.findViewById(R.id.course_title);
      TextView progressText = normalView.findViewById(R.id.course_progress);
      progressText.setTypeface(titleFont);

      ImageView lessonCover = normalView.findViewById(R.id.date_cover_image);
      TextView lessonTitle = normalView.findViewById(R.id.title);
      TextView lessonSubTitle = normalView.findViewById(R.id.subtitle);
      View clickView = normalView.findViewById(R.id.click_view);

      courseTitle.setText(course.name);
      // The label shows one more than currentDayNum, padded to two digits below 10: currentDayNum
      // 4 gives "05", and 11 gives "12".
      int dayNum = course.currentDayNum + 1;
      if (dayNum < 10) {
        progressText.setText("0" + dayNum);
      } else {
        progressText.setText(dayNum + "");
      }

      // A missing date_cover_image view skips the image load instead of failing.
      if (lessonCover != null) {
        ImageLoader.with(imageLoader)
            .into(lessonCover)
            .load(course.currentLessonCoverUrl)
            .start();
      }

      lessonTitle.setText(ChapterUtils.beforeColon(course.currentLessonName));
      lessonSubTitle.setText(ChapterUtils.afterColon(course.currentLessonName));

      // The listener is set anew on every render, so it always refers to the course shown last.
      clickView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          EventTracker.trackStudyCardClick("正在学习", course.name);
          ChapterUtils.openChapter(activity, course.courseId);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }

    private void showPreOnlineCourse(CourseApi.UserCourse course) {
      switchState("pre_online");
      TextView courseTitle = preOnlineView.findViewById(R.id.course_title);
      TextView subTitle = preOnlineView.findViewById(R.id.course_desc);
      courseTitle.setText(course.name);
      // Keeps only the text before the first space of courseOnlineTime; a value without spaces is
      // shown whole.
      subTitle.setText("开课时间：" + course.courseOnlineTime.split(" ")[0]);
    }

    /**
     * After a known state exactly one of the three panels is visible. An unrecognised string
     * changes nothing, and containerView is left alone.
     */
    private void switchState(String state) {
      switch (state) {
        case "normal":
          preOnlineView.setVisibility(View.GONE);
          normalView.setVisibility(View.VISIBLE);
          emptyView.setVisibility(View.GONE);
          break;
        case "empty":
          preOnlineView.setVisibility(View.GONE);
          normalView.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
          break;
        case "pre_online":
          preOnlineView.setVisibility(View.VISIBLE);
          normalView.setVisibility(View.GONE);
          emptyView.setVisibility(View.GONE);
          break;
      }
    }

    /**
     * Looks up course_card from the root each time and binds its three panels. It must run before
     * showContainer and showCourse, which use the bound fields.
     */
    public void findViews() {
      View containerView = rootView.findViewById(R.id.course_card);
      bindStateViews(
          containerView,
          containerView.findViewById(R.id.normal_card),
          containerView.findViewById(R.id.empty_card),
          containerView.findViewById(R.id.pre_online_card)
      );
    }

    /**
     * The status match is exact and case-sensitive; any other status, including null, falls to the
     * normal panel.
     */
    public void showCourse(@Nullable CourseApi.UserCourse course, String source) {
      if (course == null) {
        showEmptyCourse(source);
      } else if ("PRE_ONLINE".equals(course.courseStatus)) {
        showPreOnlineCourse(course);
      } else {
        showNormalCourse(course);
      }
    }

    public void showEmptyCourse(String source) {
      switchState("empty");
      // Replaces any earlier listener, and source is captured for the tracking call.
      emptyView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          EventTracker.trackEmptyCardClick(source);
          loadHomepageApp();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }

    public void showContainer() {
      containerView.setVisibility(View.VISIBLE);
    }
  }
}
