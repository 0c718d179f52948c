// Stand-in for the app's servers as the home screen calls them: courses, the user's stats, membership and
// notifications, A/B plans, badges, the reading position, and the automatic log upload (switch,
// kiblog notice and the media store the log zip goes to; its upload token is the reading server's).
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Endpoints of the home screen. Per-user tables are keyed by user id: user_courses (with the progress of
 * "user_course_progress"), user_lesson_status, user_stats, members, user_badges, notifications,
 * read_positions, log_upload_options; abtest_plans by test id, then user id. The other tables are
 * the same for everyone. What the app writes (unlocked lessons, reading positions, the cleared
 * log switch, kiblog entries, uploaded objects) goes into the same tables, so later reads see it.
 */
public final class HomeRoutes {
    private static final String[] PROGRESS_DEFAULTS_ZERO = {"currentDayNum", "currentLessonSequence"};

    private HomeRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET", "/codetime/selas_da", call -> promoteCourses(s, call.query("group_name")));
        s.route("GET", "/codetime/app/users/mine_icons", call -> ok(objects(s.data.get("mine_icons"))));
        s.route("GET", "/codetime/home_page/icons", call -> ok(s.data.get("home_page_icons")));
        s.route("GET", "/codetime/aspots/no_course_homepage_app", call ->
                found(s.data.getAsJsonObject("no_course_homepage_app").get(call.query("from"))));
        s.route("GET", "/codetime/posters/courses/([^/]+)", call ->
                found(s.data.getAsJsonObject("course_posters").get(call.path.group(1))));
        s.route("GET", "/codetime/user_courses", call -> ApiServer.signedIn(s, call, user -> userCourses(s, user)));
        s.route("GET", "/codetime/user_courses/([^/]+)", call -> ApiServer.signedIn(s, call, user -> userCourse(s, user,
                call.path.group(1))));
        s.route("GET", "/codetime/study_tests/entries", call -> studyTests(s, call.query("course_id")));
        s.route("GET", "/codetime/courses/([^/]+)/user_chapter_lessons", call -> ApiServer.signedIn(s, call, user ->
                chapters(s, user, call.path.group(1))));
        s.route("GET", "/codetime/user_lessons/([^/]+)/status", call -> ApiServer.signedIn(s, call, user ->
                lessonStatus(s, user, call.path.group(1))));
        s.route("POST", "/codetime/courses/([^/]+)/lessons/([^/]+)/unlock", call -> ApiServer.signedIn(s, call, user ->
                unlock(s, user, call.path.group(1), call.path.group(2))));
        s.route("GET", "/codetime/agreement/title", call -> found(s.data.get("course_agreement")));
        s.route("GET", "/codetime/user_stats", call -> ApiServer.signedIn(s, call, user -> userStats(s, user)));
        s.route("GET", "/codetime/py/members/users/info", call -> ApiServer.signedIn(s, call, user ->
                found(row(s, "members", user))));
        s.route("GET", "/codetime/py/members/users/privilege", call -> ApiServer.signedIn(s, call, user ->
                privilege(row(s, "members", user))));
        s.route("GET", "/codetime/py/members/users/app/mine/entrance", call -> found(s.data.get("mine_entrance")));
        s.route("GET", "/codetime/home_tabs", call ->
                found(s.data.getAsJsonObject("home_tabs").get(call.query("app") + "/" + call.query("platform"))));
        s.route("GET", "/abtest/userplan", call -> ApiServer.signedIn(s, call, user -> abTestPlan(s, user,
                call.query("abtest_id"))));
        s.route("GET", "/badge/badges/([^/]+)", call -> ApiServer.signedIn(s, call, user -> badge(s, user,
                call.path.group(1))));
        s.route("PUT", "/reading/books/([^/]+)/curr_read_position", call -> ApiServer.signedIn(s, call, user ->
                readPosition(s, user, call.path.group(1), call.json())));
        s.route("GET", "/notification/v3/unread_messages", call -> ApiServer.signedIn(s, call, user -> unread(s, user)));
        s.route("GET", "/log/upload_option", call -> ApiServer.signedIn(s, call, user -> uploadOption(s, user)));
        s.route("DELETE", "/log/upload_option", call -> ApiServer.signedIn(s, call, user -> deleteUploadOption(s, user)));
        s.route("POST", "/kiblog/logs", call -> kibLog(s, call.json()));
        s.route("PUT", "/oss/(.+)", call -> ossPut(s, call.path.group(1), call.bytes()));
    }

    /**
     * The entries POST /kiblog/logs received so far, in order.
     */
    public static JsonArray kibLogs(ApiServer s) {
        synchronized (s) {
            return s.data.getAsJsonArray("kiblog_logs").deepCopy();
        }
    }

    /**
     * The size in bytes of each object PUT to the media store, by key.
     */
    public static JsonObject ossObjects(ApiServer s) {
        synchronized (s) {
            return s.data.getAsJsonObject("oss_objects").deepCopy();
        }
    }

    // ---- courses ----

    /** The courses promoted to the group (e.g. home_page); none for a group without any. */
    private static ApiServer.Reply promoteCourses(ApiServer s, String group) {
        JsonElement courses = s.data.getAsJsonObject("promote_courses").get(group);
        return ok(objects(courses == null ? new JsonArray() : courses));
    }

    /** The user's courses with their progress; a course without progress is at its start. */
    private static ApiServer.Reply userCourses(ApiServer s, JsonObject user) {
        JsonArray objects = new JsonArray();
        JsonElement courses = row(s, "user_courses", user);
        if (courses != null) {
            for (JsonElement course : courses.getAsJsonArray()) {
                objects.add(withProgress(s, user, course.getAsJsonObject()));
            }
        }
        return ok(objects(objects));
    }

    private static ApiServer.Reply userCourse(ApiServer s, JsonObject user, String courseId) {
        JsonObject course = findCourse(s, user, courseId);
        return course == null ? ApiServer.Reply.error(404, "没有这门课程") : ok(withProgress(s, user, course));
    }

    private static JsonObject findCourse(ApiServer s, JsonObject user, String courseId) {
        JsonElement courses = row(s, "user_courses", user);
        if (courses != null) {
            for (JsonElement course : courses.getAsJsonArray()) {
                if (courseId.equals(ApiServer.string(course.getAsJsonObject(), "courseId"))) {
                    return course.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject withProgress(ApiServer s, JsonObject user, JsonObject course) {
        JsonObject full = course.deepCopy();
        for (String field : PROGRESS_DEFAULTS_ZERO) {
            full.addProperty(field, 0);
        }
        full.addProperty("courseStatus", "ONLINE");
        JsonElement progress = row(s, "user_course_progress", user);
        if (progress != null && progress.getAsJsonObject().has(ApiServer.string(course, "courseId"))) {
            for (Map.Entry<String, JsonElement> field : progress.getAsJsonObject()
                    .getAsJsonObject(ApiServer.string(course, "courseId")).entrySet()) {
                full.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return full;
    }

    private static ApiServer.Reply studyTests(ApiServer s, String courseId) {
        JsonArray tests = new JsonArray();
        for (JsonElement test : s.data.getAsJsonArray("study_tests")) {
            if (courseId.equals(ApiServer.string(test.getAsJsonObject(), "courseId"))) {
                tests.add(test.deepCopy());
            }
        }
        return ok(objects(tests));
    }

    /** The course's chapters, each lesson with the user's status (LOCKED when the user has none). */
    private static ApiServer.Reply chapters(ApiServer s, JsonObject user, String courseId) {
        JsonElement chapters = s.data.getAsJsonObject("course_chapters").get(courseId);
        if (chapters == null || findCourse(s, user, courseId) == null) {
            return ApiServer.Reply.error(404, "没有这门课程");
        }
        JsonArray copy = chapters.getAsJsonArray().deepCopy();
        for (JsonElement chapter : copy) {
            for (JsonElement lesson : chapter.getAsJsonObject().getAsJsonArray("lessons")) {
                JsonObject status = lessonStatusRow(s, user, ApiServer.string(lesson.getAsJsonObject(), "id"));
                lesson.getAsJsonObject().addProperty("userStatus",
                        status == null ? "LOCKED" : ApiServer.string(status, "status"));
            }
        }
        return ok(copy);
    }

    private static ApiServer.Reply lessonStatus(ApiServer s, JsonObject user, String lessonId) {
        if (findLesson(s, lessonId) == null) {
            return ApiServer.Reply.error(404, "没有这节课");
        }
        JsonObject status = lessonStatusRow(s, user, lessonId);
        if (status == null) {
            status = new JsonObject();
            status.addProperty("status", "LOCKED");
            status.addProperty("sectionStatus", "LOCKED");
            status.add("quizzes", new JsonArray());
        }
        return ok(status.deepCopy());
    }

    /**
     * Unlocks a lesson of the user's course: only where the course allows a boosted unlock and the
     * lesson is not force-locked; otherwise 403 and nothing changes.
     */
    private static ApiServer.Reply unlock(ApiServer s, JsonObject user, String courseId, String lessonId) {
        JsonObject course = findCourse(s, user, courseId);
        JsonObject lesson = findLesson(s, lessonId);
        if (course == null || lesson == null || !courseId.equals(ApiServer.string(lesson, "courseId"))) {
            return ApiServer.Reply.error(404, "没有这节课");
        }
        if (!course.get("allowBoostUnlock").getAsBoolean() || lesson.get("forceLocked").getAsBoolean()) {
            return ApiServer.Reply.error(403, "这节课不能解锁");
        }
        JsonObject statuses = s.data.getAsJsonObject("user_lesson_status");
        String userId = ApiServer.string(user, "id");
        if (!statuses.has(userId)) {
            statuses.add(userId, new JsonObject());
        }
        if (lessonStatusRow(s, user, lessonId) == null) {
            JsonObject status = new JsonObject();
            status.addProperty("status", "UNLOCKED");
            status.addProperty("sectionStatus", "UNLOCKED");
            status.add("quizzes", new JsonArray());
            statuses.getAsJsonObject(userId).add(lessonId, status);
        }
        return ok(new JsonObject());
    }

    private static JsonObject findLesson(ApiServer s, String lessonId) {
        for (Map.Entry<String, JsonElement> course : s.data.getAsJsonObject("course_chapters").entrySet()) {
            for (JsonElement chapter : course.getValue().getAsJsonArray()) {
                for (JsonElement lesson : chapter.getAsJsonObject().getAsJsonArray("lessons")) {
                    if (lessonId.equals(ApiServer.string(lesson.getAsJsonObject(), "id"))) {
                        return lesson.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject lessonStatusRow(ApiServer s, JsonObject user, String lessonId) {
        JsonElement statuses = row(s, "user_lesson_status", user);
        return statuses == null ? null : (JsonObject) statuses.getAsJsonObject().get(lessonId);
    }

    // ---- user ----

    /** The user's stats; coursesCount is the number of the user's courses. */
    private static ApiServer.Reply userStats(ApiServer s, JsonObject user) {
        JsonElement stats = row(s, "user_stats", user);
        JsonObject reply = stats == null ? new JsonObject() : stats.getAsJsonObject().deepCopy();
        JsonElement courses = row(s, "user_courses", user);
        reply.addProperty("coursesCount", courses == null ? 0 : courses.getAsJsonArray().size());
        return ok(reply);
    }

    /** A member's privilege; 404 for a user who never was a member. */
    private static ApiServer.Reply privilege(JsonElement member) {
        if (member == null) {
            return ApiServer.Reply.error(404, "不是会员");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("isActive", "ACTIVE".equals(ApiServer.string(member.getAsJsonObject(), "memberStatus")));
        reply.add("expireAt", member.getAsJsonObject().get("expireAt"));
        return ok(reply);
    }

    /** The user's plan of the test; 404 when the user has none, so the app keeps its default. */
    private static ApiServer.Reply abTestPlan(ApiServer s, JsonObject user, String testId) {
        JsonElement plans = s.data.getAsJsonObject("abtest_plans").get(testId);
        JsonElement plan = plans == null ? null : plans.getAsJsonObject().get(ApiServer.string(user, "id"));
        if (plan == null) {
            return ApiServer.Reply.error(404, "没有分组");
        }
        JsonObject reply = new JsonObject();
        reply.add("userTestPlan", plan.deepCopy());
        return ok(reply);
    }

    private static ApiServer.Reply badge(ApiServer s, JsonObject user, String badgeId) {
        for (JsonElement badge : s.data.getAsJsonArray("badges")) {
            if (badgeId.equals(ApiServer.string(badge.getAsJsonObject(), "id"))) {
                JsonObject reply = badge.getAsJsonObject().deepCopy();
                JsonElement obtained = row(s, "user_badges", user);
                reply.addProperty("isObtained", obtained != null
                        && obtained.getAsJsonArray().contains(badge.getAsJsonObject().get("id")));
                return ok(reply);
            }
        }
        return ApiServer.Reply.error(404, "没有这个徽章");
    }

    /** Keeps the position (article_id, paragraph_id) the user reached in the book. */
    private static ApiServer.Reply readPosition(ApiServer s, JsonObject user, String bookId, JsonObject body) {
        JsonObject positions = s.data.getAsJsonObject("read_positions");
        String userId = ApiServer.string(user, "id");
        if (!positions.has(userId)) {
            positions.add(userId, new JsonObject());
        }
        positions.getAsJsonObject(userId).add(bookId, body);
        return ok(body.deepCopy());
    }

    private static ApiServer.Reply unread(ApiServer s, JsonObject user) {
        int total = 0;
        JsonElement messages = row(s, "notifications", user);
        if (messages != null) {
            for (JsonElement message : messages.getAsJsonArray()) {
                if (!message.getAsJsonObject().get("read").getAsBoolean()) {
                    total++;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("total", total);
        return ok(reply);
    }

    // ---- log upload ----

    private static ApiServer.Reply uploadOption(ApiServer s, JsonObject user) {
        JsonElement option = row(s, "log_upload_options", user);
        JsonObject reply = new JsonObject();
        reply.addProperty("uploadOption", option != null && option.getAsBoolean());
        return ok(reply);
    }

    private static ApiServer.Reply deleteUploadOption(ApiServer s, JsonObject user) {
        s.data.getAsJsonObject("log_upload_options").addProperty(ApiServer.string(user, "id"), false);
        return ok(new JsonObject());
    }

    private static ApiServer.Reply kibLog(ApiServer s, JsonObject entry) {
        s.data.getAsJsonArray("kiblog_logs").add(entry);
        return ok(new JsonObject());
    }

    private static ApiServer.Reply ossPut(ApiServer s, String key, byte[] body) {
        // Only the body's length is recorded under the key, unlike a real object store, which
        // keeps the uploaded bytes themselves.
        s.data.getAsJsonObject("oss_objects").addProperty(key, body.length);
        return ok(new JsonObject());
    }

    // ---- helpers ----

    private static JsonElement row(ApiServer s, String table, JsonObject user) {
        return s.data.getAsJsonObject(table).get(ApiServer.string(user, "id"));
    }

    private static JsonObject objects(JsonElement list) {
        JsonObject reply = new JsonObject();
        reply.add("objects", list.deepCopy());
        return reply;
    }

    private static ApiServer.Reply ok(JsonElement body) {
        return ApiServer.Reply.ok(body.deepCopy());
    }

    /** The entry, or 404 when there is none. */
    private static ApiServer.Reply found(JsonElement entry) {
        return entry == null || entry.isJsonNull() ? ApiServer.Reply.error(404, "没有内容") : ok(entry);
    }
}
