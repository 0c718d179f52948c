// Stand-in for the app's HTTP API server (the production server behind SBClient): a small working
// server on the JDK's com.sun.net.httpserver that the start runner and the tests start in-process.
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * The API server stand-in: keeps its data in memory, seeded from stubs/apistub/data.json, and
 * answers each endpoint of its route table from that data and from what earlier requests wrote.
 */
public final class ApiServer {
    private static final String DATA_FILE = "stubs/apistub/data.json";
    static final String SESSION_COOKIE = "auth_token";
    /** The fields of a course that /codetime/user_courses/pure answers with. */
    private static final String[] PURE_COURSE_FIELDS = {"name", "courseId", "finished",
            "needAssistant", "allowBoostUnlock", "checkinDays", "durationDays", "coverUrl"};

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    final JsonObject data;
    /** Session token (the auth_token cookie) to user id. */
    final Map<String, String> sessions = new HashMap<>();
    private final List<JsonObject> generalActiveReports = new ArrayList<>();
    private HttpServer server;

    private ApiServer(JsonObject data) {
        this.data = data;
        route("POST", "/bayuser/login", this::login);
        route("GET", "/bayuser/users/me", this::me);
        route("POST", "/bayuser/logout", this::logout);
        route("GET", "/codetime/user_courses/pure", this::userCoursesPure);
        route("GET", "/codetime/exists_user_study_profile", this::existsUserStudyProfile);
        route("POST", "/codetime/sugar/general_active", this::generalActive);
        // Each part's endpoints: one <Part>Routes class beside this one, registered here.
        ServicesRoutes.register(this);
        PhonemeRoutes.register(this);
        PopupRoutes.register(this);
        SettingRoutes.register(this);
        WebRoutes.register(this);
        ReadingRoutes.register(this);
        HomeRoutes.register(this);
        LoginRoutes.register(this);
        WorddetailRoutes.register(this);
        WordpanelRoutes.register(this);
        ReadertoolsRoutes.register(this);
    }

