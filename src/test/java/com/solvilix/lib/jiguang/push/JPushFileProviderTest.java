/*
 * Checks that the push module's file provider hands out a content URI for a file the SDK keeps
 * under the app cache, and that it serves that file's metadata.
 */
package com.solvilix.lib.jiguang.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JPushFileProviderTest {

    @Test
    public void sharesThePushSdksCachedFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The file sits in a jpush subfolder of the cache dir; the URI below keeps that subfolder
        // after the jpush_cache path name, so that name maps to the cache root.
        File picture = new File(app.getCacheDir(), "jpush/rich.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Three bytes, which is the SIZE the query must report.
            out.write("png".getBytes());
        }

        Uri uri = FileProvider.getUriForFile(app, "com.zalletra.jiguang.fileprovider", picture);
        assertEquals("content://com.zalletra.jiguang.fileprovider/jpush_cache/jpush/rich.png", uri.toString());
        // With a null projection the provider returns its openable columns for the one file.
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("rich.png", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
