package settingitem;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * One row of the other-settings screen: its view, whose tap runs the row's callback.
 */
public class SettingItem {

    private final View view;

    public SettingItem(View view, final Callback callback) {
        this.view = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                callback.onClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public View getView() {
        return view;
    }

    /**
     * What a tap on the row does.
     */
    public interface Callback {
        void onClick();
    }
}
