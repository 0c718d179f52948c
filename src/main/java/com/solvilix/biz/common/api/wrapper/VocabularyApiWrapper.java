/*
 * Hands out one lazily made wrapper that forwards dictionary lookups to a Retrofit service built
 * on SBClient's V3 client. Each method returns the service's Observable unchanged.
 */
package com.solvilix.biz.common.api.wrapper;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.api.V3VocabularyApi;
import com.solvilix.biz.reading.api.BizReadingApi;

import rx.Observable;

/**
 * Dictionary entries from the words server, by text or by id; one instance per process.
 */
public class VocabularyApiWrapper {
    private static VocabularyApiWrapper instance;

    private final V3VocabularyApi api;

    private VocabularyApiWrapper(V3VocabularyApi api) {
        this.api = api;
    }

    /**
     * synchronized stops two threads from both seeing null and creating two wrappers; only the
     * context of the first call builds the client, and later contexts are ignored.
     */
    public static synchronized VocabularyApiWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VocabularyApiWrapper(
                    SBClient.getInstanceV3(context).getClient().create(V3VocabularyApi.class));
        }
        return instance;
    }

    public Observable<BizReadingApi.VocData> fetchVocData(String word) {
        return api.fetchVocData(word);
    }

    public Observable<BizReadingApi.VocData> fetchVocDataById(String id) {
        return api.fetchVocDataById(id);
    }
}
