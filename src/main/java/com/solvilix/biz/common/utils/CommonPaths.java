package com.solvilix.biz.common.utils;

import com.solvilix.base.android.AppContext;

import java.io.File;

/**
 * Folders shared by the app's features that are not one user's: the common cache folder for
 * short-lived files (web page snapshots and the like), which its users may empty as a whole.
 */
public final class CommonPaths {

    private CommonPaths() {
    }

    /** The common cache folder, made again when it was removed. */
    public static String getCacheDir() {
        File dir = new File(AppContext.get().getCacheDir(), "common");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
