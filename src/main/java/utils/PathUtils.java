package utils;

import java.io.File;

/**
 * Splits a file path into its folder and its file name.
 */
public class PathUtils {

    /** "/a/b/c.apk" gives "/a/b"; a bare name gives null. */
    public static String getDir(String path) {
        return new File(path).getParent();
    }

    /** "/a/b/c.apk" gives "c.apk". */
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
