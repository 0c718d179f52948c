package service;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the files (pictures) a document refers to by URL.
 */
public class ApiService {
    private final OkHttpClient client;

    public ApiService(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The bytes at the URL; throws when the request fails or answers an error.
     */
    public byte[] fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("fetch failed: " + response.code() + " " + url);
            }
            return body.bytes();
        }
    }
}
