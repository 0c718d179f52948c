/*
 * Thin wrapper over LogUploadOptionApi that fetches and deletes the server-side log upload option,
 * shared as a lazily created singleton.
 */
package app.logupload;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.log.LogUploadOption;
import com.solvilix.biz.log.LogUploadOptionApi;

import rx.Observable;

public class LogUploadOptionRepository {

    private static LogUploadOptionRepository instance;

    /**
     * Synchronized so that only one instance is built; the API client comes from the first context
     * passed, and later contexts are ignored.
     */
    public static synchronized LogUploadOptionRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LogUploadOptionRepository(SBClient.getInstanceV3(context)
                    .getClient().create(LogUploadOptionApi.class));
        }
        return instance;
    }
    
    private final LogUploadOptionApi api;

    /**
     * Public, so callers can supply their own api without going through the singleton.
     */
    public LogUploadOptionRepository(LogUploadOptionApi api) {
        this.api = api;
    }
    
    public Observable<LogUploadOption> fetchUploadOption() {
        return api.fetchUploadOption();    
    }

    public Observable<JsonElement> deleteUploadOption() {
        return api.deleteUploadOption();
    }
}
