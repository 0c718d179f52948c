package service;

import okhttp3.OkHttpClient;

/**
 * Makes ApiService instances; they share one HTTP client.
 */
public final class ApiServiceFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ApiServiceFactory() {
    }

    public static ApiService create() {
        return new ApiService(CLIENT);
    }
}
