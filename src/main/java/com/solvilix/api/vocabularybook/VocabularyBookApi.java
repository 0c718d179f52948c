package com.solvilix.api.vocabularybook;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.solvilix.biz.reading.model.api.ExistListRes;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's vocabulary book (the notebook of the reading screens): add a word, ask which words
 * are in it.
 */
public interface VocabularyBookApi {

    @POST("/reading/user_words")
    Observable<JsonElement> addNewWord(@Body NewWordReq req);

    /** ids: vocabulary ids, comma-separated. */
    @GET("/reading/user_words/check")
    Observable<ExistListRes> checkExist(@Query("vocab_ids") String ids);

    /**
     * A word to add: its vocabulary id, the business it is added from, and a summary.
     */
    @Keep
    class NewWordReq {
        public int businessId;
        public String summary;
        public String vocabId;
    }
}
