// Stand-in for the words server's dictionary entries that the word detail screens call
// (com.solvilix.biz.common.api.V3VocabularyApi): one entry of the reading dictionary by its text
// or by its id.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Endpoints of the word detail screens, answered from the reading dictionary (reading_words of data.json).
 * A word is found by any of its forms, case aside.
 */
final class WorddetailRoutes {
    private static final String[] VOC_DATA_FIELDS = {
            "id", "idInt", "refId", "vocabType", "content", "source", "definitions", "audios"};

    private WorddetailRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/wordsapp/v3/vocabularies/search", call -> byText(s, call.query("word")));
        s.route("GET", "/wordsapp/v3/vocabularies/([^/]+)", call -> byId(s, call.path.group(1)));
    }

    private static ApiServer.Reply byText(ApiServer s, String text) {
        String form = text.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : s.data.getAsJsonArray("reading_words")) {
            JsonObject word = e.getAsJsonObject();
            for (JsonElement f : word.getAsJsonArray("forms")) {
                if (f.getAsString().toLowerCase(Locale.ROOT).equals(form)) {
                    return ApiServer.Reply.ok(vocData(word));
                }
            }
        }
        return ApiServer.Reply.error(404, "单词不存在");
    }

    private static ApiServer.Reply byId(ApiServer s, String id) {
        for (JsonElement e : s.data.getAsJsonArray("reading_words")) {
            JsonObject word = e.getAsJsonObject();
            if (id.equals(ApiServer.string(word, "id"))) {
                return ApiServer.Reply.ok(vocData(word));
            }
        }
        return ApiServer.Reply.error(404, "单词不存在");
    }

    private static JsonObject vocData(JsonObject word) {
        JsonObject data = new JsonObject();
        for (String field : VOC_DATA_FIELDS) {
            if (word.has(field)) {
                data.add(field, word.get(field).deepCopy());
            }
        }
        return data;
    }
}
