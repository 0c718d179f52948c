/*
 * Serves the article reader's data by forwarding each ReadingApi call to one of two singletons:
 * ReadingService, built from the model's context, or KtBizReadingApiService. It returns the
 * resulting rx Observable either unchanged or lightly adapted. Many calls turn a failure into a
 * single null emission followed by completion, so the subscriber sees null instead of onError; the
 * rest leave errors to the subscriber. Paged responses are unwrapped to their objects list, and
 * membership responses are converted through one shared mapper. The class keeps no request state,
 * so its methods can be called in any order.
 */
package com.solvilix.biz.reading.book.article.model;

import android.content.Context;

import app.reading.ReadingApi;

import com.google.gson.JsonElement;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.reading.api.service.KtBizReadingApiService;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.model.api.ArticleInterpretation;
import com.solvilix.biz.reading.model.api.ArticleKeyPoint;
import com.solvilix.biz.reading.model.api.ArticleShareConfigModel;
import com.solvilix.biz.reading.model.api.BookArticleRes;
import com.solvilix.biz.reading.model.api.CatalogDetailRes;
import com.solvilix.biz.reading.model.api.HandBookSettingsBean;
import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.MatchedWordsRes;
import com.solvilix.biz.reading.model.api.MembershipRes;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean;
import com.solvilix.biz.reading.model.api.SpecialAnnotationsRes;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.api.UserBookPermission;
import com.solvilix.biz.reading.model.api.UserCatalogDetailRes;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.model.biz.Membership;

import java.util.List;
import java.util.Map;

import converter.MembershipMapper;

import rx.Observable;

public class DictArticleModelImpl extends SBMvpModel implements ReadingApi {

    /**
     * One mapper per model instance. Only toMembership uses it, to convert each MembershipRes
     * emitted by fetchMembership.
     */
    private final MembershipMapper mapper = new MembershipMapper();

    /**
     * This class declares no context field of its own, so the context handed to SBMvpModel is the
     * one every ReadingService.getInstance call below reads.
     */
    public DictArticleModelImpl(Context context) {
        super(context);
    }

    /**
     * No error handler is attached, so a failed article load reaches the subscriber as onError.
     */
    @Override
    public Observable<BookArticleRes> fetchBookArticle(String articleId) {
        return ReadingService.getInstance(context).fetchBookArticle(articleId);
    }

    @Override
    public Observable<ArticleShareConfigModel> fetchArticleShareConfig(String article_id, String sentence_id) {
        // onErrorReturn turns any failure into one null ArticleShareConfigModel, so subscribers
        // must null-check the emitted value.
        return KtBizReadingApiService.getInstance().fetchSentenceShareConfigs(article_id, sentence_id)
                .onErrorReturn(e -> {
                    return nullOnErrorShareConfig(e);
                });
    }

    @Override
    public Observable<JsonElement> fetchWordsByIds(String task, List<String> ids) {
        // Delegates to postAddNewWords with the fixed arguments 1 and true. The raw JSON is
        // returned as-is, and errors propagate.
        return KtBizReadingApiService.getInstance()
                .postAddNewWords(task, 1, true, ids);
    }

    @Override
    public Observable<JsonElement> fetchPagedArticles(String bookId, int pageStart, int pageEnd) {
        // Forwards the book id and the page range to finishReading. The result is raw JSON, and
        // failures are not caught.
        return ReadingService.getInstance(context).finishReading(bookId, pageStart, pageEnd);
    }

    @Override
    public Observable<JsonElement> setArticleFavorite(String articleId, boolean liked) {
        // Passes the liked flag through with a fixed true third argument, and errors propagate.
        return KtBizReadingApiService.getInstance().postPreviewCloseAction(articleId, liked, true);
    }

    @Override
    public Observable<ArticleInterpretation> fetchArticleInterpretation(String article_id) {
        // On failure the stream resumes with a single null interpretation instead of erroring.
        return ReadingService.getInstance(context).fetchArticleInterpretation(article_id)
                .onErrorResumeNext(e-> emptyOnErrorInterpretation(e));
    }

