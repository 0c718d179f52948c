/*
 * Hands the discover URL and a listener factory to the shared web page tab, which does the
 * loading.
 */
package study;

import android.app.Activity;

import com.solvilix.codetime.home.discover.DiscoveryDefaultWebViewListener;

import hometab.WebPageTab;

/**
 * The home pager's "发现" page: the discover web page.
 */
public class StudyTab extends WebPageTab {
    /**
     * The utm parameters mark visits as coming from the app's tab.
     */
    private static final String URL =
            "https://web.solvilix.com/codetime-x/mobile/discover?utm_source=codetime_app&utm_medium=app_tab";

    public StudyTab(Activity activity) {
        super(activity, URL, DiscoveryDefaultWebViewListener::new);
    }
}
