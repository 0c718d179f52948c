package review;

import android.app.Activity;

import com.solvilix.codetime.home.compile.CompileDefaultWebViewListener;

import hometab.WebPageTab;

/**
 * The home pager's "在线编译" page: the online compiler's web page.
 */
public class ReviewTab extends WebPageTab {
    private static final String URL =
            "https://web.solvilix.com/codetime-x/mobile/compile?utm_source=codetime_app&utm_medium=app_tab";

    public ReviewTab(Activity activity) {
        super(activity, URL, CompileDefaultWebViewListener::new);
    }
}
