/*
 * Wraps a lazily created BizReadingApi client in one shared service covering articles, notes,
 * marked sentences, vocabulary and reading progress. Most methods forward their arguments
 * unchanged. Others choose between a user-book endpoint and a news endpoint from a boolean flag,
 * build a request body as a map, or unwrap a Page or map response into its list through a private
 * static helper inside flatMap. Failure handling differs per method: membership, marked sentences
 * and popular sentences emit null, important roots emit an empty list, and beginner status emits
 * false. Every other call passes the error on to the subscriber.
 */
package com.solvilix.biz.reading.api.service;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.reading.api.BizReadingApi;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.BaseApiService;

import rx.Observable;

public class ReadingService extends BaseApiService {

    /**
     * Every public method delegates to this client; it is set once in the private constructor and
     * never replaced.
     */
    private final BizReadingApi api;

    /**
     * Single shared instance, created on the first getInstance call and kept from then on.
     */
    private static ReadingService instance;

    private ReadingService(BizReadingApi client) {
        this.api = client;
    }

    /**
     * Synchronized so that two threads making the first call cannot build two clients. The context
     * is used only on that first call; later calls return the existing instance whatever context
     * they pass.
     */
    public static synchronized ReadingService getInstance(Context context) {
        if (instance == null) {
            instance =
                    new ReadingService(
                            SBClient.getInstanceV3(context).getClient().create(BizReadingApi.class));
        }
        return instance;
    }

    public Observable<PostWordRes> postWords(PostWordReq body) {
        return api.postWords(body);
    }

    public Observable<List<VocabWithImportantRoot>> fetchImportantRoots(List<String> roots) {
        Map<String, Object> params = new HashMap<>();
        params.put("vocab_ids", roots);
        // The fallback sits after the flatMap, so a failed request and a failure while unwrapping
        // the page both end as one empty list. For example, a network error yields [] and never
        // reaches the subscriber's onError.
        return api.fetchImportantRoots(params)
                .flatMap(it -> importantRoots(it))
                .onErrorResumeNext(Observable.just(new ArrayList<VocabWithImportantRoot>()));
    }

    public Observable<MembershipRes> fetchMembership() {
        // A failed request becomes a single null emission, so subscribers must accept a null
        // MembershipRes instead of expecting onError.
        return api.fetchMembership().onErrorResumeNext(ReadingService::onMembershipError);
    }

    public Observable<JsonElement> fetchWordsAmount(int languageType, String version) {
        return api.fetchWordsAmount(languageType, version);
    }

    public Observable<ArticleNotePage> fetchNotes(String articleId, int languageType) {
        // The second argument is fixed at 10 for every call; callers cannot change it.
        return api.fetchNotes(articleId, 10, languageType);
    }

    public Observable<UserBookNotesRes> fetchNotesByParaId(String paraId, int page) {
        // Here the fixed 10 is the third argument, after the caller's page number.
        return api.fetchNotesByParaId(paraId, page, 10);
    }

    public Observable<MatchedWordsRes> fetchMatchedWords(String articleId, String words) {
        return api.fetchMatchedWords(articleId, words);
    }

    public Observable<SpecialAnnotationsRes> fetchSpecialAnnotations(String articleId) {
        return api.fetchSpecialAnnotations(articleId);
    }

    public Observable<SpecialWordInfo> fetchSpecialWord(String articleId, CharSequence word) {
        return api.fetchSpecialWord(articleId, word);
    }

    public Observable<List<BizReadingApi.VocData>> fetchComplexWordSenses(
            CharSequence word, String sentenceId, String paraId, int languageType) {
        // The Page is unwrapped to its objects list; there is no fallback, so errors reach the
        // subscriber unchanged.
        return api.fetchComplexWordSenses(word, sentenceId, paraId, languageType)
                .flatMap(it -> complexWordSenses(it));
    }

    public Observable<VocabularyDetailRes> fetchVocabularyInfo(String word) {
        return api.fetchVocabularyInfo(word);
    }

    public Observable<UserCatalogDetailRes> fetchUserBookCatalog(String articleId) {
        return api.fetchUserBookCatalog(articleId);
    }

    public Observable<UserBookPermission> fetchUserBookPermission(String bookId, String shelfId) {
        return api.fetchUserBookPermission(bookId, shelfId);
    }

    public Observable<BookArticleRes> fetchBookArticle(String bookArticleId) {
        return api.fetchBookArticle(bookArticleId);
    }

    public Observable<BookArticleRes> fetchBookArticleSnapshot(String bookArticleId, String snapshotId) {
        return api.fetchBookArticleSnapshot(bookArticleId, snapshotId);
    }

    /**
     * The flag selects the endpoint: true uses postMarkedSentence and false uses
     * postNewsMarkSentence, with the same sentence id and body either way. The other flagged
     * methods below follow the same true-for-user-book pattern.
     */
    public Observable<MarkedSentence> postMarkedSentence(
            String sentenceId, MarkSentenceReq body, boolean isUserBook) {
        return isUserBook
                ? api.postMarkedSentence(sentenceId, body)
                : api.postNewsMarkSentence(sentenceId, body);
    }

