/*
 * A Retrofit interface whose methods each describe one HTTP request as an RxJava 1 Observable.
 * Nothing is sent until the Observable is subscribed, and each subscription sends the request
 * again. Path arguments fill the {…} placeholders and must not be null. Query arguments passed as
 * null are left out of the URL. Book and news versions of the same action are separate methods
 * with separate paths, so callers must pick by article kind. The nested @Keep classes describe the
 * senses reply, and @Keep keeps their fields through code shrinking.
 */
package com.solvilix.biz.reading.api;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;
import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
import com.solvilix.biz.reading.model.api.AISentenceAnalysisSettingsResp;
import com.solvilix.biz.reading.model.api.ArticleAudioRes;
import com.solvilix.biz.reading.model.api.ArticleInterpretation;
import com.solvilix.biz.reading.model.api.ArticleKeyPoint;
import com.solvilix.biz.reading.model.api.ArticleNote;
import com.solvilix.biz.reading.model.api.ArticleNotePage;
import com.solvilix.biz.reading.model.api.BookArticleRes;
import com.solvilix.biz.reading.model.api.CatalogDetailRes;
import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;
import com.solvilix.biz.reading.model.api.MarkSentenceReq;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.MatchedWordsRes;
import com.solvilix.biz.reading.model.api.MembershipRes;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.api.PostWordReq;
import com.solvilix.biz.reading.model.api.SentenceTranslation;
import com.solvilix.biz.reading.model.api.SpecialAnnotationsRes;
import com.solvilix.biz.reading.model.api.SpecialWordInfo;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.api.UGCTopic;
import com.solvilix.biz.reading.model.api.UserBookNoteInfo;
import com.solvilix.biz.reading.model.api.UserBookNotesRes;
import com.solvilix.biz.reading.model.api.UserBookPermission;
import com.solvilix.biz.reading.model.api.UserCatalogDetailRes;
import com.solvilix.biz.reading.model.api.UserPermission;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.model.api.root.VocabWithImportantRoot;
import com.solvilix.biz.reading.ws.model.PostWordRes;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The reading server's API: book and news articles, their marks, notes, translations and words,
 * and the user's notebook, membership and permissions. Paths under /reading/news/ are the news
 * counterparts of the book ones.
 */
public interface BizReadingApi {

    /**
     * The PostWordReq body is serialised by the converter the Retrofit instance is built with. The
     * reply type comes from the ws.model package rather than model.api.
     */
    @POST("/reading/user_words")
    Observable<PostWordRes> postWords(@Body PostWordReq body);

    /**
     * The body holds the word ids under "vocab_ids".
     */
    @POST("/reading/vocabularies/important_roots")
    Observable<Page<VocabWithImportantRoot>> fetchImportantRoots(@Body Map<String, Object> params);

    /**
     * Takes no arguments, so every subscription asks about the current user's membership.
     */
    @GET("/reading/membership")
    Observable<MembershipRes> fetchMembership();

    /**
     * How many words the user has added to the notebook from an article: {"amount": n}.
     */
    @GET("/reading/user_words/amount")
    Observable<JsonElement> fetchWordsAmount(@Query("language_type") int languageType,
                                             @Query("article_id") String articleId);

    /**
     * The news version takes ipp before page, while fetchNotesByParaId takes page before ipp. Both
     * are named query parameters, so the order only matters to callers passing positional ints.
     */
    @GET("/reading/news/paragraphs/{para_id}/notes")
    Observable<ArticleNotePage> fetchNotes(@Path("para_id") String paraId, @Query("ipp") int ipp,
                                           @Query("page") int page);

    /**
     * The book version of paragraph notes, with page first. For example, fetchNotesByParaId(id, 2,
     * 20) requests page=2&ipp=20.
     */
    @GET("/reading/user_books/paragraphs/{para_id}/notes")
    Observable<UserBookNotesRes> fetchNotesByParaId(@Path("para_id") String paraId,
                                                    @Query("page") int page, @Query("ipp") int ipp);

    /**
     * The article's words that belong to the vocabulary level levelId.
     */
    @GET("/reading/articles/{article_id}/matched_words")
    Observable<MatchedWordsRes> fetchMatchedWords(@Path("article_id") String articleId,
                                                  @Query("level_id") String levelId);

