package cache;

import android.content.Context;

import java.io.File;

import app.storage.FileUtils;

/**
 * Empties the app's cache folders: the internal one, and the external one when asked.
 */
public class CacheManager {

    public static void clear(Context context, boolean includeExternal) {
        FileUtils.deleteContents(context.getCacheDir().getAbsolutePath());
        File externalCacheDir = context.getExternalCacheDir();
        if (includeExternal && externalCacheDir != null) {
            FileUtils.deleteContents(externalCacheDir.getAbsolutePath());
        }
    }
}
