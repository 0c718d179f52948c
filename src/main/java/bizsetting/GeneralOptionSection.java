package bizsetting;

import android.app.Activity;

import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import itemsection.ItemSection;

/**
 * Settings row "课程订单": opens the course orders web page, as the side menu's orders item does.
 */
public class GeneralOptionSection extends ItemSection {

    private static final String ORDERS_URL = "https://web.app.example/next/courses/orders";

    public GeneralOptionSection(Activity activity) {
        super(activity);
        bind(new Model("课程订单"));
    }

    @Override
    protected void onClick() {
        activity.startActivity(new WebPageBuilder(activity)
                .url(ORDERS_URL)
                .webViewListener(DefaultWebViewListener.class)
                .build());
    }
}
