/*
 * View component showing a grid of user-page menu entries fetched from CourseRepository.
 * onCreateView inflates the grid, binds a MenuAdapter to the shared menus list and starts the
 * fetch. The result arrives on the main thread and goes through updateMenus. Clicking an entry
 * opens its URL and records analytics events. The whole view is hidden while the list is empty,
 * including after a failed fetch.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import app.analytics.EventTracker;
import app.component.ViewComponent;
import utils.UrlOpener;
import scheduling.SchedulerProvider;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.course.CourseRepository;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.schedulers.Schedulers;

public class MenuGridFragment extends ViewComponent {

    private final Context context;
    private View rootView;
    private MenuAdapter adapter;
    /**
     * The same list instance the adapter reads. It is changed only in updateMenus on the main
     * thread, followed by notifyDataSetChanged.
     */
    private final List<CourseApi.UserPageMenu> menus = new ArrayList<>();

    public MenuGridFragment(Context context) {
        this.context = context;
    }

    @NotNull
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_user_page_menu_grid, parent, false);

        final GridView gridView = rootView.findViewById(R.id.grid);
        adapter = new MenuAdapter(context, menus);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list, which matches what the adapter shows
                // because both read the same list.
                final CourseApi.UserPageMenu item = menus.get(position);
                UrlOpener.open(context, item.url);
                EventTracker.trackMenuClick(item.name);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        // Registered through addSubscription. The fetch runs on io and results are delivered on
        // the main thread, where views may be touched.
        addSubscription(CourseRepository.getInstance(context)
                .fetchUserPageMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SBRespController.create(context, new SBRespHandler<CourseApi.UserPageMenuWrapper>() {
            @Override
            public void onSuccess(CourseApi.UserPageMenuWrapper obj) {
                updateMenus(obj.objects);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure clears the list, which hides the grid.
                updateMenus(null);
            }

        })));

        return rootView;
    }

    /**
     * Needs rootView and adapter from onCreateView. It replaces the list's contents rather than
     * the list itself, because the adapter holds this instance.
     */
    private void updateMenus(@Nullable List<CourseApi.UserPageMenu> objects) {
        menus.clear();
        if (objects != null) {
            menus.addAll(objects);
        }
        if (menus.isEmpty()) {
            rootView.setVisibility(View.GONE);

        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onShow() {

    }
}
