/*
 * Gives the word detail presenter its data operations as Observables: vocabulary data by word or
 * by id, example sentences, a check whether a word is already in the vocabulary book, and adding a
 * word to it. The only shared state is the context inherited from SBMvpModel, which each method
 * uses to look up its wrapper.
 */
package com.solvilix.biz.reading.worddetail.word.model;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.api.vocabularybook.VocabularyBookApi;
import com.solvilix.api.vocabularybook.VocabularyBookApiWrapper;
import com.solvilix.biz.reading.model.api.ExistListRes;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.biz.reading.api.BizReadingApi;
import app.examples.ExampleSentenceService;
import com.solvilix.biz.common.api.wrapper.VocabularyApiWrapper;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Each method delegates to an API wrapper obtained with the model's context and returns the
 * wrapper's Observable unchanged.
 */
public class GeneralDetailModelImpl extends SBMvpModel implements GeneralDetailModel {

    /**
     * The base class receives the context and exposes it as the context field used by every
     * wrapper lookup below.
     */
    public GeneralDetailModelImpl(Context context) {
        super(context);
        MethodTrace.enter(6682);
        MethodTrace.exit(6682);
    }

    @Override
    public Observable<BizReadingApi.VocData> fetchVocData(String word) {
        MethodTrace.enter(6683);
        // This and fetchVocDataById return the same VocData type, so the caller can treat the word
        // path and the id path alike.
        Observable<BizReadingApi.VocData> vocDataObservable = VocabularyApiWrapper.getInstance(context).fetchVocData(word);
        MethodTrace.exit(6683);
        return vocDataObservable;
    }

    @Override
    public Observable<BizReadingApi.VocData> fetchVocDataById(String id) {
        MethodTrace.enter(6684);
        Observable<BizReadingApi.VocData> vocDataObservable = VocabularyApiWrapper.getInstance(context).fetchVocDataById(id);
        MethodTrace.exit(6684);
        return vocDataObservable;
    }

    @Override
    public Observable<JsonElement> addNewWord(int businessId, String vocabId, String storyId) {
        MethodTrace.enter(6685);
        // storyId travels in the request's summary field, while businessId and vocabId are copied
        // as given.
        VocabularyBookApi.NewWordReq req = new VocabularyBookApi.NewWordReq();
        req.businessId = businessId;
        req.summary = storyId;
        req.vocabId = vocabId;
        Observable<JsonElement> observable = VocabularyBookApiWrapper.getInstance(context).addNewWord(req);
        MethodTrace.exit(6685);
        return observable;
    }

    @Override
    public Observable<List<V3ExampleSentenceApi.ExampleData>> fetchExamples(String word) {
        MethodTrace.enter(6686);
        // Examples come from ExampleSentenceService, not the vocabulary wrappers, and are keyed by
        // word text.
        Observable<List<V3ExampleSentenceApi.ExampleData>> observable = ExampleSentenceService.getInstance(context).fetchExamples(word);
        MethodTrace.exit(6686);
        return observable;
    }

    @Override
    public Observable<ExistListRes> checkWordExist(String word) {
        MethodTrace.enter(6687);
        // The existence check takes a list, so a single word is wrapped in a one-element list:
        // "apple" is sent as ["apple"].
        List<String> vocabList = new ArrayList<>();
        vocabList.add(word);
        Observable<ExistListRes> observable = VocabularyBookApiWrapper.getInstance(context).checkExist(vocabList);
        MethodTrace.exit(6687);
        return observable;
    }
}
