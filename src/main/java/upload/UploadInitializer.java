package upload;

import android.content.Context;

import encoding.PayloadEncoder;
import locator.ServiceLocator;
import log.Logger;
import modules.BootModule;
import token.MediaTokenApi;
import token.MediaTokenClient;

/**
 * Boot module of the payload upload: it registers the upload transport (OkHttp, gzipped bodies)
 * under UploadTransport, and the media store's upload tokens under MediaTokenApi, in the
 * ServiceLocator.
 */
public class UploadInitializer implements BootModule {

    @Override
    public void init(Context context) {
        ServiceLocator.getInstance().register(UploadTransport.class, new OkHttpTransport<>(new PayloadEncoder()));
        ServiceLocator.getInstance().register(MediaTokenApi.class, new MediaTokenClient());
        Logger.info("UploadInitializer", "init");
    }
}
