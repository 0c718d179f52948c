package host;

import android.content.Context;

import java.io.File;

import log.Logger;

/**
 * Checks that the app can run here before its modules start: the environment is abnormal when the
 * app's own files folder cannot be used.
 */
public class EnvChecker {

    public static boolean isAbnormal(Context context) {
        File filesDir = context.getFilesDir();
        if (filesDir == null || !filesDir.isDirectory() || !filesDir.canWrite()) {
            Logger.info("EnvChecker", "abnormal: files folder not usable: " + filesDir);
            return true;
        }
        return false;
    }
}
