/*
 * Keeps one process-wide service that sends a list of word ids to the reading server as a single
 * comma-joined query and unwraps the paged reply into its list of roots. The first getInstance
 * call builds the Retrofit interface from the V3 client.
 */
package com.solvilix.biz.reading.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.api.root.SingleRoot;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import service.BaseApiService;

/**
 * The roots that words are made of, from the reading server; one instance per process.
 */
public class SingleRootService extends BaseApiService {
    private static SingleRootService instance;

    private final Api api;

    private SingleRootService(Api api) {
        this.api = api;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context is used
     * only on that first call.
     */
    public static synchronized SingleRootService getInstance(Context context) {
        if (instance == null) {
            instance = new SingleRootService(
                    SBClient.getInstanceV3(context).getClient().create(Api.class));
        }
        return instance;
    }

    /** The roots of each of these words that has any. */
    public Observable<List<SingleRoot>> fetchSingleRoots(List<String> vocabIds) {
        // For example, ids ["a","b"] are sent as vocab_ids=a,b, and only the page's objects are
        // emitted.
        return api.fetchSingleRoots(TextUtils.join(",", vocabIds)).map(page -> page.objects);
    }

    interface Api {
        @GET("/reading/vocabularies/single_roots")
        Observable<Page<SingleRoot>> fetchSingleRoots(@Query("vocab_ids") String vocabIds);
    }
}
