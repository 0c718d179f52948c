/*
 * Lazily creates one process-wide VocabularyBookApi from SBClient's shared Retrofit client and
 * forwards calls to it. checkExist turns a list of ids into the single comma-separated query value
 * the endpoint takes.
 */
package com.solvilix.api.vocabularybook;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.reading.model.api.ExistListRes;

import java.util.List;

import rx.Observable;

/**
 * The user's vocabulary book through VocabularyBookApi; one instance per process.
 */
public class VocabularyBookApiWrapper {
    private static VocabularyBookApiWrapper instance;

    private final VocabularyBookApi api;

    private VocabularyBookApiWrapper(VocabularyBookApi api) {
        this.api = api;
    }

    /**
     * Synchronized lazy creation: concurrent first calls still get one instance, and only the
     * first caller's context reaches SBClient.
     */
    public static synchronized VocabularyBookApiWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VocabularyBookApiWrapper(
                    SBClient.getInstanceV3(context).getClient().create(VocabularyBookApi.class));
        }
        return instance;
    }

    public Observable<JsonElement> addNewWord(VocabularyBookApi.NewWordReq req) {
        return api.addNewWord(req);
    }

    public Observable<ExistListRes> checkExist(List<String> vocabIds) {
        // Joins the ids in list order, e.g. ["12", "34"] is sent as vocab_ids=12,34.
        return api.checkExist(TextUtils.join(",", vocabIds));
    }
}
