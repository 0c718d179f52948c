package com.solvilix.biz.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders, one per kind of file: under the files folder for what the app keeps,
 * under the cache folder for what it may lose. The boot (CacheInitializer) gives it the
 * application context.
 */
public class StorageUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The folder kept for files of this kind (1 audio, 2 image, 4 video, 8 data). */
    public static String getDirPath(int type) {
        return dir(appContext.getFilesDir(), type);
    }

    /** The sub-folder of that kept folder for one feature's files, made when missing. */
    public static String getDirPath(int type, String sub) {
        File dir = new File(getDirPath(type), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The cache folder for files of this kind (1 audio, 2 image, 4 video, 8 data). */
    public static String getCacheDirPath(int type) {
        return dir(appContext.getCacheDir(), type);
    }

    /** This user's own folder for files of this kind, made when missing. */
    public static File getUserDir(long userId, int type) {
        File dir = new File(getDirPath(type), String.valueOf(userId));
        dir.mkdirs();
        return dir;
    }

    /** The folder for one feature's files of this kind under the given folder, made when missing. */
    public static String subDir(String root, int type, String sub) {
        File dir = new File(new File(root, folderName(type)), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** This user's folder for one feature's files of this kind, made when missing. */
    public static String buildDir(String userKey, int type, String sub) {
        File dir = new File(new File(getDirPath(type), userKey), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A sub-folder of the kept folder of this kind, such as the book audio of kind 8. */
    public static String getStorageDir(int type, String name) {
        File dir = new File(getDirPath(type), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static String dir(File root, int type) {
        File dir = new File(root, folderName(type));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static String folderName(int type) {
        switch (type) {
            case 1:
                return "audio";
            case 2:
                return "image";
            case 4:
                return "video";
            case 8:
                return "data";
            default:
                throw new IllegalArgumentException("unknown storage type " + type);
        }
    }
}
