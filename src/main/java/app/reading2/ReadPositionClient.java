/*
 * Sends a reader's position to the server. A lazily created process-wide instance wraps a ReadApi
 * built from the V3 SBClient. updateReadPosition turns the article and paragraph ids into a
 * parameter map for that API and returns the API's Observable.
 */
package app.reading2;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.codetime.biz.common.api.ReadApi;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 阅读位置同步 Client
 */
public class ReadPositionClient {
    private final ReadApi readApi;
    private static ReadPositionClient instance;

    private ReadPositionClient(ReadApi readApi) {
        this.readApi = readApi;
    }

    /**
     * Synchronized so that concurrent first calls build only one ReadApi; the Context is used only
     * on that first call.
     */
    public synchronized static ReadPositionClient getInstance(Context context) {
        if (instance == null) {
            instance = new ReadPositionClient(SBClient.getInstanceV3(context).getClient().create(ReadApi.class));
        }
        return instance;
    }

    /**
     * readId goes to the API as its own argument, while id and locator become the article_id and
     * paragraph_id entries.
     */
    public Observable<JsonElement> updateReadPosition(String readId, String id, String locator) {
        Map<String, String> params = new HashMap<>();
        params.put("article_id", id);
        params.put("paragraph_id", locator);
        return readApi.updateReadPosition(readId, params);
    }
}
