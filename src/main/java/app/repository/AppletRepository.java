/*
 * Fetches a user's applet by code name through the V3 client and keeps each emitted result in a
 * concurrent map. Later calls without forceRefresh are answered from memory with no request.
 */
package app.repository;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.market.applet.sdk.UserApplet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.GET;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The user's applets from the server, each kept once fetched until a forced refresh.
 */
public class AppletRepository {
    private static AppletRepository instance;

    private final Api api;
    private final Map<String, UserApplet> cache = new ConcurrentHashMap<>();

    interface Api {
        @GET("/market/user_applets/{code_name}")
        Observable<UserApplet> fetchUserApplet(@Path("code_name") String codeName);
    }

    private AppletRepository(Context context) {
        api = SBClient.getInstanceV3(context).getClient().create(Api.class);
    }

    /**
     * Synchronized lazy creation: the first caller's application context builds the client, and
     * later contexts are ignored.
     */
    public static synchronized AppletRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AppletRepository(context.getApplicationContext());
        }
        return instance;
    }

    public Observable<UserApplet> fetchUserApplet(String codeName, boolean forceRefresh) {
        UserApplet cached = cache.get(codeName);
        if (!forceRefresh && cached != null) {
            return Observable.just(cached);
        }
        // The cache is written only when the request emits an applet. A failed or forced request
        // leaves any earlier entry in place until a new applet arrives.
        return api.fetchUserApplet(codeName).doOnNext(applet -> cache.put(codeName, applet));
    }
}