    public Observable<List<MarkedSentence>> fetchMarkedSentences(String articleId) {
        // Because the error fallback comes after the unwrap, any failure, including one while
        // reading the page, becomes a single null list. Callers must check for null here, unlike
        // fetchImportantRoots, which yields an empty list.
        return api.fetchMarkedSentences(articleId)
                .flatMap(it -> markedSentences(it))
                .onErrorResumeNext(e -> onMarkedSentencesError((Throwable) e));
    }

    public Observable<MarkedSentence> updateMarkedSentence(
            String articleId, String stickerId, boolean isUserBook) {
        // The body carries only sticker_id; the articleId argument goes to the endpoint as a
        // separate argument.
        Map<String, String> payload = new HashMap<>();
        payload.put("sticker_id", stickerId);
        return isUserBook
                ? api.updateMarkedSentence(articleId, payload)
                : api.updateNewsMarkedSentence(articleId, payload);
    }

    public Observable<JsonElement> deleteMarkedSentence(String sentenceId, boolean isUserBook) {
        return isUserBook
                ? api.deleteMarkedSentence(sentenceId)
                : api.deleteNewsMarkedSentence(sentenceId);
    }

    public Observable<List<HotMarkedSentence>> fetchPopularMarkedSentences(String articleId) {
        return api.fetchPopularMarkedSentences(articleId)
                .flatMap(it -> popularMarkedSentences(it))
                .onErrorResumeNext(e -> onPopularSentencesError((Throwable) e));
    }

    /**
     * A null articleId is forwarded as is, and unlike the marked-sentence lists, failures are not
     * caught here.
     */
    public Observable<List<Sticker>> fetchStickers(@Nullable String articleId) {
        return api.fetchStickers(articleId).flatMap(it -> stickers(it));
    }

    public Observable<JsonElement> voteNote(String noteId, boolean isUserbook) {
        // true calls voteNote and false calls postNoteVote; cancelNoteVote mirrors this with
        // cancelVoteNote and deleteNoteVote.
        return isUserbook ? api.voteNote(noteId) : api.postNoteVote(noteId);
    }

    public Observable<JsonElement> cancelNoteVote(String noteId, boolean isUserBook) {
        return isUserBook ? api.cancelVoteNote(noteId) : api.deleteNoteVote(noteId);
    }

    public Observable<Map<String, String>> fetchParagraphBilinguals(String sentenceId) {
        return api.fetchParagraphBilinguals(sentenceId);
    }

    public Observable<Map<String, String>> fetchParagraphTranslations(String sentenceId) {
        return api.fetchParagraphTranslations(sentenceId);
    }

    public Observable<ArticleNote> createNote(
            String sentenceId, String articleId, String topicId, String content, int sourceId) {
        // sentenceId is passed separately, while the body carries the content, the articleId
        // argument under para_id, the topic id and the numeric source.
        Map<String, Object> payload = new HashMap<>();
        payload.put("content", content);
        payload.put("para_id", articleId);
        payload.put("ugc_topic_id", topicId);
        payload.put("source", sourceId);
        return api.createNote(sentenceId, payload);
    }

    public Observable<ArticleNote> updateNote(
            String noteId, String topicId, String content, int sourceId) {
        // Unlike createNote, the update body has no para_id, only the content, topic id and
        // source.
        Map<String, Object> payload = new HashMap<>();
        payload.put("content", content);
        payload.put("ugc_topic_id", topicId);
        payload.put("source", sourceId);
        return api.updateNote(noteId, payload);
    }

    public Observable<UserBookNoteInfo> updateBookNote(
            String articleId, String noteId, String topicId, String content, int sourceId) {
        // updateBookNote and addBookNote build the same four-key body, with the article id under
        // article_id. They differ only in the api method that receives it, and both pass noteId
        // separately.
        Map<String, Object> payload = new HashMap<>();
        payload.put("article_id", articleId);
        payload.put("content", content);
        payload.put("ugc_topic_id", topicId);
        payload.put("source", sourceId);
        return api.updateBookNote(noteId, payload);
    }

