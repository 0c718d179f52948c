/*
 * Collects an event's properties in a Gson JsonObject; send() passes the name and the properties,
 * serialised as a JSON string, to the Sensors Data SDK.
 */
package tracking;

import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * One analytics event with its properties; send() hands it to the analytics SDK.
 */
public class EventBuilder {
    private final String name;
    private final JsonObject properties = new JsonObject();

    EventBuilder(String name) {
        this.name = name;
    }

    public EventBuilder put(String key, String value) {
        // Putting a key again replaces its value; a null string is stored as JSON null.
        properties.addProperty(key, value);
        return this;
    }

    public EventBuilder put(String key, boolean value) {
        properties.addProperty(key, value);
        return this;
    }

    public void send() {
        SensorsDataAPI.sharedInstance().track(name, properties.toString());
    }
}
