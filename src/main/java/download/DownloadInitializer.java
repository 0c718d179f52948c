package download;

import android.content.Context;

import api.DownloadHttpApi;
import log.Logger;
import modules.BootModule;

/**
 * Boot module of the background downloader (DownloadApi and DownloadService): it sets up the
 * downloader's HTTP calls on the app's HTTP client.
 */
public class DownloadInitializer implements BootModule {

    @Override
    public void init(Context context) {
        DownloadHttpApi.init(context);
        Logger.info("DownloadInitializer", "init");
    }
}
