package hometab;

import androidx.annotation.Keep;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.BizActivity;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;
import scheduling.SchedulerProvider;

/**
 * The bottom bar's tabs, each under its key: it tags them with their keys and gives them the
 * titles that the server sets for the app and platform (the built-in titles stay on failure).
 */
public class HomeTabManager {
    private final BizActivity activity;
    private final List<TabEntry> entries;

    public HomeTabManager(BizActivity activity, List<TabEntry> entries) {
        this.activity = activity;
        this.entries = entries;
    }

    /** Tags each tab's view with its key. */
    public void setup() {
        for (TabEntry entry : entries) {
            entry.view.setTag(entry.key);
        }
    }

    /** Fetches the tab set of the app on the platform and applies its titles. */
    public void configure(String app, String platform) {
        SBClient.getInstanceV3(activity).getClient().create(HomeTabApi.class)
                .fetchTabs(app, platform)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .compose(activity.<List<HomeTabApi.Tab>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(activity, new SBRespHandler<List<HomeTabApi.Tab>>() {
                    @Override
                    public void onSuccess(List<HomeTabApi.Tab> tabs) {
                        applyTitles(tabs);
                    }
                }));
    }

    private void applyTitles(List<HomeTabApi.Tab> tabs) {
        for (HomeTabApi.Tab tab : tabs) {
            for (TabEntry entry : entries) {
                if (entry.key.equals(tab.key) && tab.title != null) {
                    entry.view.getItemData().setTitle(tab.title);
                }
            }
        }
    }

    /** One tab of the bar: its key and its view. */
    public static class TabEntry {
        final String key;
        final BottomNavigationItemView view;

        public TabEntry(String key, BottomNavigationItemView view) {
            this.key = key;
            this.view = view;
        }
    }

    /** The server's tab set per app and platform. */
    interface HomeTabApi {
        @GET("/codetime/home_tabs")
        Observable<List<Tab>> fetchTabs(@Query("app") String app, @Query("platform") String platform);

        @Keep
        class Tab {
            public String key;
            public String title;
        }
    }
}
