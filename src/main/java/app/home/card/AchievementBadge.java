/*
 * Decides whether the achievement red dot on the home card shows, and clears it on tap. State
 * lives in SharedPrefs under keys that each end with CacheDirUtils.getKeySuffix. Building the
 * object runs bindViews at once, and markFinishedBadges appends every finished course id that is
 * not yet in the clicked list to the unclicked list. Tapping feature_content moves the unclicked
 * ids onto the clicked list, empties the unclicked list and opens the achievement page.
 */
package app.home.card;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import app.analytics.EventTracker;
import app.storage.SharedPrefs;
import utils.UrlOpener;

import java.util.ArrayList;
import java.util.List;

public class AchievementBadge {
  /**
   * Both badge lists are comma-prefixed id strings such as ",12,7"; an empty string means no ids.
   */
  private static final String ACHIEVEMENT_CLICKED_BADGE = "ACHIEVEMENT_CLICKED_BADGE";
  private static final String ACHIEVEMENT_NOT_CLICKED_BADGE = "ACHIEVEMENT_NOT_CLICKED_BADGE";
  private static final String ACHIEVEMENT_TEXT_ENTRY_FIRST_CLICKED =
      "ACHIEVEMENT_TEXT_ENTRY_FIRST_CLICKED";
  private static final String URL =
      "https://web.example/codetime/app/study-achieve?utm_source=codetime_app&utm_medium=homepage_app";

  private final RxAppCompatActivity activity;
  private final View rootView;
  /**
   * Holds a private copy of the caller's list. It stays empty for null or empty input, and then no
   * badge is marked and only the first-tap flag decides the dot.
   */
  private final List<CourseApi.UserCourse> courses = new ArrayList<>();

  public AchievementBadge(RxAppCompatActivity activity, View rootView,
      @Nullable List<CourseApi.UserCourse> courses) {
    this.activity = activity;
    this.rootView = rootView;

    this.courses.clear();
    if (courses != null && !courses.isEmpty()) {
      this.courses.addAll(courses);
    }

    setUp();
  }

  private String getClickedBadges() {
    return SharedPrefs.getString(activity,
        ACHIEVEMENT_CLICKED_BADGE + CacheDirUtils.getKeySuffix(activity), "");
  }

  private boolean isTextEntryFirstClicked() {
    return SharedPrefs.getBoolean(activity,
        ACHIEVEMENT_TEXT_ENTRY_FIRST_CLICKED + CacheDirUtils.getKeySuffix(activity), false);
  }

  // Stores finished courses whose badge has not been clicked yet; returns whether any was found.
  private boolean markFinishedBadges() {
    boolean hasUnclickedBadge = false;

    String clickedBadge = getClickedBadges();

    for (CourseApi.UserCourse course : courses) {
      // A course already in the unclicked list still counts here, so the result stays true until a
      // tap moves it to the clicked list.
      if (course.finished && !containsBadge(clickedBadge, course.courseId)) {
        saveUnclickedBadge(course.courseId);
        hasUnclickedBadge = true;
      }
    }

    return hasUnclickedBadge;
  }

  private String getUnclickedBadges() {
    return SharedPrefs.getString(activity,
        ACHIEVEMENT_NOT_CLICKED_BADGE + CacheDirUtils.getKeySuffix(activity), "");
  }

  private void openAchievePage(String source) {
    EventTracker.trackAchievementEntrance("home_card", source);
    UrlOpener.open(activity, URL);
  }

  private void setUp() {
    bindViews();
  }

  private void bindViews() {
    RelativeLayout featureLayout = rootView.findViewById(R.id.feature_content);
    View redDot = rootView.findViewById(R.id.red_dot);

    // This call also writes to SharedPrefs, and it is what fills the unclicked list that the click
    // handler reads later.
    boolean unclickedBadgeExist = markFinishedBadges();
    boolean firstClicked = isTextEntryFirstClicked();
    // The dot is hidden only when both hold: no finished course is missing from the clicked list,
    // and the text entry was tapped before.
    if (!unclickedBadgeExist && firstClicked) {
      redDot.setVisibility(View.GONE);
    } else {
      redDot.setVisibility(View.VISIBLE);
    }

    featureLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // This is read before the list is cleared below, so these ids are carried into the clicked
        // list.
        String unclickedBadges = getUnclickedBadges();

        redDot.setVisibility(View.GONE);
        markTextEntryFirstClicked();
        // Saving has to come before clearUnclickedBadges; in the other order the ids would be lost
        // and the same badges would light the dot again.
        saveClickedBadge(unclickedBadges);
        clearUnclickedBadges();
        openAchievePage("text");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void clearUnclickedBadges() {
    SharedPrefs.putString(
        activity,
        ACHIEVEMENT_NOT_CLICKED_BADGE + CacheDirUtils.getKeySuffix(activity),
        "");
  }

  private void saveClickedBadge(String unclickedBadges) {
    String clickedBadge = getClickedBadges();
    // The unclicked string already starts with a comma, so ",12" plus ",7" becomes ",12,,7", and
    // an empty unclicked list gives ",12,". containsBadge still matches whole ids in both.
    clickedBadge = clickedBadge + "," + unclickedBadges;
    SharedPrefs.putString(activity, ACHIEVEMENT_CLICKED_BADGE + CacheDirUtils.getKeySuffix(activity),
        clickedBadge);
  }

  private void markTextEntryFirstClicked() {
    SharedPrefs.putBoolean(activity,
        ACHIEVEMENT_TEXT_ENTRY_FIRST_CLICKED + CacheDirUtils.getKeySuffix(activity), true);
  }

  /** Whether the stored comma-prefixed list holds the whole id, e.g. ",12" holds "12" but not "2". */
  private static boolean containsBadge(String badges, String courseId) {
    return (badges + ",").contains("," + courseId + ",");
  }

  private void saveUnclickedBadge(String courseId) {
    String badges = getUnclickedBadges();
    // Skipping ids that are already present keeps repeated constructions from adding duplicates.
    if (containsBadge(badges, courseId)) {
      return;
    }
    badges = badges + "," + courseId;
    SharedPrefs.putString(activity, ACHIEVEMENT_NOT_CLICKED_BADGE + CacheDirUtils.getKeySuffix(activity),
        badges);
  }
}
