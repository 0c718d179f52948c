/*
 * View component showing a VIP center entrance image that opens a URL when tapped. Each onShow
 * fetches the entrance from UserApiClient on the io scheduler and handles the result on the main
 * thread. Success loads the image, sets the click target and shows the view; failure hides it.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.component.ViewComponent;
import utils.UrlOpener;
import scheduling.SchedulerProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.glide.ImageLoader;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.user.api.UserApi;
import com.solvilix.codetime.home.user.api.UserApiClient;

import rx.schedulers.Schedulers;

public class VipEntranceFragment extends ViewComponent {

    private final Context context;
    private final RequestManager glideManager;
    private View rootView;

    public VipEntranceFragment(Context context) {
        this.context = context;
        this.glideManager = Glide.with(context);
    }

    @NonNull
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_vip_entrance, parent, false);
        return rootView;
    }

    @Override
    protected void onShow() {
        // Runs on every onShow, so the entrance is fetched again and the click listener replaced
        // each time the component is shown.
        addSubscription(UserApiClient.getInstance(context).fetchVipCenterEntrance()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SBRespController.create(context, new SBRespHandler<UserApi.VipCenterEntrance>() {
            @Override
            public void onSuccess(final UserApi.VipCenterEntrance entrance) {
                ImageLoader.with(glideManager).into((ImageView) rootView.findViewById(R.id.image))
                        .load(entrance.imageUrl)
                        .start();

                // The listener captures this response's entrance, so a tap opens the URL from the
                // latest successful fetch.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        UrlOpener.open(mContext, entrance.url);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The view is shown only after a successful response.
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                rootView.setVisibility(View.GONE);
            }
        })));
    }
}
