/*
 * Native home screen that shows a tab row and a pager of menu pages, a "currently learning" course
 * card, a notification bell and a membership-expiry banner. The constructor inflates the layout
 * and builds these parts, and initTabs starts the menu request. onMenusLoaded then fills the
 * shared menus list that both the tab listener and MenuPagerAdapter read. Each onShow or refresh
 * reloads the user's courses and the membership data. All network results are observed on the main
 * thread and are unsubscribed when the activity is destroyed.
 */
package com.solvilix.codetime.home.main.standard.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.zalletra.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.common.cview.notification.NotificationIconView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.NotificationBadgeUtil;
import com.solvilix.codetime.biz.startup.StartupPrefs;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.course.CourseRepository;
import com.solvilix.codetime.home.main.standard.view.tab.TabAdapter;
import com.solvilix.codetime.home.user.api.UserApi;
import com.solvilix.codetime.home.user.api.UserApiClient;
import com.solvilix.codetime.home.usercourse.UserCourseActivity;
import com.solvilix.ui.cview.tl.TabLayout;
import com.solvilix.ui.cview.tl.TabLayoutAdapter;
import com.trello.rxlifecycle.ActivityEvent;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import app.home.card.CourseCardView;
import listener.CourseHomeListener;
import mvpview.CourseView;
import notification.NotificationActivity;
import scheduling.SchedulerProvider;
import locator.ServiceLocator;
import app.analytics.EventTracker;
import utils.ScreenUtils;
import utils.UrlOpener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import rx.Observable;
import rx.schedulers.Schedulers;

import rx.functions.Func2;

public class MainViewImpl extends SBMvpView<CourseHomeListener> implements CourseView<CourseHomeListener> {


    /**
     * Single source of truth for tab order: tab index i, pager position i and menus.get(i) all
     * refer to the same menu entry.
     */
    private final List<CourseApi.HomepageMenu> menus = new ArrayList<>();
    private final View rootView;
    private final SolvilixViewPager viewPager;
    private final TabLayout tabLayout;
    private final Activity activity;
    private NotificationIconView notificationIcon;

    private MenuPagerAdapter pagerAdapter;
    private TabAdapter tabAdapter;
    /**
     * Index of the last tab whose page was actually shown; the selection is moved back here after
     * an offline or immersive tab is tapped.
     */
    private int lastTabIndex;
    /**
     * True only until the first course-list response, success or failure, has been tracked.
     */
    private boolean firstLoad = true;
    /**
     * Set just before the selection is moved back to lastTabIndex, so the link tracking call is
     * skipped on the next tab selection; it is cleared only when a page is really shown.
     */
    private boolean suppressTabAction = false;
    private final View vipBanner;
    private CourseCardView studyCard;

    public MainViewImpl(Activity context) {
        super(context);
        activity = context;
        // The layout is inflated with no parent, so getView hands the caller a detached root to
        // attach itself.
        rootView = (LayoutInflater.from(context)).inflate(R.layout.home_discover_fragment, null);
        tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.viewPager);
        vipBanner = rootView.findViewById(R.id.discover_home_vip_tips_banner);

