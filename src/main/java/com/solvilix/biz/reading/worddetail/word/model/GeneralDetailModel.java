package com.solvilix.biz.reading.worddetail.word.model;

import com.google.gson.JsonElement;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.biz.reading.api.BizReadingApi;
import com.solvilix.biz.reading.model.api.ExistListRes;
import com.solvilix.tools.mvp.model.IMvpModel;

import java.util.List;

import rx.Observable;

/**
 * The data of the word detail screen: the word by text or by id, its example sentences, and the
 * user's notebook (is it there, add it).
 */
public interface GeneralDetailModel extends IMvpModel {

    Observable<BizReadingApi.VocData> fetchVocData(String word);

    Observable<BizReadingApi.VocData> fetchVocDataById(String id);

    Observable<JsonElement> addNewWord(int businessId, String vocabId, String storyId);

    Observable<List<V3ExampleSentenceApi.ExampleData>> fetchExamples(String word);

    Observable<ExistListRes> checkWordExist(String word);
}
