package com.solvilix.biz.common.utils;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.model.MediaToken;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Uploads a file to the media store (the OSS bucket) under its token's key, on the calling thread.
 */
public final class AliYunClientUtil {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private AliYunClientUtil() {
    }

    /**
     * PUTs the file to the store's object URL for token.key; throws when the upload fails.
     */
    public static void upload(Context context, MediaToken token, String path) throws IOException {
        Retrofit client = SBClient.getInstanceV3(context).getClient();
        Request request = new Request.Builder()
                .url(client.baseUrl().resolve("oss/" + token.key))
                .put(RequestBody.create(OCTET_STREAM, new File(path)))
                .build();
        try (Response response = client.callFactory().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("upload of " + token.key + " failed: HTTP " + response.code());
            }
        }
    }
}