        // initViews needs tabLayout, viewPager and rootView, so it runs only after they have been
        // looked up.
        initViews();
    }

    /**
     * Receives null when the course request fails.
     */
    private void updateStudyCard(List<CourseApi.UserCourse> courseList) {
        studyCard.setCourses(courseList);
    }

    private void showComingSoonDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this.activity)
                .setTitle("提示")
                .setMessage("即将上线 敬请期待")
                .setPositiveButton("确定", null)
                .create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The dialog's window is available after show(), and the null check makes a missing window
        // fail here rather than at setLayout.
        Objects.requireNonNull(window);
        // Width is 80% of the screen; for example, a 1080 px wide screen gives an 864 px dialog,
        // with height wrapping the content.
        window.setLayout((int) (ScreenUtils.getScreenWidth(activity) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Runs on every onShow and refresh, so both course and membership data are refetched each time
     * the screen is shown.
     */
    private void refreshData() {
        loadUserCourses();
        loadVipInfo();
    }

    private void loadVipInfo() {
        // zip emits only when both requests succeed; if either one fails, onFailure hides the
        // banner, so the banner never shows with half of its data.
        Observable.zip(UserApiClient.getInstance(getActivity()).fetchVipUserInfo(),
                        UserApiClient.getInstance(getActivity()).fetchUserStats(),
                        new Func2<UserApi.VipUserInfo, UserApi.UserStats, Pair<UserApi.VipUserInfo, UserApi.UserStats>>() {
                            @Override
                            public Pair<UserApi.VipUserInfo, UserApi.UserStats> call(UserApi.VipUserInfo vipUserInfo, UserApi.UserStats userStats) {
                                return new Pair<>(vipUserInfo, userStats);
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .compose(((RxAppCompatActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        SBRespController.create(getActivity(), new SBRespHandler<Pair<UserApi.VipUserInfo, UserApi.UserStats>>() {
                            @Override
                            public void onSuccess(Pair<UserApi.VipUserInfo, UserApi.UserStats> stats) {
                                showVipBanner(stats.first, stats.second);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                showVipBanner(null, null);
                            }
                        })
                );
    }

    private void loadHomepageMenus() {
        CourseRepository.getInstance(getActivity())
                .fetchHomepageMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .compose(((RxAppCompatActivity) this.activity).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        SBRespController.create(this.activity, new SBRespHandler<List<CourseApi.HomepageMenu>>() {
                            @Override
                            public void onSuccess(List<CourseApi.HomepageMenu> list) {
                                onMenusLoaded(list);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A failed request is treated as an empty menu list, which leaves
                                // the tab row visible but empty.
                                onMenusLoaded(null);
                            }
                        })
                );
    }

    private void loadUserCourses() {
        CourseRepository.getInstance(getActivity())
                .fetchUserCourseList()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .compose(((RxAppCompatActivity) getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        SBRespController.create(getActivity(), new SBRespHandler<CourseApi.UserCourseWrapper>() {
                            @Override
                            public void onSuccess(CourseApi.UserCourseWrapper userCourseWrapper) {
                                // The card is updated before the ids are built, so it also
                                // receives a null objects list as-is.
                                updateStudyCard(userCourseWrapper.objects);
                                StringBuilder courseIds = new StringBuilder();
                                if (userCourseWrapper.objects != null && !userCourseWrapper.objects.isEmpty()) {
                                    for (CourseApi.UserCourse course: userCourseWrapper.objects) {
                                        courseIds.append(course.courseId);
                                        courseIds.append(",");
                                    }
                                    // Removes the trailing comma; course ids 5 and 8 give "5,8".
                                    // Because of the emptiness guard above, this never runs on an
                                    // empty builder.
                                    courseIds.deleteCharAt(courseIds.length() - 1);
                                }
                                // The flag marks only the first tracked view as the initial load;
                                // later calls pass false.
                                EventTracker.trackMineCoursePageView(courseIds.toString(), firstLoad);
                                firstLoad = false;
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // On failure an empty id string is tracked, keeping the firstLoad
                                // sequence the same as on success.
                                updateStudyCard(null);
                                EventTracker.trackMineCoursePageView("", firstLoad);
                                firstLoad = false;
                            }
                        })
                );
    }

    private void initViews() {
        // initTabs starts the menu request before initViewPager creates pagerAdapter;
        // onMenusLoaded depends on that adapter, and the result arrives through the main-thread
        // scheduler.
        initUserCourseEntry();
        initStudyCard();
        initTabs();
        initNotificationIcon();
        initViewPager();
    }

    private void initStudyCard() {
        studyCard = new CourseCardView((RxAppCompatActivity) getActivity(), this.rootView, "正在学习");
    }

    private void initUserCourseEntry() {
        LinearLayout userCourseEntry = this.rootView.findViewById(R.id.course_home_user_course_entry);
        userCourseEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserCourseActivity.class);
                getActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initNotificationIcon() {
        // The bell is a square whose side equals the default action bar height.
        int size = getActivity().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        notificationIcon = new NotificationIconView(getActivity());
        notificationIcon.setImageResource(R.drawable.bb_ic_notifications_white_24dp);
        notificationIcon.setLayoutParams(params);
        // The badge starts at zero until setNotificationCount supplies a real count.
        NotificationBadgeUtil.updateBadge(notificationIcon, 0);
        ((ViewGroup) rootView.findViewById(R.id.course_home_top_right_container)).addView(notificationIcon, params);
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().startActivity(ServiceLocator.getInstance().getService(NotificationActivity.class)
                        .createIntent(getActivity(), "小铃铛"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initTabs() {
        // Kept invisible, while still occupying its space, until onMenusLoaded has tabs to show.
        tabLayout.setVisibility(View.INVISIBLE);
        tabAdapter = new TabAdapter(getActivity());
        tabLayout.setAdapter(tabAdapter);
        tabLayout.addOnTabSelectListener(new TabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelected(TabLayout layout, int index) {
                CourseApi.HomepageMenu menu = menus.get(index);

                // Collects the A/B value of every menu that has a tracking key, not just the
                // tapped one; for example, keys "a" with ab "x" and "" give {a=x}.
                Map<String, String> map = new HashMap<>();
                for (CourseApi.HomepageMenu homepageMenu: menus) {
                    if (!TextUtils.isEmpty(homepageMenu.sensorKey)) {
                        map.put(homepageMenu.sensorKey, homepageMenu.ab);
                    }
                }
                if (!suppressTabAction) {
                    EventTracker.trackAppHomeLink(menu.eName, map);
                }
                // Offline menus show the coming-soon dialog; online menus either open outside the
                // pager or switch the pager page.
                if (menu.online) {
                    // immersive pages open outside the tab pager; the tab selection is restored
                    if (menu.url != null && menu.url.contains("solvilix_immersive_mode=true")) {
                        suppressTabAction = true;
                        // Moving the selection back before opening the URL keeps the highlighted
                        // tab matched to the visible page.
                        tabLayout.setCurrentItem(lastTabIndex);
                        UrlOpener.open(getActivity(), menu.url);
                    } else {
                        suppressTabAction = false;
                        // The pager position is the same index as the tab, because both are built
                        // from menus in order.
                        viewPager.setCurrentItem(index, true);
                        // Only a tab whose page is shown becomes the one to go back to.
                        lastTabIndex = index;
                    }
                } else {
                    suppressTabAction = true;
                    // The selection snaps back to the last shown tab, so an offline tab is never
                    // left highlighted.
                    tabLayout.setCurrentItem(lastTabIndex);
                    showComingSoonDialog();
                }
            }
        });
        // Fetched once, when the tabs are built; refreshData does not request the menus again.
        loadHomepageMenus();
    }

    private void initViewPager() {
        pagerAdapter = new MenuPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Swiping is disabled, so pages change only through the tab listener.
        viewPager.setScrollable(false);
    }

    private void onMenusLoaded(List<CourseApi.HomepageMenu> allMenus) {
        // Clearing before adding means a null result leaves no stale menus, and the pager count
        // drops to zero.
        this.menus.clear();
        if (allMenus != null) {
            this.menus.addAll(allMenus);
        }

        List<TabLayoutAdapter.Tab> tabModels = new ArrayList<>();
        for (CourseApi.HomepageMenu item : menus) {
            tabModels.add(new TabLayoutAdapter.Tab(item.name));
        }

        // The pager is told about the change before the tabs are replaced; with POSITION_NONE
        // every existing page is rebuilt.
        pagerAdapter.notifyDataSetChanged();
        tabAdapter.setTabs(tabModels);
        tabLayout.setVisibility(View.VISIBLE);
        // Always returns the selection to the first tab after a load.
        tabLayout.setCurrentItem(0);
    }

    @Override
    public void setNotificationCount(int unreadCount) {
        NotificationBadgeUtil.updateBadge(this.notificationIcon, unreadCount);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onShow() {
        refreshData();
    }

    @Override
    public void refresh() {
        refreshData();
    }

    @Override
    public void release() {

    }

    private void showVipBanner(UserApi.VipUserInfo vipUserInfo, UserApi.UserStats userStats) {
        // Hiding first means a failed load, or a state that does not qualify, never leaves an
        // earlier banner showing.
        vipBanner.setVisibility(View.GONE);
        if (vipUserInfo == null || userStats == null) return;

        LinearLayout skipBtn = vipBanner.findViewById(R.id.discover_home_vip_tips_banner_btn_skip);
        LinearLayout renewBtn = vipBanner.findViewById(R.id.discover_home_vip_tips_banner_btn_renew);
        TextView descTextView = vipBanner.findViewById(R.id.discover_home_vip_tips_banner_desc);
        TextView desc2TextView = vipBanner.findViewById(R.id.discover_home_vip_tips_banner_desc2);

        String text = String.format(Locale.CHINA, "会员将于%d日后到期", vipUserInfo.remainDays);
        String text2 = String.format(Locale.CHINA, "你已完成%d关学习，探索更多好课吧！", userStats.checkinCount);
        // Today's date as yyyy-MM-dd, compared with the date StartupPrefs stored when the banner
        // was last dismissed.
        String todayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String prefsDate = StartupPrefs.getHomeVipTipDate(activity);

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                vipBanner.setVisibility(View.GONE);
                // For an active membership it stores today, so the banner can come back the next
                // day; for an expired one it stores expireAt, so it stays hidden until the expiry
                // date changes.
                StartupPrefs.setHomeVipTipDate(activity, TextUtils.equals(vipUserInfo.memberStatus, "ACTIVE") ? todayStr : vipUserInfo.expireAt);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        renewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UrlOpener.open(activity, "https://web.solvilix.com/codetime/mobile/vip-landing?utm_source=renew_app&solvilix_immersive_mode=true");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // the banner is shown at most once per day while active, once per expiry date when expired
        if (TextUtils.equals(vipUserInfo.memberStatus, "ACTIVE") && vipUserInfo.remainDays <= 3 && !TextUtils.equals(prefsDate, todayStr)) {
            descTextView.setText(text);
            desc2TextView.setText(text2);
            vipBanner.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(vipUserInfo.memberStatus, "EXPIRED") && !TextUtils.equals(prefsDate, vipUserInfo.expireAt)) {
            descTextView.setText("你的会员已过期");
            desc2TextView.setText(text2);
            vipBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pager over the shared menus list, whose page views come from the presenter listener.
     */
    private class MenuPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            CourseApi.HomepageMenu menu = menus.get(position);
            return menu.name;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every object makes notifyDataSetChanged destroy and
            // recreate all pages instead of keeping old ones.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // With no listener attached the page is null, and nothing is added to the container.
            if (getListener() != null) {
                view = getListener().createPageView(position, menus.get(position));
            } else {
                view = null;
            }

            if (view != null) {
                container.addView(view);
            }
            return view;
        }
    }
}
