/*
 * Builds the update dialog's UpdateInfo from server update data. The title is the environment's
 * title prefix followed by the version name. The message is either the Wi-Fi auto-download notice
 * or the package size. cancelable is the inverse of force.
 */
package app.update;

import com.solvilix.lib.appupdater.api.AppUpdateApi;

import java.util.Locale;

import appenv.AppEnvironment;
import updateui.UpdateDialog;

/**
 * Mapping new update data to update dialog UI.
 */
public class UpdateInfoMapper {

    /**
     * The size is parsed as a byte count and shown in binary megabytes with two decimals. For
     * example, "5242880" becomes 5.00 MB. The decimal separator follows the default locale. Any
     * failure, such as a null or non-numeric string, leaves the original text unchanged.
     */
    private static String formatMegabytes(String size) {
        try {
            long b = Long.parseLong(size);
            float mb = b / 1024F / 1024F;
            size = String.format(Locale.getDefault(), "%.2f MB", mb);
        } catch (Throwable ignored) {}
        return size;
    }

    public static UpdateDialog.UpdateInfo buildUpdateInfo(
            AppUpdateApi.AppUpdateInfo updateInfo,
            boolean force,
            boolean autoDownload) {
        UpdateDialog.UpdateInfo i = new UpdateDialog.UpdateInfo();
        i.title = AppEnvironment.getInstance().getTitlePrefix() + updateInfo.versionName;
        // The Wi-Fi notice is used only when autoDownload is set and downloadMethod is exactly
        // "wifi_auto". Otherwise the size message is shown.
        if (autoDownload && updateInfo.downloadMethod.equals("wifi_auto")) {
            i.message = "已在 wifi 环境下自动下载，不消耗流量";
        } else {
            // The "xxx" placeholder in the template is replaced with the formatted size.
            i.message = "— 更新包大小：xxx —"
                    .replace("xxx", formatMegabytes(updateInfo.packageSize));
        }
        i.releaseNote = updateInfo.releaseNote;
        // A forced update produces a dialog that cannot be cancelled.
        i.cancelable = !force;
        i.autoDownload = autoDownload;
        return i;
    }

}
