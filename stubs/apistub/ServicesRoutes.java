// Stand-in for the app's servers as the app's services call them: the file host that the downloader
// and the safe-mode reinstall fetch from, the safe-mode patch check, and the upload endpoint.
package apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Endpoints of the app's services: files (GET and HEAD /files/...) generated from the "files" table,
 * the safe-mode patch check from "safemode_patches", and the upload (POST /api/spider) that keeps
 * each body it receives in "spider_uploads".
 */
public final class ServicesRoutes {
    private static final String[] PATCH_FIELDS = {"app", "version", "flavor", "channel"};

    private ServicesRoutes() {
    }

    static void register(ApiServer s) {
        ApiServer.Handler file = call -> file(s, call);
        s.route("GET", "/files/(.+)", file);
        s.route("HEAD", "/files/(.+)", file);
        s.route("GET", "/lune/safemodepatch/check", call -> safeModePatch(s, call));
        s.route("POST", "/api/spider", call -> spider(s, call));
    }

    /**
     * The bodies that POST /api/spider received so far, in order, as the upload sent them (gzip
     * undone).
     */
    public static List<byte[]> uploads(ApiServer s) {
        synchronized (s) {
            List<byte[]> uploads = new ArrayList<>();
            for (JsonElement body : s.data.getAsJsonArray("spider_uploads")) {
                uploads.add(Base64.getDecoder().decode(body.getAsString()));
            }
            return uploads;
        }
    }

    /**
     * The bytes of a file of the "files" table (path under /files/), or null when there is none.
     */
    public static byte[] fileBytes(ApiServer s, String path) {
        JsonObject entry = s.data.getAsJsonObject("files").getAsJsonObject(path);
        if (entry == null) {
            return null;
        }
        // Each file's bytes follow from its size and path, so a download can be checked byte for
        // byte.
        byte[] bytes = new byte[entry.get("size").getAsInt()];
        int seed = path.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + seed + i / 256);
        }
        return bytes;
    }

    private static ApiServer.Reply file(ApiServer s, ApiServer.Call call) {
        String path = call.path.group(1);
        byte[] bytes = fileBytes(s, path);
        if (bytes == null) {
            return ApiServer.Reply.error(404, "no such file");
        }
        JsonObject entry = s.data.getAsJsonObject("files").getAsJsonObject(path);
        ApiServer.Reply reply = ApiServer.Reply.file(bytes,
                entry.has("bytesPerSecond") ? entry.get("bytesPerSecond").getAsInt() : 0);
        if (entry.has("lastModified")) {
            reply.header("Last-Modified", entry.get("lastModified").getAsString());
        }
        return reply;
    }

    /**
     * The first patch whose given fields all equal the query's; a field that a patch leaves out
     * matches any value. No patch: an empty object.
     */
    private static ApiServer.Reply safeModePatch(ApiServer s, ApiServer.Call call) {
        for (JsonElement element : s.data.getAsJsonArray("safemode_patches")) {
            JsonObject patch = element.getAsJsonObject();
            boolean matches = true;
            for (String field : PATCH_FIELDS) {
                if (patch.has(field) && !ApiServer.string(patch, field).equals(call.query(field))) {
                    matches = false;
                }
            }
            byte[] bytes = matches ? fileBytes(s, ApiServer.string(patch, "file")) : null;
            if (bytes != null) {
                JsonObject info = new JsonObject();
                info.addProperty("downloadUrl", "/files/" + ApiServer.string(patch, "file"));
                info.addProperty("md5", md5(bytes));
                return ApiServer.Reply.ok(info);
            }
        }
        return ApiServer.Reply.ok(new JsonObject());
    }

    private static ApiServer.Reply spider(ApiServer s, ApiServer.Call call) {
        byte[] body = call.bytes();
        s.data.getAsJsonArray("spider_uploads").add(new JsonPrimitive(Base64.getEncoder().encodeToString(body)));
        return ApiServer.Reply.ok(new JsonObject());
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