    /**
     * Callers get either the page's objects list or a single null, because a failure of the
     * request or of the unwrap never reaches onError.
     */
    @Override
    public Observable<List<LongDifficultSentenceItemBean>> fetchLongDifficultySentences(String articleId) {
        // The page is unwrapped to its objects list by longSentencesOf before the onErrorResumeNext step.
        return ReadingService.getInstance(context).fetchLongDifficultSentences(articleId, true)
                .flatMap(page -> longSentencesOf(page))
                .onErrorResumeNext(Observable.just(null));
    }

    @Override
    public Observable<List<MarkedSentence>> fetchMarkedSentences(String articleId) {
        // A failed request yields one null list rather than an error.
        return ReadingService.getInstance(context).fetchMarkedSentences(articleId)
                .onErrorResumeNext(Observable.just(null));
    }

    @Override
    public Observable<MatchedWordsRes> fetchMatchedWords(String articleId, String word) {
        // A failure resumes with one null MatchedWordsRes.
        return ReadingService.getInstance(context).fetchMatchedWords(articleId, word)
                .onErrorResumeNext(e-> emptyOnErrorMatchedWords(e));
    }

    @Override
    public Observable<Membership> fetchMembership() {
        // Each MembershipRes is converted by the mapper. No fallback is attached, so a request
        // error or an exception thrown by convert reaches the subscriber.
        return ReadingService.getInstance(context).fetchMembership()
                .flatMap(res -> toMembership(res));
    }

    @Override
    public Observable<Map<String, String>> fetchParagraphTranslations(String articleId) {
        // A failure yields one null map, so callers must treat null as having no paragraph
        // translations.
        return ReadingService.getInstance(context).fetchParagraphTranslations(articleId)
                        .onErrorResumeNext(e-> emptyOnErrorTranslations(e));
    }

    @Override
    public Observable<SpecialAnnotationsRes> fetchSpecialAnnotations(String articleId) {
        // A failure yields one null SpecialAnnotationsRes.
        return ReadingService.getInstance(context).fetchSpecialAnnotations(articleId)
                .onErrorResumeNext(e-> emptyOnErrorAnnotations(e));
    }

    /**
     * The static catalog, the stickers and the user catalog fetched here and below have no error
     * handling, so their failures reach onError.
     */
    @Override
    public Observable<CatalogDetailRes> fetchStaticBookCatalog(String articleId) {
        return ReadingService.getInstance(context).fetchStaticBookCatalog(articleId);
    }

    @Override
    public Observable<List<Sticker>> fetchStickers(String articleId) {
        return ReadingService.getInstance(context).fetchStickers(articleId);
    }

    @Override
    public Observable<UserCatalogDetailRes> fetchUserBookCatalog(String articleId) {
        return ReadingService.getInstance(context).fetchUserBookCatalog(articleId);
    }

    @Override
    public Observable<List<WordGroupInfo>> fetchUserWordsAnnotation(String bookId) {
        // Loads the user's word groups for a book id, and a failure yields one null list.
        return ReadingService.getInstance(context).fetchUserWordGroups(bookId)
                .onErrorResumeNext(Observable.just(null));
    }

    @Override
    public Observable<JsonElement> fetchCatalogPage(int page, String bookId) {
        // Forwards page and book id to fetchWordsAmount in the reverse of this method's parameter
        // order. A failure yields one null JsonElement.
        return ReadingService.getInstance(context).fetchWordsAmount(page, bookId)
                .onErrorResumeNext(e -> emptyOnErrorJson(e));
    }

    @Override
    public Observable<List<HotMarkedSentence>> fetchHotMarkedSentences(String bookId) {
        // A failure yields one null list.
        return ReadingService.getInstance(context).fetchPopularMarkedSentences(bookId)
                .onErrorResumeNext(Observable.just(null));
    }

    @Override
    public Observable<Boolean> isBeginner() {
        // Errors propagate, and no default Boolean is supplied.
        return ReadingService.getInstance(context).fetchBeginnerStatus();
    }

