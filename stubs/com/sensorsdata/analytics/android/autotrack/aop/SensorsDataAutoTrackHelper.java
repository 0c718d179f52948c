package com.sensorsdata.analytics.android.autotrack.aop;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Stand-in for the Sensors Data analytics SDK (not served by the registry): the click hooks that
 * its build plugin inserts. Each click becomes an $AppClick event of SensorsDataAPI.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        SensorsDataAPI.sharedInstance().track("$AppClick", view == null ? null
                : view.getClass().getName() + "#" + view.getId());
    }

    public static void trackMenuItem(Object page, MenuItem item) {
        SensorsDataAPI.sharedInstance().track("$AppClick", (page == null ? "" : page.getClass().getName())
                + "#menu " + (item == null ? "" : item.getItemId()));
    }

    public static void trackMenuItem(MenuItem item) {
        trackMenuItem(null, item);
    }

    public static void trackListView(AdapterView<?> list, View item, int position) {
        SensorsDataAPI.sharedInstance().track("$AppClick", (list == null ? "" : list.getClass().getName() + "#" + list.getId())
                + "[" + position + "]");
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        SensorsDataAPI.sharedInstance().track("$AppClick", (dialog == null ? "" : dialog.getClass().getName())
                + "#button " + which);
    }
}
