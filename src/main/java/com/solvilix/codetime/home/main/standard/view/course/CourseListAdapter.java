/*
 * Renders the owner's item list in a RecyclerView with three row kinds: a running course with
 * progress, a course that has not launched yet with its start date, and a final agreement link.
 * The list is shared by reference, so the owner changes it and then calls notifyDataSetChanged.
 * View types are layout resource IDs: getItemViewType picks one, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the holder. Taps on running-course rows go to an
 * ItemClickListener by position.
 */
package com.solvilix.codetime.home.main.standard.view.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.glide.ImageLoader;
import com.solvilix.codetime.R;

import java.util.List;

import app.chapter.ChapterUtils;
import common.DimenUtils;
import utils.UrlOpener;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final Context context;
  private final List<Object> items;
  /**
   * One Glide request manager, built from the constructor's context, is reused for every cover
   * load. Glide ties its requests to that context's lifecycle.
   */
  private final RequestManager glideRequests;

  /**
   * May stay null. Clicks on course rows are then only tracked.
   */
  private ItemClickListener itemClickListener;

  public CourseListAdapter(final Context context, final List<Object> items) {
    this.context = context;
    this.items = items;
    this.glideRequests = Glide.with(context);
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override public int getItemCount() {
    return this.items.size();
  }

  /**
   * The last position is always the agreement row, whatever its value, so every earlier item must
   * be a UserCourse or the cast throws. For example, with three courses, position 3 gets the
   * agreement layout.
   */
  @Override public int getItemViewType(final int position) {
    if (position == this.items.size() - 1) {
      return R.layout.layout_course_agreement;
    }
    if ("PRE_ONLINE".equals(((CourseApi.UserCourse) this.items.get(position)).courseStatus)) {
      return R.layout.layout_course_item_pre_online;
    }
    return R.layout.layout_course_item;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The click listener below captures this value, so a tap reports the position the row had when
    // it was last bound.
    int adapterPosition = holder.getAdapterPosition();
    if (holder instanceof AgreementViewHolder) {
      CourseApi.CourseAgreement agreement = (CourseApi.CourseAgreement) this.items.get(adapterPosition);
      AgreementViewHolder agreementViewHolder = (AgreementViewHolder) holder;
      // The owner may append a null agreement, and the row is then set GONE so it takes no space.
      // It is set VISIBLE again because holders are recycled.
      if (agreement == null) {
        agreementViewHolder.itemView.setVisibility(View.GONE);
      } else {
        agreementViewHolder.itemView.setVisibility(View.VISIBLE);
        agreementViewHolder.agreementTitle.setText(agreement.title);
        agreementViewHolder.agreementTitle.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(final View v) {
            UrlOpener.open(CourseListAdapter.this.context, agreement.url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    } else if (holder instanceof PreOnlineViewHolder) {
      CourseApi.UserCourse course = (CourseApi.UserCourse) this.items.get(adapterPosition);
      PreOnlineViewHolder courseViewHolder = (PreOnlineViewHolder) holder;
      ImageLoader.with(this.glideRequests)
              .into(courseViewHolder.cover)
              .load(course.coverUrl)
              .roundedCorners(DimenUtils.dp(CourseListAdapter.this.context, 15))
              .start();
      courseViewHolder.name.setText(course.name);
      // Shows the text before the first space, so "X Y" gives "X". Without a space the whole
      // string is kept. The field must be non-null for pre-online courses.
      courseViewHolder.startDate.setText(course.courseOnlineTime.split(" ")[0]);
    } else {
      CourseApi.UserCourse course = (CourseApi.UserCourse) this.items.get(adapterPosition);
      CourseItemViewHolder courseViewHolder = (CourseItemViewHolder) holder;
      // Only running-course rows get a listener. Pre-online and agreement rows never reach
      // ItemClickListener.
      courseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          if (itemClickListener != null) {
            itemClickListener.onItemClick(adapterPosition);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
      ImageLoader.with(this.glideRequests)
              .into(courseViewHolder.cover)
              .load(course.coverUrl)
              .roundedCorners(DimenUtils.dp(CourseListAdapter.this.context, 15))
              .start();
      courseViewHolder.name.setText(course.name);
      // Visibility is set both ways because a recycled holder may still show a previous course's
      // badge.
      courseViewHolder.finishedBadge.setVisibility(course.finished ? View.VISIBLE : View.GONE);
      int currentDays = course.currentDayNum;
      // A finished course counts as complete whatever currentDayNum says, so its bar reads 100%.
      if (course.finished) {
        currentDays = course.durationDays;
      }
      // Integer division truncates: 7 of 21 gives 700 / 21 = 33.
      int progressPercent = currentDays * 100 / course.durationDays;
      courseViewHolder.progressPercent.setText(progressPercent + "%");
      courseViewHolder.progressBar.setProgress(progressPercent);
      courseViewHolder.totalDays.setText(" / 共" + course.durationDays + "关");
      courseViewHolder.currentDays.setText(currentDays + "关");
      // The label names the level after currentDayNum, padded to two digits: 4 gives 第05关 and 12
      // gives 第13关.
      int nextDay = course.currentDayNum + 1;
      if (nextDay < 10) {
        courseViewHolder.currentDayLabel.setText("第0" + nextDay + "关");
      } else {
        courseViewHolder.currentDayLabel.setText("第" + nextDay + "关");
      }
      // The beforeColon part becomes the title, and the afterColon part follows a middle dot as
      // the description.
      courseViewHolder.lessonName.setText(ChapterUtils.beforeColon(course.currentLessonName));
      courseViewHolder.lessonDesc.setText("·" + ChapterUtils.afterColon(course.currentLessonName));
    }
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    // Any view type other than the two course layouts falls through to the agreement row.
    if (viewType == R.layout.layout_course_item) {
      final View view = LayoutInflater.from(this.context).inflate(R.layout.layout_course_item, parent, false);
      return new CourseItemViewHolder(view);
    }
    if (viewType == R.layout.layout_course_item_pre_online) {
      final View view = LayoutInflater.from(this.context).inflate(R.layout.layout_course_item_pre_online, parent, false);
      return new PreOnlineViewHolder(view);
    }
    final View view = LayoutInflater.from(this.context).inflate(R.layout.layout_course_agreement, parent, false);
    return new AgreementViewHolder(view);
  }

  public static class CourseItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView name;
    public View finishedBadge;
    public TextView progressPercent;
    public TextView totalDays;
    public TextView currentDays;
    public TextView currentDayLabel;
    public TextView lessonName;
    public TextView lessonDesc;
    public ProgressBar progressBar;

    public CourseItemViewHolder(@NonNull View itemView) {
      super(itemView);
      this.cover = (ImageView) itemView.findViewById(R.id.course_item_cover);
      this.name = (TextView) itemView.findViewById(R.id.course_item_name);
      this.finishedBadge = itemView.findViewById(R.id.course_item_finished_badge);
      this.progressPercent = (TextView) itemView.findViewById(R.id.course_item_progress_percent);
      this.totalDays = (TextView) itemView.findViewById(R.id.course_item_total_days);
      this.currentDays = (TextView) itemView.findViewById(R.id.course_item_current_days);
      this.currentDayLabel = (TextView) itemView.findViewById(R.id.course_item_current_day);
      this.lessonName = (TextView) itemView.findViewById(R.id.course_item_lesson_name);
      this.lessonDesc = (TextView) itemView.findViewById(R.id.course_item_lesson_desc);
      this.progressBar = (ProgressBar) itemView.findViewById(R.id.course_item_progress_bar);
    }
  }

  public static class PreOnlineViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView name;
    public TextView startDate;

    public PreOnlineViewHolder(@NonNull View itemView) {
      super(itemView);
      this.cover = (ImageView) itemView.findViewById(R.id.course_item_cover);
      this.name = (TextView) itemView.findViewById(R.id.course_item_name);
      this.startDate = (TextView) itemView.findViewById(R.id.course_item_start_date);
    }
  }

  public static class AgreementViewHolder extends RecyclerView.ViewHolder {
    public TextView agreementTitle;

    public AgreementViewHolder(@NonNull View itemView) {
      super(itemView);
      this.agreementTitle = (TextView) itemView.findViewById(R.id.course_agreement_title);
    }
  }

  /**
   * Receives the position captured at bind time. CourseSection uses it to index the same shared
   * list.
   */
  public interface ItemClickListener {
    void onItemClick(int position);
  }

}
