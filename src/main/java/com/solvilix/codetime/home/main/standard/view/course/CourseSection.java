/*
 * Drives the home screen's my-courses block: a course list with total, finished and unfinished
 * counters, and a CourseCardView shown when there are no courses. create() must run before
 * bindData(), because initViews() finds the views and builds the adapter that bindData() uses.
 * bindData() refills the items list, which CourseListAdapter holds by reference, then notifies the
 * adapter. Tapping a course row tracks the event and opens that course by its id.
 */
package com.solvilix.codetime.home.main.standard.view.course;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.utils.FontUtils;
import com.solvilix.codetime.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.analytics.EventTracker;
import app.home.card.CourseCardView;
import app.chapter.ChapterUtils;
import decoration.SpaceItemDecoration;

public class CourseSection {
    private final RxAppCompatActivity activity;
    private final Typeface typeface;
    private final View rootView;
    private View container;

    private TextView totalCountView;
    private TextView finishedCountView;
    private TextView unfinishedCountView;

    private CourseListAdapter adapter;
    private final List<Object> items = new ArrayList<>();
    private CourseCardView emptyStateView;

    public CourseSection(RxAppCompatActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // The bold font is loaded once and applied to the three counter views in initViews().
        this.typeface = FontUtils.getTypeface(this.activity, "oswald-bold.ttf");
    }

    private void initViews() {
        this.container = this.rootView.findViewById(R.id.course_section_container);
        this.emptyStateView = new CourseCardView(activity, this.rootView, "我的课程");

        this.totalCountView = (TextView) this.rootView.findViewById(R.id.course_total_count);
        this.totalCountView.setTypeface(this.typeface);
        this.finishedCountView = (TextView) this.rootView.findViewById(R.id.course_finished_count);
        this.finishedCountView.setTypeface(this.typeface);
        this.unfinishedCountView = (TextView) this.rootView.findViewById(R.id.course_unfinished_count);
        this.unfinishedCountView.setTypeface(this.typeface);

        RecyclerView courseListView = (RecyclerView) this.rootView.findViewById(R.id.main_course_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        courseListView.setLayoutManager(linearLayoutManager);
        courseListView.addItemDecoration(new SpaceItemDecoration());
        this.adapter = new CourseListAdapter(this.activity, this.items);
        this.adapter.setItemClickListener(new CourseListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only running-course rows report clicks, so this position always indexes a
                // UserCourse and never the trailing agreement.
                CourseApi.UserCourse userCourse = (CourseApi.UserCourse) items.get(position);
                EventTracker.trackStudyCardClick("我的课程", userCourse.name);
                ChapterUtils.openChapter(activity, userCourse.courseId);
            }
        });
        courseListView.setAdapter(this.adapter);
    }

    public void create() {
        this.initViews();
    }

    public void bindData(@Nullable List<CourseApi.UserCourse> userCourseList, @Nullable CourseApi.CourseAgreement agreement) {
        // The card receives the list first on every call, even when it is null or empty.
        this.emptyStateView.setCourses(userCourseList);
        if (userCourseList != null && !userCourseList.isEmpty()) {
            // 有课程
            this.items.clear();
            this.items.addAll(userCourseList);
            // The agreement goes last even when it is null, because the adapter treats the last
            // item as the agreement row and hides it if it is null.
            this.items.add(agreement);
            this.container.setVisibility(View.VISIBLE);
            this.emptyStateView.hideCard();

            int finishedCount = 0;
            for (CourseApi.UserCourse course : userCourseList) {
                if (course.finished) {
                    finishedCount++;
                }
            }

            this.totalCountView.setText(String.valueOf(userCourseList.size()));
            this.finishedCountView.setText(String.valueOf(finishedCount));
            // The unfinished count is derived rather than counted: 5 courses with 2 finished show
            // 5, 2 and 3.
            this.unfinishedCountView.setText(String.valueOf(userCourseList.size() - finishedCount));
            this.adapter.notifyDataSetChanged();
        } else {
            // 无课程
            this.container.setVisibility(View.GONE);
            // items and the adapter are left as they were. The hidden container keeps any earlier
            // rows out of view.
            this.emptyStateView.showCard();

            this.totalCountView.setText(String.valueOf(0));
            this.finishedCountView.setText(String.valueOf(0));
            this.unfinishedCountView.setText(String.valueOf(0));
        }
    }

}
