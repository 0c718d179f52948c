// Stand-in for the app's server as the home popups call it: the home popup chain's general popup and
// its customized popups.
package apistub;

import com.google.gson.JsonElement;

/**
 * Endpoints of the home popups, answered from the tables "general_popup" (the one general popup) and
 * "customized_popups" (keyed by business_type: praise_guide, free_newcomer_gift, and image popups
 * under other types). A popup that is not there answers 404, and the chain goes on to the next.
 */
public final class PopupRoutes {

    private PopupRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/codetime/general_popup", call -> popup(s.data.get("general_popup")));
        s.route("GET", "/codetime/py/popups/customized", call ->
                popup(s.data.getAsJsonObject("customized_popups").get(call.query("business_type"))));
    }

    private static ApiServer.Reply popup(JsonElement popup) {
        if (popup == null || popup.isJsonNull()) {
            return ApiServer.Reply.error(404, "没有弹窗");
        }
        return ApiServer.Reply.ok(popup.deepCopy());
    }
}
