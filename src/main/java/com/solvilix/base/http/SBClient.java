package com.solvilix.base.http;

import android.content.Context;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit client for its API server: RxJava 1 calls, Gson bodies, cookies kept by
 * PersistentCookieStore.
 */
public class SBClient {
    /**
     * The production API server. The system property BASE_URL_PROPERTY overrides it (the start
     * runner and the tests point it at the stand-in server).
     */
    private static final String DEFAULT_BASE_URL = "https://api.app.example/";
    private static final String BASE_URL_PROPERTY = "zalletra.api.base";

    private static SBClient instance;

    private final Context context;
    private NetworkConfig networkConfig;
    private String appId;
    private Retrofit client;

    private SBClient(Context context) {
        this.context = context;
    }

    public static synchronized SBClient getInstanceV3(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            // During attachBaseContext the application context is not set yet; the base context
            // serves as well.
            instance = new SBClient(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Called by NetworkInitializer. The client is built again with these settings on the next
     * getClient().
     */
    synchronized void setNetworkConfig(NetworkConfig config, String appId) {
        this.networkConfig = config;
        this.appId = appId;
        this.client = null;
    }

    public synchronized Retrofit getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                    .client(buildHttpClient())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }

    private OkHttpClient buildHttpClient() {
        final String requestAppId = appId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(PersistentCookieStore.getIntance(context))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder()
                                .header("User-Agent", SolvilixUserAgent.get());
                        if (requestAppId != null) {
                            request.header("X-App-Id", requestAppId);
                        }
                        return chain.proceed(request.build());
                    }
                });
        if (networkConfig != null) {
            networkConfig.apply(builder);
        }
        return builder.build();
    }
}