    /**
     * Keyed by article id only, under the shared /reading/articles/ path used by both book and
     * news articles.
     */
    @GET("/reading/articles/{article_id}/special_annotations")
    Observable<SpecialAnnotationsRes> fetchSpecialAnnotations(@Path("article_id") String articleId);

    /**
     * word is a CharSequence, and Retrofit turns it into the query value with toString, so styled
     * text can be passed as it is.
     */
    @GET("/reading/books/{book_id}/special_words")
    Observable<SpecialWordInfo> fetchSpecialWord(@Path("book_id") String bookId,
                                                 @Query("word") CharSequence word);

    /**
     * The dictionary senses of a word as it is used in a sentence.
     */
    @GET("/reading/vocabularies/senses")
    Observable<Page<VocData>> fetchComplexWordSenses(@Query("word") CharSequence word,
                                                     @Query("sentence_id") String sentenceId,
                                                     @Query("para_id") String paraId,
                                                     @Query("language_type") int languageType);

    /**
     * Where in the app's content a word (by vocabulary id) has been met.
     */
    @GET("/reading/vocabularies/{vocab_id}/sources")
    Observable<VocabularyDetailRes> fetchVocabularyInfo(@Path("vocab_id") String vocabId);

    /**
     * Uses the /reading/user_books/ path and returns UserCatalogDetailRes, unlike
     * fetchStaticBookCatalog's /reading/books/ path and CatalogDetailRes.
     */
    @GET("/reading/user_books/{book_id}/catalog")
    Observable<UserCatalogDetailRes> fetchUserBookCatalog(@Path("book_id") String bookId);

    /**
     * shelf_id is a query parameter, so a null shelfId is dropped and the request carries only the
     * book id.
     */
    @GET("/reading/user_books/{book_id}/permission")
    Observable<UserBookPermission> fetchUserBookPermission(@Path("book_id") String bookId,
                                                           @Query("shelf_id") String shelfId);

    /**
     * Returns the same BookArticleRes type as the snapshot call, so both replies can be handled by
     * the same code.
     */
    @GET("/reading/book_articles/{article_id}")
    Observable<BookArticleRes> fetchBookArticle(@Path("article_id") String articleId);

    /**
     * Both ids are path segments, and Retrofit throws when building the request if either is null.
     */
    @GET("/reading/book_articles/{article_id}/snapshots/{snapshot_id}")
    Observable<BookArticleRes> fetchBookArticleSnapshot(@Path("article_id") String articleId,
                                                        @Path("snapshot_id") String snapshotId);

    /**
     * The book version of marking a sentence. It takes the same MarkSentenceReq body as
     * postNewsMarkSentence and differs only in path.
     */
    @POST("/reading/book_articles/{article_id}/marked_sentences")
    Observable<MarkedSentence> postMarkedSentence(@Path("article_id") String articleId,
                                                  @Body MarkSentenceReq body);

    /**
     * The news version of postMarkedSentence.
     */
    @POST("/reading/news/articles/{article_id}/marked_sentences")
    Observable<MarkedSentence> postNewsMarkSentence(@Path("article_id") String articleId,
                                                    @Body MarkSentenceReq body);

    /**
     * Listing marks uses the shared articles path, while posting, updating and deleting have
     * separate news paths.
     */
    @GET("/reading/articles/{article_id}/marked_sentences")
    Observable<Page<MarkedSentence>> fetchMarkedSentences(@Path("article_id") String articleId);

    /**
     * The body holds the new "sticker_id" (null takes the sticker off).
     */
    @PUT("/reading/marked_sentences/{marked_id}")
    Observable<MarkedSentence> updateMarkedSentence(@Path("marked_id") String markedId,
                                                    @Body Map<String, String> body);

    /**
     * The news version of updateMarkedSentence, taking the same sticker_id body.
     */
    @PUT("/reading/news/marked_sentences/{marked_id}")
    Observable<MarkedSentence> updateNewsMarkedSentence(@Path("marked_id") String markedId,
                                                        @Body Map<String, String> body);

    /**
     * The reply is read as a raw JsonElement with no model class. Success arrives through onNext,
     * and a non-2xx status arrives through onError.
     */
    @DELETE("/reading/marked_sentences/{marked_id}")
    Observable<JsonElement> deleteMarkedSentence(@Path("marked_id") String markedId);

    /**
     * The news version of deleteMarkedSentence.
     */
    @DELETE("/reading/news/marked_sentences/{marked_id}")
    Observable<JsonElement> deleteNewsMarkedSentence(@Path("marked_id") String markedId);

