/*
 * Uploads a list of byte chunks as one POST body through a dedicated OkHttp client whose
 * interceptor gzips the body. Each step has its own catch: joining the chunks reports -2, creating
 * the body -3, building the request -4 and executing it -1, each together with the throwable. When
 * a response arrives, a 2xx status means success.
 */
package upload;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import encoding.PayloadEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class OkHttpTransport<T> implements UploadTransport<T> {

    public static final MediaType OCTET_STREAM = MediaType
            .parse("application/octet-stream; charset=utf-8");

    public final PayloadEncoder payloadEncoder;
    /**
     * Read once per instance; the system property overrides the default base URL.
     */
    public final String baseUrl = System.getProperty("zalletra.api.base", "https://upload.example/");


    public final OkHttpClient client;

    public OkHttpTransport(PayloadEncoder payloadEncoder) {
        this.payloadEncoder = payloadEncoder;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(5000, TimeUnit.MILLISECONDS);
        // The interceptor compresses every request body this client sends and sets the gzip
        // Content-Encoding header.
        builder.addInterceptor(new GzipRequestInterceptor());

        client = builder.build();
    }

    @Override
    public final UploadResult send(ArrayList<byte[]> payload) {
        byte[] body;
        try {
            // 将所有分片依次拼接成请求体
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (byte[] chunk : payload) {
                stream.write(chunk);
            }
            body = stream.toByteArray();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return UploadResult.failure(-2, throwable);
        }

        RequestBody requestBody;
        try {
            requestBody = RequestBody.create(OCTET_STREAM, body);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return UploadResult.failure(-3, throwable);
        }

        Request request;
        try {
            request = new Request.Builder()
                    .url(baseUrl + "api/spider")
                    .post(requestBody)
                    .build();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return UploadResult.failure(-4, throwable);
        }

        Response response = null;
        try {
            response = client.newCall(request).execute();
            // 先关闭响应, 之后只读取状态码和消息
            response.close();
            int code = response.code();
            String message = response.message();
            UploadResult result = new UploadResult();
            if (code >= 200 && code < 300) {
                result.success = true;
            } else {
                result.success = false;
            }
            result.code = code;
            result.message = message;
            return result;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return UploadResult.failure(-1, throwable);
        } finally {
            // This close covers the path where execute returned but a later step threw before the
            // earlier close.
            if (null != response) {
                try {
                    response.close();
                } catch (Exception throwable) {
                    // do nothing
                }
            }
        }
    }
}
