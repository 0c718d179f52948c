package itemsection;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalletra.R;

import viewsection.ViewSection;

/**
 * A settings section of one row showing its model's title. A tap runs onClick, which a row that
 * leads somewhere overrides; the plain row does nothing.
 */
public class ItemSection implements ViewSection {

    protected final Activity activity;
    private final View view;
    private final TextView titleView;

    public ItemSection(Activity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.settings_item_section, null);
        titleView = (TextView) view.findViewById(R.id.settings_item_title);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ItemSection.this.onClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bind(Model model) {
        titleView.setText(model.title);
    }

    protected void onClick() {
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * What the row shows.
     */
    public static class Model {
        public final String title;

        public Model(String title) {
            this.title = title;
        }
    }
}
