/*
 * Builds a debug panel view that shows the push registration id, using "-" when reading the id
 * throws, so the panel can still be shown.
 */
package app.torvono;

import android.content.Context;
import android.util.Log;
import android.view.View;

import debugpanel.DebugItem;
import debugpanel.DebugPanel;
import debugpanel.DebugViewBuilder;
import push.RegIdProvider;

public class TorvoNoView {
    public static View createDebugView(Context context) {
        String regId = "-";
        try {
            regId = RegIdProvider.getRegId(context);
        } catch (Throwable e) {
            // The failure is only logged, and regId keeps its "-" default.
            Log.e("JTorvoNoView", "get regId failed");
        }
        DebugItem[] debugItemList = {
                new DebugViewBuilder(context)
                        .addText("RegId: " + regId)
                        .build()
        };
        return new DebugPanel(context, "极光推送", debugItemList).getView();
    }
}
