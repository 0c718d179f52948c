/*
 * Wraps the kiblog API in one instance per process, built on the first getInstance call from that
 * context's SBClient v3 client; sendLog passes each entry straight to the API's request.
 */
package kiblog;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.tools.logger.common.api.KibLogApi;

import rx.Observable;

/**
 * Sends entries to kiblog, one shared instance per process.
 */
public class KibLogClient {
    private static KibLogClient instance;
    private final KibLogApi api;

    private KibLogClient(KibLogApi api) {
        this.api = api;
    }

    /**
     * Synchronized so that two first calls cannot both build an instance; contexts passed after
     * the first one are ignored.
     */
    public static synchronized KibLogClient getInstance(Context context) {
        if (instance == null) {
            instance = new KibLogClient(SBClient.getInstanceV3(context).getClient().create(KibLogApi.class));
        }
        return instance;
    }

    public Observable<JsonElement> sendLog(KibLogApi.LogData logData) {
        return api.sendLog(logData);
    }
}
