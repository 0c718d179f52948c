package com.solvilix.biz.common.api;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The words server's example sentences of a vocabulary entry.
 */
public interface V3ExampleSentenceApi {

    @GET("/wordsapp/v3/example_sentences")
    Observable<List<ExampleData>> fetchExamples(@Query("vocabulary_id") String vocabularyId);

    /**
     * One example: sourceType "CRAWLER" is a scene from the news, "EXT" a quote from source, any
     * other a dictionary example.
     */
    class ExampleData {
        public String id;
        public long idInt;
        public String contentEn;
        public String contentCn;
        public String sourceType;
        public Source source;
        public String vocabularyId;
        public String senseId;
        public Audio audio;
    }

    class Source {
        public String name;
    }

    class Audio {
        public AudioData us;
    }

    class AudioData {
        public String name;
        public List<String> url;
    }
}
