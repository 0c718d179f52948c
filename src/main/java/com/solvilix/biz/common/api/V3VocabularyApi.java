package com.solvilix.biz.common.api;

import com.solvilix.biz.reading.api.BizReadingApi;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The words server's dictionary entries: one entry by its text or by its id.
 */
public interface V3VocabularyApi {

    @GET("/wordsapp/v3/vocabularies/search")
    Observable<BizReadingApi.VocData> fetchVocData(@Query("word") String word);

    @GET("/wordsapp/v3/vocabularies/{vocab_id}")
    Observable<BizReadingApi.VocData> fetchVocDataById(@Path("vocab_id") String id);
}
