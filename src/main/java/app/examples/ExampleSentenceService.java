/*
 * Keeps one lazily created, process-wide instance holding an example-sentence API built from the
 * V3 HTTP client. fetchExamples passes the vocabulary id straight to that API and returns its
 * observable unchanged.
 */
package app.examples;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;

import java.util.List;

import rx.Observable;

/**
 * The example sentences of a vocabulary entry, from the words server; one instance per process.
 */
public class ExampleSentenceService {
    private static ExampleSentenceService instance;

    private final V3ExampleSentenceApi api;

    private ExampleSentenceService(V3ExampleSentenceApi api) {
        this.api = api;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. After that, the context
     * is ignored.
     */
    public static synchronized ExampleSentenceService getInstance(Context context) {
        if (instance == null) {
            instance = new ExampleSentenceService(
                    SBClient.getInstanceV3(context).getClient().create(V3ExampleSentenceApi.class));
        }
        return instance;
    }

    public Observable<List<V3ExampleSentenceApi.ExampleData>> fetchExamples(String vocabId) {
        return api.fetchExamples(vocabId);
    }
}