    @Override
    public Observable<Map<String, String>> fetchArticleTranslations(String articleId) {
        // Reads paragraph bilinguals, which is a different call from the paragraph translations
        // above. A failure yields one null map.
        return ReadingService.getInstance(context).fetchParagraphBilinguals(articleId)
                .onErrorResumeNext(e -> emptyOnErrorParagraphs(e));
    }

    @Override
    public Observable<List<ArticleKeyPoint>> fetchArticleKeyPoints(String bookId) {
        // This has the same unwrap-then-guard shape as fetchLongDifficultySentences, so it emits
        // the page's objects list or a single null.
        return ReadingService.getInstance(context).fetchKeyPoints(bookId, true)
                .flatMap(page -> keyPointsOf(page)).onErrorResumeNext(Observable.just(null));
    }

    @Override
    public Observable<HandBookSettingsBean> fetchHandBookSettings(String book_id) {
        // Passes the book id with the fixed value 4. onErrorReturn makes a failure emit one null
        // bean.
        return KtBizReadingApiService.getInstance().fetchHandBookPageSettings(book_id, 4)
                .onErrorReturn(e -> nullOnErrorHandBook(e));
    }

    @Override
    public Observable<UserBookPermission> fetchUserBookPermission(String bookId) {
        // The shelf id is always null here. Only the book id varies.
        return ReadingService.getInstance(context).fetchUserBookPermission(bookId, null);
    }

    @Override
    public Observable<PreviewNewsWordsInfoBean> fetchPreviewNewsWords(String articleId) {
        // Requests with a fixed true flag, and a failure emits one null bean.
        return KtBizReadingApiService.getInstance().fetchPreviewNewWordInfo(articleId, true)
                .onErrorReturn(e -> nullOnErrorNewsWords(e));
    }

    @Override
    public Observable<BookArticleRes> fetchBookArticleByCatalog(String bookId, String catalogId) {
        // Loads the article by book id and catalog id, and errors propagate.
        return ReadingService.getInstance(context).fetchBookArticleSnapshot(bookId, catalogId);
    }

    /**
     * Wraps the mapped value with Observable.just, so it can be returned from the flatMap step.
     */
    private Observable<Membership> toMembership(MembershipRes res) {
        return Observable.just(mapper.convert(res));
    }

    /**
     * The raw Observable lets the objects list fit the typed List chain without a cast. A null
     * page throws here, and the caller's onErrorResumeNext catches it.
     */
    private static Observable longSentencesOf(Page page) {
        return Observable.just(page.objects);
    }

    /**
     * Does the same unwrap as longSentencesOf, for fetchArticleKeyPoints.
     */
    private static Observable keyPointsOf(Page page) {
        return Observable.just(page.objects);
    }

    /**
     * These handlers return a Observable to suit onErrorResumeNext, and discard the throwable.
     */
    private static Observable emptyOnErrorParagraphs(Throwable e) {
        return Observable.just(null);
    }

    private static Observable emptyOnErrorTranslations(Throwable e) {
        return Observable.just(null);
    }

    private static Observable emptyOnErrorMatchedWords(Throwable e) {
        return Observable.just(null);
    }

    private static Observable emptyOnErrorAnnotations(Throwable e) {
        return Observable.just(null);
    }

    private static Observable emptyOnErrorInterpretation(Throwable e) {
        return Observable.just(null);
    }

    private static Observable emptyOnErrorJson(Throwable e) {
        return Observable.just(null);
    }

    /**
     * These handlers return the plain bean type to suit onErrorReturn. The result is null for any error.
     */
    private static PreviewNewsWordsInfoBean nullOnErrorNewsWords(Throwable e) {
        return null;
    }

    private static ArticleShareConfigModel nullOnErrorShareConfig(Throwable e) {
        return null;
    }

    private static HandBookSettingsBean nullOnErrorHandBook(Throwable e) {
        return null;
    }
}
