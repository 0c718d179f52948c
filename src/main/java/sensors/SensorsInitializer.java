/*
 * Plugs the analytics SDK into the boot sequence in two steps. init only writes a log line.
 * initWhenPrivacyAccepted configures and starts the SDK, then registers properties shared by all
 * events and records the install. The three constructor strings are read only in that second step.
 */
package sensors;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import channel.ChannelReader;
import log.Logger;
import modules.BootModule;

/**
 * Boot module of Sensors Data analytics: once the user has accepted the privacy terms, the SDK
 * starts against the given server, tags every event with the app and its flavor, and records the
 * install with its download channel.
 */
public class SensorsInitializer implements BootModule {
    private final String flavor;
    private final String serverUrl;
    private final String appName;

    public SensorsInitializer(String flavor, String serverUrl, String appName) {
        this.flavor = flavor;
        this.serverUrl = serverUrl;
        this.appName = appName;
    }

    @Override
    public void init(Context context) {
        Logger.info("SensorsInitializer", "analytics wait for the privacy accept");
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        // Enables the JavaScript bridge, auto-tracks app start, app end, clicks and screen views
        // by OR-ing the event-type flags, and keeps SDK logging off.
        SAConfigOptions options = new SAConfigOptions(serverUrl)
                .enableJavaScriptBridge(true)
                .setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START
                        | SensorsAnalyticsAutoTrackEventType.APP_END
                        | SensorsAnalyticsAutoTrackEventType.APP_CLICK
                        | SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
                .enableLog(false);
        // Starts the SDK with these options; the property and install calls below run on
        // sharedInstance only after this start.
        SensorsDataAPI.startWithConfigOptions(context, options);
        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("app_name", appName);
            superProperties.put("flavor", flavor);
            // Super properties are attached to every later event, so app_name and flavor need no
            // code at each event.
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
            JSONObject install = new JSONObject();
            // The install event carries the channel returned by ChannelReader for this context as
            // DownloadChannel.
            install.put("DownloadChannel", ChannelReader.getChannel(context));
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", install);
        } catch (JSONException e) {
            Logger.error("SensorsInitializer", "analytics properties not set", e);
        }
        Logger.info("SensorsInitializer", "analytics started");
    }
}
