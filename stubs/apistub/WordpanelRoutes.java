// Stand-in for the app's API server: the endpoints of the word look-up panel:
// example sentences, word roots, word issue reports and the user's add-ons (applets).
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The word panel's endpoints, answered from data.json's word_example_sentences,
 * word_single_roots, word_issue_reports and market_user_applets, and from what earlier requests
 * wrote there.
 */
final class WordpanelRoutes {

    private WordpanelRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/wordsapp/v3/example_sentences", call -> examples(s, call));
        s.route("GET", "/reading/vocabularies/single_roots", call -> singleRoots(s, call));
        s.route("POST", "/wordsapp/word_issues", call -> wordIssue(s, call));
        s.route("GET", "/market/user_applets/([^/]+)", call -> userApplet(s, call));
    }

    /**
     * Query vocabulary_id: the word's example sentences (a JSON array; none: empty).
     */
    private static ApiServer.Reply examples(ApiServer s, ApiServer.Call call) {
        JsonElement examples = s.data.getAsJsonObject("word_example_sentences")
                .get(call.query("vocabulary_id"));
        return ApiServer.Reply.ok(examples == null ? new JsonArray() : examples.deepCopy());
    }

    /**
     * Query vocab_ids (comma-separated): a page of the words that have roots, each with its roots
     * in order.
     */
    private static ApiServer.Reply singleRoots(ApiServer s, ApiServer.Call call) {
        JsonObject table = s.data.getAsJsonObject("word_single_roots");
        JsonArray items = new JsonArray();
        for (String id : call.query("vocab_ids").split(",")) {
            JsonElement roots = table.get(id.trim());
            if (roots == null) {
                continue;
            }
            JsonArray singleRoots = new JsonArray();
            for (JsonElement root : roots.getAsJsonArray()) {
                JsonObject info = new JsonObject();
                info.add("content", root.deepCopy());
                singleRoots.add(info);
            }
            JsonObject item = new JsonObject();
            item.addProperty("vocabularyId", id.trim());
            item.add("singleRoots", singleRoots);
            items.add(item);
        }
        return ReadingRoutes.page(items);
    }

    /**
     * Body: WordIssueActivity.WordIssueReq. Keeps the signed-in user's report.
     */
    private static ApiServer.Reply wordIssue(ApiServer s, ApiServer.Call call) {
        JsonObject user = s.signedInUser(call);
        if (user == null) {
            return ApiServer.Reply.unauthorized();
        }
        JsonObject report = call.json().deepCopy();
        if (ApiServer.string(report, "vocabularyId").isEmpty() || ApiServer.string(report, "type").isEmpty()) {
            return ApiServer.Reply.error(400, "缺少单词或问题类型");
        }
        report.addProperty("userId", ApiServer.string(user, "id"));
        s.data.getAsJsonArray("word_issue_reports").add(report);
        return ApiServer.Reply.ok(new JsonObject());
    }

    /**
     * The signed-in user's add-on with this code name and its status (UNUSED unless the data
     * says otherwise).
     */
    private static ApiServer.Reply userApplet(ApiServer s, ApiServer.Call call) {
        JsonObject user = s.signedInUser(call);
        if (user == null) {
            return ApiServer.Reply.unauthorized();
        }
        String code = call.path.group(1);
        JsonObject applets = s.data.getAsJsonObject("market_user_applets")
                .getAsJsonObject(ApiServer.string(user, "id"));
        JsonObject applet = new JsonObject();
        applet.addProperty("codeName", code);
        applet.addProperty("status", applets != null && applets.has(code)
                ? applets.get(code).getAsString() : "UNUSED");
        return ApiServer.Reply.ok(applet);
    }
}
