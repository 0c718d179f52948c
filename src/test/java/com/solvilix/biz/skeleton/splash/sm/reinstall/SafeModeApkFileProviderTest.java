/*
 * Checks that the safe-mode FileProvider authority turns a file in the cache's safemode folder
 * into a content URI. It then checks that querying that URI reports the file's display name and
 * size, as an installer would read them.
 */
package com.solvilix.biz.skeleton.splash.sm.reinstall;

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
public class SafeModeApkFileProviderTest {

    @Test
    public void sharesThePackageInTheSafeModeCacheFolder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The file has to lie inside a folder that the provider's paths map; for any other file,
        // FileProvider.getUriForFile throws IllegalArgumentException.
        File apk = new File(app.getCacheDir(), "safemode/codetime.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // "PK-apk" is six ASCII bytes, which is the SIZE the query must report.
            out.write("PK-apk".getBytes());
        }

        Uri uri = FileProvider.getUriForFile(app, "com.zalletra.safemode.fileprovider", apk);
        // safe_mode_apk is the path name the provider config gives the safemode cache folder, and
        // codetime.apk is the file's name inside it.
        assertEquals("content://com.zalletra.safemode.fileprovider/safe_mode_apk/codetime.apk", uri.toString());
        // A null projection asks FileProvider for its default columns, which include DISPLAY_NAME
        // and SIZE.
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("codetime.apk", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(6, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
