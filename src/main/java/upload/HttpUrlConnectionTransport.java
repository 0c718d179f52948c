/*
 * Uploads a list of byte chunks as one gzip-compressed POST body over HttpURLConnection, to the
 * api/spider path under a base URL taken from a system property. The chunks are concatenated in
 * order, and the HTTP status decides success. errorCode tracks the stage reached: a thrown failure
 * reports -4 during setup and connect, -2 while writing the body, and -1 while reading the
 * response.
 */
package upload;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import encoding.PayloadEncoder;

public final class HttpUrlConnectionTransport<T> implements UploadTransport<T> {

    public final PayloadEncoder payloadEncoder;
    public final boolean gzipEnabled;

    public HttpUrlConnectionTransport(PayloadEncoder payloadEncoder) {
        this.payloadEncoder = payloadEncoder;
        // Compression is always enabled by this constructor.
        gzipEnabled = true;
    }

    @Override
    public final UploadResult send(ArrayList<byte[]> payload) {
        int errorCode = -4;
        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        try {
            int code;
            String message;
            // The system property overrides the default base. The path is appended directly, so
            // the base needs a trailing slash.
            URL url = new URL(System.getProperty("zalletra.api.base", "https://upload.example/") + "api/spider");
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setReadTimeout(10 * 1000);
            connection.setConnectTimeout(5 * 1000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", "application/octet-stream; charset=utf-8");
            if (gzipEnabled) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.connect();

            errorCode = -2;
            outputStream = connection.getOutputStream();
            if (gzipEnabled) {
                outputStream = new GZIPOutputStream(outputStream);
            }
            // 将所有分片依次拼接成请求体
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (byte[] chunk : payload) {
                stream.write(chunk);
            }

            outputStream.write(stream.toByteArray());
            outputStream.flush();
            outputStream.close();

            errorCode = -1;
            code = connection.getResponseCode();
            message = connection.getResponseMessage();

            UploadResult result = new UploadResult();
            // Only 2xx statuses count as success; for example, 204 succeeds, while 301 or 500 fail
            // and carry that code and message.
            if (code >= 200 && code < 300) {
                result.success = true;
            } else {
                result.success = false;
            }
            result.code = code;
            result.message = message;
            return result;
        } catch (Throwable throwable) {
            return UploadResult.failure(errorCode, throwable);
        } finally {
            // Close errors are swallowed so that cleanup cannot replace the result already
            // returned or the failure already built.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