    /**
     * Items come back as HotMarkedSentence, not MarkedSentence, so they need their own handling.
     */
    @GET("/reading/articles/{article_id}/popular_marked_sentences")
    Observable<Page<HotMarkedSentence>> fetchPopularMarkedSentences(@Path("article_id") String articleId);

    /**
     * Without an article id, the stickers every article offers.
     */
    @GET("/reading/stickers")
    Observable<Page<Sticker>> fetchStickers(@Query("article_id") String articleId);

    /**
     * Voting is a POST and cancelling is a DELETE on the same path. Book notes use /user_books/
     * and news notes use /news/.
     */
    @POST("/reading/user_books/notes/{note_id}/vote")
    Observable<JsonElement> voteNote(@Path("note_id") String noteId);

    /**
     * The news vote; deleteNoteVote undoes it.
     */
    @POST("/reading/news/notes/{note_id}/vote")
    Observable<JsonElement> postNoteVote(@Path("note_id") String noteId);

    /**
     * Undoes voteNote for the same note id.
     */
    @DELETE("/reading/user_books/notes/{note_id}/vote")
    Observable<JsonElement> cancelVoteNote(@Path("note_id") String noteId);

    /**
     * Undoes postNoteVote for the same note id.
     */
    @DELETE("/reading/news/notes/{note_id}/vote")
    Observable<JsonElement> deleteNoteVote(@Path("note_id") String noteId);

    /**
     * The article's human (bilingual) translation, by paragraph id.
     */
    @GET("/reading/book_articles/{article_id}/bilinguals")
    Observable<Map<String, String>> fetchParagraphBilinguals(@Path("article_id") String articleId);

    /**
     * The article's machine translation, by paragraph id.
     */
    @GET("/reading/book_articles/{article_id}/translations")
    Observable<Map<String, String>> fetchParagraphTranslations(@Path("article_id") String articleId);

    /**
     * The body holds "para_id", "content", "ugc_topic_id" and "source".
     */
    @POST("/reading/news/articles/{article_id}/notes")
    Observable<ArticleNote> createNote(@Path("article_id") String articleId,
                                       @Body Map<String, Object> body);

    /**
     * Addresses a news note by its own id. Book notes are updated through updateBookNote instead.
     */
    @PUT("/reading/news/notes/{note_id}")
    Observable<ArticleNote> updateNote(@Path("note_id") String noteId, @Body Map<String, Object> body);

    /**
     * Updates the user's note given by its id or by its paragraph's id. The body holds
     * "article_id", "content", "ugc_topic_id" and "source".
     */
    @PUT("/reading/user_books/notes/{note_id}")
    Observable<UserBookNoteInfo> updateBookNote(@Path("note_id") String noteId,
                                                @Body Map<String, Object> body);

    /**
     * Book notes are created per paragraph and answered as UserBookNoteInfo, while news notes are
     * created per article through createNote and answered as ArticleNote.
     */
    @POST("/reading/user_books/paragraphs/{para_id}/notes")
    Observable<UserBookNoteInfo> addBookNote(@Path("para_id") String paraId,
                                             @Body Map<String, Object> body);

    /**
     * The word groups marking the user's notebook words in an article, under "data".
     */
    @GET("/reading/articles/{article_id}/user_words_annotation")
    Observable<Map<String, List<WordGroupInfo>>> fetchUserWordsAnnotation(@Path("article_id") String articleId);

    /**
     * Needs only the sentence id, with no article or paragraph id.
     */
    @GET("/reading/sentences/{sentence_id}/ai_analysis_settings")
    Observable<AISentenceAnalysisSettingsResp> fetchAISentenceAnalysisSettings(@Path("sentence_id") String sentenceId);

    @GET("/reading/book_articles/{article_id}/interpretation")
    Observable<ArticleInterpretation> fetchArticleInterpretation(@Path("article_id") String articleId);

    /**
     * The book version; the news version below returns the same paged item type.
     */
    @GET("/reading/book_articles/{article_id}/long_difficult_sentences")
    Observable<Page<LongDifficultSentenceItemBean>> fetchLongDifficultySentencesInBook(@Path("article_id") String articleId);

    @GET("/reading/news/articles/{article_id}/long_difficult_sentences")
    Observable<Page<LongDifficultSentenceItemBean>> fetchLongDifficultySentences(@Path("article_id") String articleId);

