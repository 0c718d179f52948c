/*
 * Checks how UpdateInfoMapper turns an AppUpdateApi.AppUpdateInfo and two flags into the dialog's
 * UpdateInfo. The title is the environment's prefix plus the version name. The message holds the
 * package size in megabytes and mentions wifi for automatic wifi downloads. The cancelable and
 * autoDownload fields follow the flags.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilix.lib.appupdater.api.AppUpdateApi;

import org.junit.Test;

import appenv.AppEnvironment;
import updateui.UpdateDialog;

public class UpdateInfoMapperTest {

    @Test
    public void mapsAFilledUpdate() {
        // The environment is constructed before mapping because the title's prefix comes from it.
        // Here it is built with the prefix "App ".
        new AppEnvironment("stable64", "App ", 0);
        AppUpdateApi.AppUpdateInfo info = new AppUpdateApi.AppUpdateInfo();
        info.versionName = "2.1.0";
        info.downloadMethod = "manual";
        // 1572864 bytes is 1.5 MB at 1024 × 1024 bytes per MB. The expected text uses the same
        // two-decimal format, so both follow the default locale.
        info.packageSize = "1572864";
        info.releaseNote = "fixes";

        UpdateDialog.UpdateInfo ui = UpdateInfoMapper.buildUpdateInfo(info, true, false);

        assertEquals("App 2.1.0", ui.title);
        assertTrue(ui.message, ui.message.contains(String.format("%.2f MB", 1.5f)));
        assertEquals("fixes", ui.releaseNote);
        assertFalse(ui.cancelable);

        info.downloadMethod = "wifi_auto";
        ui = UpdateInfoMapper.buildUpdateInfo(info, false, true);
        assertTrue(ui.message.contains("wifi"));
        assertTrue(ui.cancelable);
        assertTrue(ui.autoDownload);
    }

    @Test
    public void keepsASizeThatDoesNotParse() {
        new AppEnvironment("stable64", "App ", 0);
        AppUpdateApi.AppUpdateInfo info = new AppUpdateApi.AppUpdateInfo();
        // An empty size does not parse, so the message keeps a dash placeholder where the size
        // would go.
        info.packageSize = "";

        UpdateDialog.UpdateInfo ui = UpdateInfoMapper.buildUpdateInfo(info, false, false);

        assertEquals("— 更新包大小： —", ui.message);
    }
}