    /**
     * Starts a server with fresh data from data.json on 127.0.0.1 and a free port.
     */
    public static ApiServer start() {
        try {
            ApiServer apiServer = new ApiServer(loadData());
            apiServer.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            apiServer.server.createContext("/", apiServer::dispatch);
            apiServer.server.start();
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The value for the system property "zalletra.api.base".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies of the POST /codetime/sugar/general_active requests received so far, in order.
     */
    public synchronized List<JsonObject> generalActiveReports() {
        return new ArrayList<>(generalActiveReports);
    }

    // ---- endpoints ----

    private Reply login(Call call) {
        JsonObject body = call.json();
        JsonObject user = findUser("username", string(body, "username"));
        if (user == null || !string(user, "password").equals(string(body, "password"))) {
            return Reply.error(400, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, string(user, "id"));
        return Reply.ok(publicUser(user))
                .header("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
    }

    private Reply me(Call call) {
        JsonObject user = signedInUser(call);
        if (user == null) {
            return Reply.unauthorized();
        }
        return Reply.ok(publicUser(user));
    }

    private Reply logout(Call call) {
        String token = call.cookie(SESSION_COOKIE);
        if (token != null) {
            sessions.remove(token);
        }
        return Reply.ok(new JsonObject())
                .header("Set-Cookie", SESSION_COOKIE + "=; Max-Age=0; Path=/");
    }

    private Reply userCoursesPure(Call call) {
        JsonObject user = signedInUser(call);
        if (user == null) {
            return Reply.unauthorized();
        }
        JsonArray objects = new JsonArray();
        JsonElement courses = data.getAsJsonObject("user_courses").get(string(user, "id"));
        if (courses != null) {
            for (JsonElement course : courses.getAsJsonArray()) {
                JsonObject pure = new JsonObject();
                for (String field : PURE_COURSE_FIELDS) {
                    if (course.getAsJsonObject().has(field)) {
                        pure.add(field, course.getAsJsonObject().get(field));
                    }
                }
                objects.add(pure);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("objects", objects);
        return Reply.ok(reply);
    }

    private Reply existsUserStudyProfile(Call call) {
        JsonObject user = signedInUser(call);
        if (user == null) {
            return Reply.unauthorized();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("exists", data.getAsJsonObject("study_profiles").has(string(user, "id")));
        return Reply.ok(reply);
    }

    private Reply generalActive(Call call) {
        generalActiveReports.add(call.json());
        return Reply.ok(new JsonObject());
    }

    // ---- data ----

    private static JsonObject loadData() throws IOException {
        File file = new File(DATA_FILE);
        InputStream in = file.isFile() ? new FileInputStream(file)
                : ApiServer.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IOException(DATA_FILE + " not found from " + new File("").getAbsolutePath()
                    + " nor on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    JsonObject findUser(String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().has(field) && string(user.getAsJsonObject(), field).equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user of the request's auth_token cookie, or null when it names no live session.
     */
    JsonObject signedInUser(Call call) {
        String token = call.cookie(SESSION_COOKIE);
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : findUser("id", userId);
    }

    /**
     * The user as the app sees it: every field but the password.
     */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // ---- routing ----

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        Reply reply = Reply.error(404, "no such endpoint");
        String path = exchange.getRequestURI().getPath();
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                reply = route.handler.handle(new Call(exchange, matcher, gson));
                break;
            }
        }
        byte[] bytes = reply.file != null ? reply.file : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().add(header.getKey(), header.getValue());
        }
        if (exchange.getRequestMethod().equals("HEAD")) {
            // The headers of the GET answer, without its body.
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(reply.status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // A file with a rate goes out in tenths of a second's worth, as over a slow network.
            int step = reply.bytesPerSecond > 0 ? Math.max(1, reply.bytesPerSecond / 10) : bytes.length;
            for (int offset = 0; offset < bytes.length; offset += step) {
                if (offset > 0) {
                    sleep(100);
                }
                out.write(bytes, offset, Math.min(step, bytes.length - offset));
                out.flush();
            }
        }
    }

    private static void sleep(long millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** One endpoint's handler. */
    interface Handler {
        Reply handle(Call call);
    }

    /** One endpoint's handler for the signed-in user. */
    interface UserHandler {
        Reply handle(JsonObject user);
    }

    /** 401 without a session, else the handler's answer for the signed-in user. */
    static Reply signedIn(ApiServer s, Call call, UserHandler handler) {
        JsonObject user = s.signedInUser(call);
        return user == null ? Reply.unauthorized() : handler.handle(user);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** One request: its path groups, cookies and JSON body. */
    static final class Call {
        final Matcher path;
        private final HttpExchange exchange;
        private final Gson gson;

        Call(HttpExchange exchange, Matcher path, Gson gson) {
            this.exchange = exchange;
            this.path = path;
            this.gson = gson;
        }

        String cookie(String name) {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers != null) {
                for (String header : headers) {
                    for (String pair : header.split(";")) {
                        String[] parts = pair.trim().split("=", 2);
                        if (parts.length == 2 && parts[0].equals(name)) {
                            return parts[1];
                        }
                    }
                }
            }
            return null;
        }

        /** The request body's bytes, un-gzipped when it came with Content-Encoding: gzip. */
        byte[] bytes() {
            try (InputStream in = "gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        /** A query parameter of the request, decoded; "" when it is not there. */
        String query(String name) {
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] parts = pair.split("=", 2);
                    if (parts[0].equals(name)) {
                        return parts.length == 2 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
                    }
                }
            }
            return "";
        }

        /** The request body as a JSON object; an empty body reads as {}. */
        JsonObject json() {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                JsonObject body = gson.fromJson(bytes.toString("UTF-8"), JsonObject.class);
                return body == null ? new JsonObject() : body;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** One answer: status, JSON body and extra headers. */
    static final class Reply {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();
        /** A file's bytes, sent instead of the JSON body; null for a JSON answer. */
        byte[] file;
        /** How fast the file goes out; 0 for at once. */
        int bytesPerSecond;

        private Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        static Reply file(byte[] bytes, int bytesPerSecond) {
            Reply reply = new Reply(200, null);
            reply.file = bytes;
            reply.bytesPerSecond = bytesPerSecond;
            return reply;
        }

        static Reply ok(JsonElement body) {
            return new Reply(200, body);
        }

        static Reply error(int status, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("message", message);
            return new Reply(status, body);
        }

        static Reply unauthorized() {
            return error(401, "未登录");
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
