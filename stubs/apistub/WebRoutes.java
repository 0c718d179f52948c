// Stand-in for the app's server as the web views call it: the web views' switches.
package apistub;

/**
 * Endpoints of the web views: GET /codetime/webview/toggles answers the object "webview_toggles" of the
 * data (wv_req_proxy_enable: whether the web views' requests go through the app's proxy).
 */
public final class WebRoutes {

    private WebRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/codetime/webview/toggles",
                call -> ApiServer.Reply.ok(s.data.getAsJsonObject("webview_toggles").deepCopy()));
    }
}
