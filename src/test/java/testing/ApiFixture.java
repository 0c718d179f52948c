package testing;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSocial;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * One API server stand-in for the test run, the app's HTTP client pointed at it, and a sign-in as
 * the login screen does it.
 */
public final class ApiFixture {
    private static ApiServer server;

    interface LoginApi {
        @POST("/bayuser/login")
        Observable<JsonElement> login(@Body Map<String, String> credentials);
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
        }
        // Test classes of another graphics mode run in a sandbox of their own, with their own
        // server: each test points the app's client at the server of its sandbox.
        System.setProperty("zalletra.api.base", server.baseUrl());
        return server;
    }

    /** Signs in against the stand-in; the client's cookie store keeps the session. */
    public static void signIn(Context context, String username, String password) {
        server();
        PersistentCookieStore.getIntance(context).removeAll();
        Map<String, String> credentials = new HashMap<>();
        credentials.put("username", username);
        credentials.put("password", password);
        SBClient.getInstanceV3(context).getClient().create(LoginApi.class).login(credentials)
                .toBlocking().single();
    }

    /** The provider names of the user's linked identities ("phone", "qq_codetime", ...). */
    public static List<String> socials(UserDetail user) {
        List<String> names = new ArrayList<>();
        for (UserSocial social : user.socials) {
            names.add(social.providerName);
        }
        return names;
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
