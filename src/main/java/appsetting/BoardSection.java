/*
 * Settings row that opens the feedback page when tapped; WebPageBuilder builds the intent for the
 * app's web screen, with the default web view listener attached.
 */
package appsetting;

import android.app.Activity;

import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import itemsection.ItemSection;

/**
 * Settings row "意见反馈": opens the feedback board, the app's feedback web page.
 */
public class BoardSection extends ItemSection {

    /**
     * A fixed address, loaded as it is, with nothing about the user added to it.
     */
    private static final String FEEDBACK_URL = "https://web.app.example/codetime/app/feedback";

    public BoardSection(Activity activity) {
        super(activity);
        bind(new Model("意见反馈"));
    }

    @Override
    protected void onClick() {
        activity.startActivity(new WebPageBuilder(activity)
                .url(FEEDBACK_URL)
                .webViewListener(DefaultWebViewListener.class)
                .build());
    }
}
