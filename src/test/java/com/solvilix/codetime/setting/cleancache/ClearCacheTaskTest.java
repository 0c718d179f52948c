/*
 * Checks that the clear-cache row of the other-settings screen deletes files from the cache and
 * storage folders while a numbered progress dialog counts to 100%. A file in the app's files
 * folder survives. CacheInitializer is booted first so the storage paths exist.
 */
package com.solvilix.codetime.setting.cleancache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.codetime.setting.OtherSettingActivity;
import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import cache.CacheInitializer;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheTaskTest {

    /**
     * Creates the parent folders, then requires the file to be new. A file left behind by an
     * earlier run fails the test here rather than passing unnoticed.
     */
    private static File file(String dir, String name) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void clearCacheEmptiesTheCacheAndStorageFoldersWhileCountingTo100() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        BootLoader.getInstance().registerModule(new CacheInitializer());
        BootLoader.getInstance().initModules(app);
        // One file in each place the clear should empty: two cache folders, two storage folders
        // (one of them in a nested subfolder) and a subfolder of the app's own cache dir.
        File[] made = {
                file(StorageUtils.getCacheDirPath(1), "word.mp3"),
                file(StorageUtils.getCacheDirPath(4), "lesson.mp4"),
                file(StorageUtils.getDirPath(2), "cover.png"),
                file(StorageUtils.getDirPath(8) + "/highlights", "p1.json"),
                file(app.getCacheDir().getPath(), "http/response.tmp"),
        };
        // Sits in the files folder, outside every cleared location, to show the clear does not
        // reach it.
        File kept = file(app.getFilesDir().getPath(), "shared_state.json");

        OtherSettingActivity screen = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        // Row 0 is the clear-cache row. The title is checked before clicking so a reordered list
        // fails loudly.
        View clearRow = ((ViewGroup) screen.findViewById(R.id.other_setting_container)).getChildAt(0);
        assertEquals("清除缓存", ((TextView) clearRow.findViewById(R.id.settings_item_title)).getText().toString());
        clearRow.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NumberPrgressDialog);
        View bar = dialog.findViewById(R.id.number_progressbar);
        // The dialog closes when clearing ends. The progress bar's content description then holds
        // its last percentage.
        ApiFixture.waitFor(() -> !dialog.isShowing());
        assertEquals("100%", bar.getContentDescription().toString());
        for (File file : made) {
            assertFalse(file.getPath(), file.exists());
        }
        assertTrue("other app files stay", kept.exists());
    }
}