    public Observable<UserBookNoteInfo> addBookNote(
            String articleId, String noteId, String topicId, String content, int sourceId) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("article_id", articleId);
        payload.put("content", content);
        payload.put("ugc_topic_id", topicId);
        payload.put("source", sourceId);
        return api.addBookNote(noteId, payload);
    }

    public Observable<List<WordGroupInfo>> fetchUserWordGroups(String articleId) {
        // The response is a map whose data entry holds the groups; a null map is emitted as null,
        // and errors are not caught.
        return api.fetchUserWordsAnnotation(articleId).flatMap(it -> userWordGroups(it));
    }

    public Observable<AISentenceAnalysisSettingsResp> fetchAiSentenceAnalysisSettings(String articleId) {
        return api.fetchAISentenceAnalysisSettings(articleId);
    }

    public Observable<ArticleInterpretation> fetchArticleInterpretation(String articleId) {
        return api.fetchArticleInterpretation(articleId);
    }

    public Observable<Page<LongDifficultSentenceItemBean>> fetchLongDifficultSentences(
            String articleId, boolean isInAritcle) {
        return isInAritcle
                ? api.fetchLongDifficultySentencesInBook(articleId)
                : api.fetchLongDifficultySentences(articleId);
    }

    public Observable<Page<ArticleKeyPoint>> fetchKeyPoints(String articleId, boolean isInBook) {
        return isInBook ? api.fetchKeyPointsInBook(articleId) : api.fetchKeyPoints(articleId);
    }

    public Observable<SentenceTranslation> fetchSentenceTranslations(
            String paraId, String sentenceId, boolean isInBook) {
        // true uses fetchSentenceTranslations and false uses fetchNewsSentenceTranslations; both
        // take the paragraph id first, then the sentence id.
        return isInBook
                ? api.fetchSentenceTranslations(paraId, sentenceId)
                : api.fetchNewsSentenceTranslations(paraId, sentenceId);
    }

    public Observable<List<UGCTopic>> fetchUgcTopics(String articleId) {
        return api.fetchUGCTopics(articleId).flatMap(it -> ugcTopics(it));
    }

    public Observable<List<UGCTopic>> fetchUgcTopicsByTag(String articleId, String tag) {
        // Same request as fetchUgcTopics with the tag as an extra argument; both unwrap the page's
        // objects.
        return api.fetchUGCTopics(articleId, tag).flatMap(it -> ugcTopicsByTag(it));
    }

    public Observable<ArticleAudioRes> fetchArticleAudio(String articleId, boolean isInBook) {
        return isInBook
                ? api.fetchBookArticleAudio(articleId)
                : api.fetchNewsArticleAudio(articleId);
    }

    public Observable<CatalogDetailRes> fetchStaticBookCatalog(String bookId) {
        return api.fetchStaticBookCatalog(bookId);
    }

    public Observable<Boolean> fetchBeginnerStatus() {
        // The error fallback comes before the flatMap, so a failure still passes through flag
        // extraction. Trace: the request fails, onBeginnerError emits null, and
        // extractBeginnerFlag sees a null map and emits false.
        return api.isBeginner().onErrorResumeNext(e -> onBeginnerError(e)).flatMap(it -> extractBeginnerFlag((Map) it));
    }

    public Observable<UserPermission> fetchUserPermission(String articleid) {
        return api.fetchUserPermission(articleid);
    }

    public Observable<JsonElement> finishReading(String articleId, int readTime, int languageType) {
        Map<String, Integer> body = new HashMap<>();
        body.put("used_time", readTime);
        // source is 1 only when languageType is 1; any other value, for example 2, sends 0.
        // used_time is the caller's readTime unchanged.
        body.put("source", languageType == 1 ? 1 : 0);
        return api.finishReading(articleId, body);
    }

    /**
     * Emits null rather than an error so that extractBeginnerFlag maps it to false.
     */
    private static Observable onBeginnerError(Throwable e) {
        return Observable.just(null);
    }

    private static Observable extractBeginnerFlag(Map data) {
        // The is_beginner entry is cast and unboxed to boolean, so it must be present whenever the
        // map is non-null.
        return Observable.just(data != null ? (boolean) data.get("is_beginner") : false);
    }

    /**
     * Turns any membership failure into a null value.
     */
    private static Observable<MembershipRes> onMembershipError(Throwable e) {
        return Observable.just(null);
    }

    private static Observable userWordGroups(Map data) {
        // The data entry is cast to a list without inspecting its elements; the element type comes
        // only from fetchUserWordGroups' declared return type.
        return Observable.just(data == null ? null : (List<WordGroupInfo>) data.get("data"));
    }

    /**
     * Each Page helper below emits page.objects as a raw Observable, so the list's element type is
     * fixed only by the caller's declared return type. The page itself must be non-null for the
     * read to succeed.
     */
    private static Observable ugcTopics(Page page) {
        return Observable.just(page.objects);
    }

    private static Observable ugcTopicsByTag(Page page) {
        return Observable.just(page.objects);
    }

    private static Observable stickers(Page page) {
        return Observable.just(page.objects);
    }

    private static Observable popularMarkedSentences(Page page) {
        return Observable.just(page.objects);
    }

    private static Observable onPopularSentencesError(Throwable e) {
        return Observable.just(null);
    }

    private static Observable markedSentences(Page page) {
        return Observable.just(page.objects);
    }

    /**
     * Like onPopularSentencesError, emits null so that the subscriber gets one null list instead
     * of an error.
     */
    private static Observable onMarkedSentencesError(Throwable e) {
        return Observable.just(null);
    }

    /**
     * Used by fetchImportantRoots, whose later fallback also covers failures here.
     */
    private static Observable importantRoots(Page page) {
        return Observable.just(page.objects);
    }

    /**
     * Used by fetchComplexWordSenses, where a failure here reaches the subscriber.
     */
    private static Observable complexWordSenses(Page page) {
        return Observable.just(page.objects);
    }
}
