/*
 * Ties the home screen's view pager to its four-item bottom navigation bar by position, 0 to 3.
 * The pager does not build pages itself: the adapter asks the listener for each page view. A tab
 * tap logs an event and moves the pager. A page change calls back to the listener and re-checks
 * the matching menu item, so the bar and the pager stay in step either way.
 */
package com.solvilix.codetime.home.thiz.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.lib.shield.R;

import home.HomePageListener;

import app.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

import hometab.HomeTabManager;

public class HomeViewImpl extends SBMvpView<HomePageListener> implements HomeView {

    private final Activity activity;
    private SolvilixViewPager viewPager;
    private BottomNavigationView bottomNavigation;
    private BottomNavigationItemView homeTab;
    private BottomNavigationItemView discoverTab;
    private BottomNavigationItemView compileTab;
    private BottomNavigationItemView mineTab;
    /**
     * The menu item that is currently checked. checkMenuItem unchecks it before checking the next
     * one, and initViews seeds it with item 0.
     */
    private MenuItem selectedMenuItem;
    private HomePagerAdapter pagerAdapter;
    private HomeTabManager tabManager;


    public HomeViewImpl(Activity activity) {
        super(activity);
        this.activity = activity;
        // Runs inside the constructor, so the activity's layout must already be inflated;
        // otherwise findViewById returns null and the first call on bottomNavigation throws.
        initViews();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void refresh() {
        // Because getItemPosition returns POSITION_NONE, this makes the pager destroy every live
        // page and ask the listener for each one again.
        pagerAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        viewPager = (SolvilixViewPager) activity.findViewById(R.id.view_pager);
        bottomNavigation = (BottomNavigationView) activity.findViewById(R.id.bottom_nav_bar);
        // A null tint list makes the bar draw the icons in their own colours instead of tinting
        // them.
        bottomNavigation.setItemIconTintList(null);
        homeTab = (BottomNavigationItemView) bottomNavigation.findViewById(R.id.home);
        discoverTab = (BottomNavigationItemView) bottomNavigation.findViewById(R.id.discover);
        compileTab = (BottomNavigationItemView) bottomNavigation.findViewById(R.id.compile);
        mineTab = (BottomNavigationItemView) bottomNavigation.findViewById(R.id.mine);

        // The entries follow the menu order HOME, DISCOVER, COMPILE, MINE, which matches the pager
        // indexes 0 to 3 used in the listeners below.
        List<HomeTabManager.TabEntry> list = new ArrayList<>();
        HomeTabManager.TabEntry tab1 = new HomeTabManager.TabEntry("HOME", homeTab);
        HomeTabManager.TabEntry tab2 = new HomeTabManager.TabEntry("DISCOVER", discoverTab);
        HomeTabManager.TabEntry tab3 = new HomeTabManager.TabEntry("COMPILE", compileTab);
        HomeTabManager.TabEntry tab4 = new HomeTabManager.TabEntry("MINE", mineTab);
        list.add(tab1);
        list.add(tab2);
        list.add(tab3);
        list.add(tab4);
        // The activity must be a BizActivity, or this cast throws ClassCastException.
        tabManager = new HomeTabManager((BizActivity) activity, list);
        tabManager.setup();
        tabManager.configure("CODETIME", "ANDROID");
        // With four pages, a limit of 3 keeps every page within reach of any position, so once a
        // page is created, switching tabs never destroys it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setScrollable(false);
        pagerAdapter = new HomePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (getListener() != null) getListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (getListener() != null) getListener().onPageSelected(position);
                // Runs on every selection, including changes made by setCurrentItem, so the bar
                // follows the pager even when a tap did not cause the change.
                checkMenuItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each known item logs its key, moves the pager to its fixed index and returns
                // true so the bar shows the item as selected. For example, tapping compile moves
                // to page 2.
                switch (item.getItemId()) {
                    case R.id.home: {
                        EventTracker.track("home", SolvilixUserAgent.get());
                        // Only the home tab resets the page, and it does so before moving to page
                        // 0, even when page 0 is already showing.
                        if (getListener() != null) getListener().onPageReset();
                        viewPager.setCurrentItem(0);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    }
                    case R.id.discover: {
                        EventTracker.track("discover", SolvilixUserAgent.get());
                        viewPager.setCurrentItem(1);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    }
                    case R.id.compile: {
                        EventTracker.track("compile", SolvilixUserAgent.get());
                        viewPager.setCurrentItem(2);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;

                    }
                    case R.id.mine: {
                        EventTracker.track("mine", SolvilixUserAgent.get());
                        viewPager.setCurrentItem(3);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    }
                }
                // An unknown id returns false, so the bar does not mark that item as selected.
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }

        });
        // Seeds the selection with the first item, so the first checkMenuItem call has something
        // to uncheck.
        selectedMenuItem = bottomNavigation.getMenu().getItem(0);
    }

    /**
     * The position must be within the menu's size, or getItem throws. For example, selecting page
     * 2 unchecks the previous item and checks item 2.
     */
    private void checkMenuItem(int position) {
        MenuItem menuItem = bottomNavigation.getMenu().getItem(position);
        if (selectedMenuItem != null) {
            selectedMenuItem.setChecked(false);
        }
        menuItem.setChecked(true);
        selectedMenuItem = menuItem;
    }

    /**
     * The page count comes from the four titles; each page view comes from the listener.
     */
    private class HomePagerAdapter extends PagerAdapter {

        private final String[] titles;

        {
            titles = new String[]{"首页", "发现", "在线编译", "我的"};
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone is what lets refresh rebuild all pages instead of
            // keeping the old views.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With no listener, or when the listener returns null, nothing is added and null
            // becomes the page key, so isViewFromObject never matches it.
            View tabView = getTabView(position);
            if (tabView != null)
                container.addView(tabView);
            return tabView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        private View getTabView(int index) {
            return getListener() != null ? getListener().getPageView(index) : null;
        }
    }
}