    /**
     * The book version of key points; fetchKeyPoints is the news version with the same
     * Page<ArticleKeyPoint> reply.
     */
    @GET("/reading/book_articles/{article_id}/key_points")
    Observable<Page<ArticleKeyPoint>> fetchKeyPointsInBook(@Path("article_id") String articleId);

    @GET("/reading/news/articles/{article_id}/key_points")
    Observable<Page<ArticleKeyPoint>> fetchKeyPoints(@Path("article_id") String articleId);

    /**
     * The translation of a marked stretch (by its underline id) or, without one, of a sentence.
     */
    @GET("/reading/sentence_translations")
    Observable<SentenceTranslation> fetchSentenceTranslations(@Query("underline_id") String underlineId,
                                                              @Query("sentence_id") String sentenceId);

    /**
     * The news version of fetchSentenceTranslations. Both queries are optional, and a null
     * underlineId is left out of the URL.
     */
    @GET("/reading/news/sentence_translations")
    Observable<SentenceTranslation> fetchNewsSentenceTranslations(@Query("underline_id") String underlineId,
                                                                  @Query("sentence_id") String sentenceId);

    @GET("/reading/articles/{article_id}/ugc_topics")
    Observable<Page<UGCTopic>> fetchUGCTopics(@Path("article_id") String articleId);

    /**
     * An overload of the call above. Passing a null tag produces the same URL as the one-argument
     * version.
     */
    @GET("/reading/articles/{article_id}/ugc_topics")
    Observable<Page<UGCTopic>> fetchUGCTopics(@Path("article_id") String articleId, @Query("tag") String tag);

    /**
     * Book and news audio share the ArticleAudioRes reply and differ only in path.
     */
    @GET("/reading/book_articles/{article_id}/audios")
    Observable<ArticleAudioRes> fetchBookArticleAudio(@Path("article_id") String articleId);

    @GET("/reading/news/articles/{article_id}/audios")
    Observable<ArticleAudioRes> fetchNewsArticleAudio(@Path("article_id") String articleId);

    /**
     * Returns CatalogDetailRes, the book's catalog without the user_books path.
     */
    @GET("/reading/books/{book_id}/catalog")
    Observable<CatalogDetailRes> fetchStaticBookCatalog(@Path("book_id") String bookId);

    /**
     * {"is_beginner": true|false}
     */
    @GET("/reading/user/beginner")
    Observable<Map<String, Boolean>> isBeginner();

    /**
     * The user's permission for one kind of posting, such as "reading_bookparanote".
     */
    @GET("/reading/user_permissions")
    Observable<UserPermission> fetchUserPermission(@Query("key") String key);

    /**
     * The body holds "used_time" (seconds) and "source" (1 for the language type 1, else 0).
     */
    @POST("/reading/book_articles/{article_id}/finish")
    Observable<JsonElement> finishReading(@Path("article_id") String articleId,
                                          @Body Map<String, Integer> body);

    /**
     * A dictionary entry: its senses' definitions in English and Chinese and their recordings.
     * source 2 marks an entry whose first Chinese definition serves as its short definition.
     */
    @Keep
    class VocData {
        public String id;
        /**
         * Typed as String despite its name, so the value is not parsed as a number when the reply
         * is read.
         */
        public String idInt;
        public String refId;
        public String vocabType;
        public String content;
        public int source;
        /**
         * English and Chinese senses are separate lists. For example, when source is 2, the short
         * definition is definitions.cn.get(0).def.
         */
        public Definitions definitions;
        /**
         * Each Audio is tied to a Def through their shared senseId field.
         */
        public List<Audio> audios;
    }

    @Keep
    class Definitions {
        public List<Def> en;
        public List<Def> cn;
    }

    @Keep
    class Def {
        /**
         * Matches Audio.senseId, which links a definition to its recordings.
         */
        public String senseId;
        public String pos;
        public String dictId;
        public String def;
    }

    /**
     * The recordings of one sense (or, with no senseId, of every sense).
     */
    @Keep
    class Audio {
        public String senseId;
        /**
         * UK and US pronunciations are separate AudioData objects, each with its own IPA and URLs.
         */
        public AudioData uk;
        public AudioData us;
    }

    @Keep
    class AudioData {
        public String ipa;
        public String name;
        /**
         * A list, so one pronunciation can have several recording URLs.
         */
        public List<String> urls;
    }
}
