package network;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import okhttp3.OkHttpClient;

/**
 * Hands out the app's one OkHttp client (SBClient's), so that other HTTP users share its
 * connections, cookies and user agent and derive their own settings with newBuilder().
 */
public final class HttpClientProvider {
    public static final HttpClientProvider INSTANCE = new HttpClientProvider();

    private HttpClientProvider() {
    }

    public OkHttpClient getClient(Context context) {
        return (OkHttpClient) SBClient.getInstanceV3(context).getClient().callFactory();
    }
}
