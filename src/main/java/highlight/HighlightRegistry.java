package highlight;

import android.content.Context;

import java.io.File;

import app.storage.FileUtils;

/**
 * The paragraph highlights kept on disk, one file each in the "highlights" folder of a data folder.
 */
public class HighlightRegistry {

    private static final String DIR_NAME = "highlights";

    /**
     * Deletes every highlight kept under dir; the context is the app's, as for every storage call.
     */
    public static void clear(Context context, File dir) {
        FileUtils.deleteContents(new File(dir, DIR_NAME).getAbsolutePath());
    }
}
