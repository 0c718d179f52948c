/*
 * OkHttp interceptor that gzips outgoing request bodies and marks them with a Content-Encoding:
 * gzip header, keeping the original method.
 */
package upload;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class GzipRequestInterceptor implements Interceptor {

    @Override
    public final Response intercept(final Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Requests without a body, or with any Content-Encoding already set, pass through
        // unchanged. This also keeps a body from being compressed twice.
        if (originalRequest.body() == null
                || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }

        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), new GzipRequestBody(originalRequest.body()))
                .build();
        return chain.proceed(compressedRequest);
    }
}
