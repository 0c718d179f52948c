/*
 * Fetches prompt audio from a URL on a background thread into a local cache file named by the
 * URL's SHA-1 hash, and hands the file to a callback. A non-empty cached file is reused without a
 * network call. All downloads share one OkHttpClient and one single-thread executor, so loads run
 * one at a time in submission order. Results are posted to the main thread through a shared
 * main-looper Handler.
 */
package app.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvilix.biz.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import log.Logger;

import voice.VoiceLog;

/**
 * Downloads prompturl audio to local cache file.
 */
public class PromptAudioLoader {

    /**
     * Both methods are posted to the main thread, except the empty-URL error, which load calls
     * directly on the caller's thread.
     */
    public interface PromptAudioCallback {
        void onReady(File file);
        void onError(String reason);
    }

    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * One worker thread means two loads of the same URL never write the file at once; the second
     * sees the first one's finished file as a cache hit.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void load(final Context context,
                            final String testPromptUrl,
                            final PromptAudioCallback callback) {
        final String promptUrl = testPromptUrl;
        // This check runs before anything is queued, so the error is reported synchronously and no
        // thread work happens.
        if (promptUrl == null || promptUrl.isEmpty()) {
            callback.onError("prompt url is empty");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheFile = cacheFile(context, promptUrl);
                    // A zero-length file counts as missing and is downloaded again, overwriting
                    // it.
                    if (cacheFile.exists() && cacheFile.length() > 0) {
                        VoiceLog.log("PromptAudioSource", "prompt audio cache hit: " + cacheFile.getAbsolutePath());
                        notifySuccess(callback, cacheFile);
                        return;
                    }

                    Request request = new Request.Builder()
                            .url(promptUrl)
                            .get()
                            .build();
                    // execute() blocks, which is why this runs on the executor and not on the
                    // calling thread.
                    Response response = httpClient.newCall(request).execute();
                    try {
                        if (!response.isSuccessful()) {
                            notifyError(callback, "http " + response.code());
                            return;
                        }
                        ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            notifyError(callback, "empty body");
                            return;
                        }
                        try {
                            writeStream(responseBody.byteStream(), cacheFile);
                        } catch (IOException e) {
                            // The partial file is removed so that a truncated download is not
                            // later taken as a cache hit; the exception then reaches the outer
                            // catch.
                            cacheFile.delete();
                            throw e;
                        }
                        VoiceLog.log("PromptAudioSource", "prompt audio cached: " + cacheFile.getAbsolutePath());
                        notifySuccess(callback, cacheFile);
                    } finally {
                        // Runs on every path out of the inner try, including the early returns for
                        // a bad status or an empty body.
                        response.close();
                    }
                } catch (Exception e) {
                    Logger.error("PromptAudioSource", "download prompt audio failed", e);
                    // Any failure, including rethrown write errors, becomes an error callback
                    // carrying the exception message, or "unknown" when that is null.
                    notifyError(callback, e.getMessage() != null ? e.getMessage() : "unknown");
                }
            }
        });
    }

    /**
     * Name is the URL hash plus an extension. The extension is kept only if the last dot is within
     * 5 chars of the end and no slash follows it. For example, "a.ts?1" gives ".ts", and "a.mp3?t=1"
     * gives ".bin".
     */
    private static File cacheFile(Context context, String url) {
        String name = hashName(url);
        int dot = url.lastIndexOf('.');
        String ext = dot > 0 && url.length() - dot <= 5 && url.indexOf('/', dot) < 0
                ? url.substring(dot) : ".bin";
        int q = ext.indexOf('?');
        if (q > 0) {
            ext = ext.substring(0, q);
        }
        // The folder is created on demand, and the cache file is the hash name plus the extension
        // inside it.
        File dir = new File(StorageUtils.getDirPath(8), "hivoice_prompt");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + ext);
    }

    /**
     * Posting to the main looper lets callbacks touch views, whatever thread reported the result.
     */
    private static void notifyError(final PromptAudioCallback callback, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    private static void notifySuccess(final PromptAudioCallback callback, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onReady(file);
            }
        });
    }

    /**
     * Builds 40 lowercase hex characters from the SHA-1 digest of the UTF-8 bytes. If the digest
     * or encoding is unavailable, it falls back to the hex of String.hashCode.
     */
    private static String hashName(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Formatter treats a negative byte as unsigned, so -1 becomes "ff" and each byte
                // gives exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    /**
     * Copies in 8 KB chunks and closes both the file and the response stream in finally, even when
     * a read or write throws.
     */
    private static void writeStream(InputStream inputStream, File out) throws IOException {
        FileOutputStream fos = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } finally {
            fos.close();
            inputStream.close();
        }
    }
}
