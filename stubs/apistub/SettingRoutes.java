// Stand-in for the app's server as the settings screens call it: the day/night mode log, and the staff
// account that the settings screen's staff section is shown to.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the settings screens: POST /adventure/baylog adds its body to the table "baylogs". The
 * staff account of "setting_staff_seed" (user "staff", isStaff true, with a course and a study
 * profile) joins the users, user_courses and study_profiles tables, so it signs in and reaches home.
 */
public final class SettingRoutes {

    private SettingRoutes() {
    }

    static void register(ApiServer s) {
        // The staff account's rows join the tables of the same names.
        for (Map.Entry<String, JsonElement> table : s.data.getAsJsonObject("setting_staff_seed").entrySet()) {
            JsonElement rows = table.getValue();
            if (rows.isJsonArray()) {
                s.data.getAsJsonArray(table.getKey()).addAll(rows.getAsJsonArray().deepCopy());
            } else {
                for (Map.Entry<String, JsonElement> row : rows.getAsJsonObject().entrySet()) {
                    s.data.getAsJsonObject(table.getKey()).add(row.getKey(), row.getValue().deepCopy());
                }
            }
        }
        s.route("POST", "/adventure/baylog", call -> bayLog(s, call));
    }

    /**
     * The bodies of the POST /adventure/baylog requests received so far, in order.
     */
    public static List<JsonObject> bayLogs(ApiServer s) {
        synchronized (s) {
            List<JsonObject> logs = new ArrayList<>();
            for (JsonElement log : s.data.getAsJsonArray("baylogs")) {
                logs.add(log.getAsJsonObject().deepCopy());
            }
            return logs;
        }
    }

    private static ApiServer.Reply bayLog(ApiServer s, ApiServer.Call call) {
        s.data.getAsJsonArray("baylogs").add(call.json());
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", "ok");
        return ApiServer.Reply.ok(reply);
    }
}
