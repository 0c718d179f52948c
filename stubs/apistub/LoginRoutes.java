// Stand-in for the app's account server as the login screens call it: password, SMS-code and one-click
// logins, SMS codes, phone binding and third-party accounts.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of the login screens. Seed tables: phone_bindings (phone to user id), onekey_tokens (a
 * one-click login token to the phone it names), social_bindings ("app_name/identity" to user id,
 * where the third party's authorization stands for its user's identity). At start the seeded
 * bindings are written into the users' socials, as /bayuser/users/me shows them. What the app
 * writes goes into the same tables: sms_codes (phone to the last code sent), social_tokens (a
 * pending third-party token to its "app_name/identity"), new users and bindings.
 */
public final class LoginRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginRoutes() {
    }

    static void register(ApiServer s) {
        s.data.add("sms_codes", new JsonObject());
        s.data.add("social_tokens", new JsonObject());
        for (Map.Entry<String, JsonElement> binding : s.data.getAsJsonObject("phone_bindings").entrySet()) {
            JsonObject user = s.findUser("id", binding.getValue().getAsString());
            user.addProperty("phone", binding.getKey());
            addSocial(user, "phone");
        }
        for (Map.Entry<String, JsonElement> binding : s.data.getAsJsonObject("social_bindings").entrySet()) {
            addSocial(s.findUser("id", binding.getValue().getAsString()), appOf(binding.getKey()));
        }
        s.route("GET", "/bayuser/login/2fa", call -> require2fa(s, call.query("username")));
        s.route("POST", "/bayuser/sms_codes", call -> sendSmsCode(s, call.json()));
        s.route("POST", "/bayuser/login/sms", call -> loginWithPhoneCode(s, call.json()));
        s.route("POST", "/bayuser/login/onekey", call -> loginWithOneKeyToken(s, call.json()));
        s.route("POST", "/bayuser/users/me/phone", call -> ApiServer.signedIn(s, call, user -> bindPhone(s, user, call.json())));
        s.route("POST", "/bayuser/users/me/phone/onekey", call -> ApiServer.signedIn(s, call, user ->
                bindPhoneByToken(s, user, call.json())));
        s.route("POST", "/bayuser/social/login", call -> socialLogin(s, call.json()));
        s.route("POST", "/bayuser/social/accounts", call -> createSocialAccount(s, call.json()));
        s.route("POST", "/bayuser/social/bind", call -> ApiServer.signedIn(s, call, user -> bindSocial(s, user, call.json())));
    }

    /**
     * The code last sent to the phone by POST /bayuser/sms_codes and not used yet, or null.
     */
    public static String issuedSmsCode(ApiServer s, String phone) {
        synchronized (s) {
            JsonElement code = s.data.getAsJsonObject("sms_codes").get(phone);
            return code == null ? null : code.getAsString();
        }
    }

    // ---- endpoints ----

    private static ApiServer.Reply require2fa(ApiServer s, String username) {
        JsonObject user = s.findUser("username", username);
        JsonObject reply = new JsonObject();
        reply.addProperty("require2fa", user != null && user.has("require2fa") && user.get("require2fa").getAsBoolean());
        return ApiServer.Reply.ok(reply);
    }

    private static ApiServer.Reply sendSmsCode(ApiServer s, JsonObject body) {
        String phone = ApiServer.string(body, "phone");
        if (!phone.matches("1\\d{10}")) {
            return ApiServer.Reply.error(400, "手机号格式不正确");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.data.getAsJsonObject("sms_codes").addProperty(phone, code);
        return ApiServer.Reply.ok(new JsonObject());
    }

    /** A phone with no account gets a new one, bound to the phone. */
    private static ApiServer.Reply loginWithPhoneCode(ApiServer s, JsonObject body) {
        String phone = ApiServer.string(body, "phone");
        if (!useSmsCode(s, phone, ApiServer.string(body, "code"))) {
            return ApiServer.Reply.error(422, "验证码错误或已过期");
        }
        return signIn(s, userOfPhone(s, phone));
    }

    private static ApiServer.Reply loginWithOneKeyToken(ApiServer s, JsonObject body) {
        String phone = phoneOfToken(s, ApiServer.string(body, "token"));
        if (phone == null) {
            return ApiServer.Reply.error(400, "一键登录失败，请使用其他方式登录");
        }
        return signIn(s, userOfPhone(s, phone));
    }

    private static ApiServer.Reply bindPhone(ApiServer s, JsonObject user, JsonObject body) {
        String phone = ApiServer.string(body, "phone");
        if (!useSmsCode(s, phone, ApiServer.string(body, "code"))) {
            return ApiServer.Reply.error(422, "验证码错误或已过期");
        }
        return bindPhoneTo(s, user, phone);
    }

    private static ApiServer.Reply bindPhoneByToken(ApiServer s, JsonObject user, JsonObject body) {
        String phone = phoneOfToken(s, ApiServer.string(body, "token"));
        if (phone == null) {
            return ApiServer.Reply.error(400, "一键绑定失败，请使用验证码绑定");
        }
        return bindPhoneTo(s, user, phone);
    }

    /** Signs in a linked third-party account; an unlinked one gets a token to create or bind with. */
    private static ApiServer.Reply socialLogin(ApiServer s, JsonObject body) {
        String identity = ApiServer.string(body, "access_token");
        if (identity.isEmpty()) {
            return ApiServer.Reply.error(400, "授权失败，请重试");
        }
        String key = ApiServer.string(body, "app_name") + "/" + identity;
        JsonElement userId = s.data.getAsJsonObject("social_bindings").get(key);
        if (userId != null) {
            return signIn(s, s.findUser("id", userId.getAsString()));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.data.getAsJsonObject("social_tokens").addProperty(token, key);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", token);
        return ApiServer.Reply.ok(reply);
    }

    private static ApiServer.Reply createSocialAccount(ApiServer s, JsonObject body) {
        String key = useSocialToken(s, body);
        if (key == null) {
            return ApiServer.Reply.error(400, "授权已失效，请重新登录");
        }
        JsonObject user = newUser(s, "新用户");
        bindSocialTo(s, user, key);
        return signIn(s, user);
    }

    /** Binds to the account of the request's session; the app is then signed in to that account. */
    private static ApiServer.Reply bindSocial(ApiServer s, JsonObject user, JsonObject body) {
        String key = useSocialToken(s, body);
        if (key == null) {
            return ApiServer.Reply.error(400, "授权已失效，请重新登录");
        }
        if (s.data.getAsJsonObject("social_bindings").has(key)) {
            return ApiServer.Reply.error(400, "该第三方账号已绑定其他账号");
        }
        bindSocialTo(s, user, key);
        return signIn(s, user);
    }

    // ---- data ----

    /** Opens a session for the user, as POST /bayuser/login does. */
    private static ApiServer.Reply signIn(ApiServer s, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, ApiServer.string(user, "id"));
        return ApiServer.Reply.ok(ApiServer.publicUser(user))
                .header("Set-Cookie", ApiServer.SESSION_COOKIE + "=" + token + "; Path=/");
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    private static boolean useSmsCode(ApiServer s, String phone, String code) {
        JsonObject codes = s.data.getAsJsonObject("sms_codes");
        if (code.isEmpty() || !codes.has(phone) || !code.equals(codes.get(phone).getAsString())) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    /** The "app_name/identity" of a pending third-party token of the body's app, used up; or null. */
    private static String useSocialToken(ApiServer s, JsonObject body) {
        JsonObject tokens = s.data.getAsJsonObject("social_tokens");
        JsonElement key = tokens.get(ApiServer.string(body, "token"));
        if (key == null || !appOf(key.getAsString()).equals(ApiServer.string(body, "app_name"))) {
            return null;
        }
        tokens.remove(ApiServer.string(body, "token"));
        return key.getAsString();
    }

    private static String phoneOfToken(ApiServer s, String token) {
        JsonElement phone = s.data.getAsJsonObject("onekey_tokens").get(token);
        return phone == null ? null : phone.getAsString();
    }

    private static JsonObject userOfPhone(ApiServer s, String phone) {
        JsonElement userId = s.data.getAsJsonObject("phone_bindings").get(phone);
        if (userId != null) {
            return s.findUser("id", userId.getAsString());
        }
        JsonObject user = newUser(s, "用户" + phone.substring(phone.length() - 4));
        bindPhoneTo(s, user, phone);
        return user;
    }

    private static ApiServer.Reply bindPhoneTo(ApiServer s, JsonObject user, String phone) {
        JsonObject bindings = s.data.getAsJsonObject("phone_bindings");
        String userId = ApiServer.string(user, "id");
        if (bindings.has(phone) && !bindings.get(phone).getAsString().equals(userId)) {
            return ApiServer.Reply.error(400, "该手机号已绑定其他账号");
        }
        if (user.has("phone")) {
            bindings.remove(ApiServer.string(user, "phone"));
        }
        bindings.addProperty(phone, userId);
        user.addProperty("phone", phone);
        addSocial(user, "phone");
        return ApiServer.Reply.ok(ApiServer.publicUser(user));
    }

    private static void bindSocialTo(ApiServer s, JsonObject user, String key) {
        s.data.getAsJsonObject("social_bindings").addProperty(key, ApiServer.string(user, "id"));
        addSocial(user, appOf(key));
    }

    /** A user with the next free id, no phone and no password login. */
    private static JsonObject newUser(ApiServer s, String nickname) {
        long id = 0;
        for (JsonElement user : s.data.getAsJsonArray("users")) {
            id = Math.max(id, Long.parseLong(ApiServer.string(user.getAsJsonObject(), "id")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(id + 1));
        user.addProperty("username", "user" + (id + 1));
        // No one knows it, so the account has no password login until the user sets one.
        user.addProperty("password", UUID.randomUUID().toString());
        user.addProperty("nickname", nickname);
        user.add("socials", new JsonArray());
        s.data.getAsJsonArray("users").add(user);
        return user;
    }

    private static void addSocial(JsonObject user, String providerName) {
        if (!user.has("socials")) {
            user.add("socials", new JsonArray());
        }
        for (JsonElement social : user.getAsJsonArray("socials")) {
            if (providerName.equals(ApiServer.string(social.getAsJsonObject(), "providerName"))) {
                return;
            }
        }
        JsonObject social = new JsonObject();
        social.addProperty("providerName", providerName);
        user.getAsJsonArray("socials").add(social);
    }

    private static String appOf(String key) {
        return key.substring(0, key.indexOf('/'));
    }
}
