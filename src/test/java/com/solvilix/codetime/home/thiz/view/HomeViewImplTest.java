/*
 * Checks the home screen's bottom bar and its four-page pager. Selecting each bar item must move
 * the pager to that index. Two pages must leave a WebView that loaded their URL, and the last page
 * must show a visible text. Moving the pager back must check the first bar item, and the pager
 * must not take a touch. The helpers walk the view tree to find WebViews and visible TextViews.
 */
package com.solvilix.codetime.home.thiz.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.HomeFixture;

@RunWith(RobolectricTestRunner.class)
public class HomeViewImplTest {

    /**
     * Walks depth-first in preorder, root first and then each child's subtree in child order. A
     * plain View gives a list of one, and hidden views are included.
     */
    private static List<View> all(View root) {
        List<View> found = new ArrayList<>();
        found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Gathers the last URL each WebView under root loaded, skipping WebViews that loaded nothing.
     * A URL stays listed after its page is left, so contains() checks that the page loaded, not
     * that it is current.
     */
    private static List<String> loadedUrls(View root) {
        List<String> urls = new ArrayList<>();
        for (View view : all(root)) {
            if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
                urls.add(shadowOf((WebView) view).getLastLoadedUrl());
            }
        }
        return urls;
    }

    /**
     * isShown needs the view and every ancestor to be visible, so text on a hidden page does not
     * count. contentEquals compares characters whatever CharSequence type the TextView holds.
     */
    private static boolean showsText(View root, String text) {
        for (View view : all(root)) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBottomBarSwitchesTheFourPagesThatDoNotSwipe() {
        HomeActivity home = HomeFixture.startHome();
        BottomNavigationView bar = home.findViewById(R.id.bottom_nav_bar);
        SolvilixViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // setSelectedItemId acts as a tap on that item, so it goes through the bar's selection
        // listener.
        bar.setSelectedItemId(R.id.discover);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(loadedUrls(pager).contains(
                "https://web.solvilix.com/codetime-x/mobile/discover?utm_source=codetime_app&utm_medium=app_tab"));
        bar.setSelectedItemId(R.id.compile);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(loadedUrls(pager).contains(
                "https://web.solvilix.com/codetime-x/mobile/compile?utm_source=codetime_app&utm_medium=app_tab"));
        bar.setSelectedItemId(R.id.mine);
        assertEquals(3, pager.getCurrentItem());
        // Searches the whole window rather than the pager.
        assertTrue(showsText(home.getWindow().getDecorView(), "设置"));

        // Moves the pager directly to check the other direction, where the pager updates the bar.
        pager.setCurrentItem(0);
        assertTrue("the bar follows the pager", bar.getMenu().getItem(0).isChecked());
        assertFalse(bar.getMenu().getItem(3).isChecked());
        // A down event at (500, 500) is where a swipable pager would start a drag and return true;
        // false shows the pager declines touches.
        long now = SystemClock.uptimeMillis();
        assertFalse("the pages do not swipe",
                pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0)));
    }
}
