/*
 * Trims the WebView cache folder inside the app's cache directory. start() measures the folder on
 * a background thread and deletes the whole folder when it is over the limit. It then posts to the
 * main thread to tell the listener, if one is set.
 */
package pagecache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Keeps the web pages' disk cache (the WebView cache folder) under its size limit: start() trims
 * it off the main thread and then tells the listener.
 */
public class PageCacheController {
    /**
     * 50 MiB, which is 52,428,800 bytes.
     */
    static final long MAX_BYTES = 50L * 1024 * 1024;

    private final File cacheDir;
    private PageCacheListener listener;

    private PageCacheController(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Each call builds a new controller, so a listener belongs only to the instance it was set on.
     */
    public static PageCacheController get(Context context) {
        return new PageCacheController(new File(context.getCacheDir(), "WebView"));
    }

    public void setListener(PageCacheListener listener) {
        this.listener = listener;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Over the limit, the folder and all its contents are removed rather than trimmed down
            // to the limit.
            if (size(cacheDir) > MAX_BYTES) {
                delete(cacheDir);
            }
            // The listener is read when this task runs on the main thread, so it is called even
            // when the folder was small or missing.
            main.post(() -> {
                if (listener != null) {
                    listener.onFinish();
                }
            });
        }, "page-cache").start();
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // A plain file, a missing folder or an unreadable folder gives null here and counts as its
        // own length; a missing path counts as 0.
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
