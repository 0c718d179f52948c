// Stand-in for the app's server as the phoneme lessons call it: the phoneme course's guide, lessons,
// lesson reviews and the user's study status.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of the phoneme lessons, answered from the tables "phoneme_guide", "phoneme_lessons" (each
 * lesson with its phonemes and its review) and "phoneme_study_status" (keyed by user id).
 */
public final class PhonemeRoutes {

    private PhonemeRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/phoneme/guide", call -> ApiServer.Reply.ok(s.data.get("phoneme_guide")));
        s.route("GET", "/phoneme/lessons/([^/]*)", call -> lesson(s, call));
        s.route("GET", "/phoneme/lessons/([^/]*)/review", call -> review(s, call));
        s.route("GET", "/phoneme/study_status", call -> studyStatus(s, call));
    }

    private static JsonObject findLesson(ApiServer s, String id) {
        JsonElement lesson = s.data.getAsJsonObject("phoneme_lessons").get(id);
        return lesson == null ? null : lesson.getAsJsonObject();
    }

    /** The lesson without its review. */
    private static ApiServer.Reply lesson(ApiServer s, ApiServer.Call call) {
        JsonObject lesson = findLesson(s, call.path.group(1));
        if (lesson == null) {
            return ApiServer.Reply.error(404, "课程不存在");
        }
        JsonObject reply = lesson.deepCopy();
        reply.remove("review");
        return ApiServer.Reply.ok(reply);
    }

    /** The lesson's review, with the lesson's phonemes. */
    private static ApiServer.Reply review(ApiServer s, ApiServer.Call call) {
        JsonObject lesson = findLesson(s, call.path.group(1));
        if (lesson == null || !lesson.has("review")) {
            return ApiServer.Reply.error(404, "课程不存在");
        }
        JsonObject reply = lesson.getAsJsonObject("review").deepCopy();
        reply.add("phonemes", lesson.get("phonemes").deepCopy());
        return ApiServer.Reply.ok(reply);
    }

    /** The signed-in user's current lesson; {} for a user who has not started the course. */
    private static ApiServer.Reply studyStatus(ApiServer s, ApiServer.Call call) {
        JsonObject user = s.signedInUser(call);
        if (user == null) {
            return ApiServer.Reply.unauthorized();
        }
        JsonElement status = s.data.getAsJsonObject("phoneme_study_status").get(ApiServer.string(user, "id"));
        return ApiServer.Reply.ok(status == null ? new JsonObject() : status.deepCopy());
    }
}
