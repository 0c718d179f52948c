package com.solvilix.biz.reading.book.article.model;

import android.content.Context;

import app.reading.ReadingApi;

import com.google.renamedgson.JsonElement;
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

import rx.c_2;

/**
 * Each call builds a fresh request from ReadingService or KtBizReadingApiService. This class keeps
 * only the membership mapper as state.
 */
public class DictArticleModelImpl extends SBMvpModel implements ReadingApi {

    /**
     * One mapper per model instance, reused by every fetchMembership call.
     */
    private final MembershipMapper mapper = new MembershipMapper();

    public DictArticleModelImpl(Context context) {
        super(context);
    }

    @Override
    public c_2<BookArticleRes> fetchBookArticle(String articleId) {
        return ReadingService.getInstance(context).fetchBookArticle(articleId);
    }

    @Override
    public c_2<ArticleShareConfigModel> fetchArticleShareConfig(String article_id, String sentence_id) {
        // A failure is handed to nullOnErrorShareConfig, which ignores the throwable and returns
        // null.
        return KtBizReadingApiService.getInstance().fetchSentenceShareConfigs(article_id, sentence_id)
                .F(e -> {
                    return nullOnErrorShareConfig(e);
                });
    }

    @Override
    public c_2<JsonElement> fetchWordsByIds(String task, List<String> ids) {
        // Only the task and ids come from the caller. The other arguments are fixed for every
        // call.
        return KtBizReadingApiService.getInstance()
                .postAddNewWords(task, 1, true, ids);
    }

    @Override
    public c_2<JsonElement> fetchPagedArticles(String bookId, int pageStart, int pageEnd) {
        // The page bounds are forwarded unchanged to finishReading.
        return ReadingService.getInstance(context).finishReading(bookId, pageStart, pageEnd);
    }

    @Override
    public c_2<JsonElement> setArticleFavorite(String articleId, boolean liked) {
        // The liked flag is forwarded as is. The trailing true is fixed.
        return KtBizReadingApiService.getInstance().postPreviewCloseAction(articleId, liked, true);
    }

    @Override
    public c_2<ArticleInterpretation> fetchArticleInterpretation(String article_id) {
        // Every error maps to the same result, whatever the throwable, so callers cannot tell
        // failures apart.
        return ReadingService.getInstance(context).fetchArticleInterpretation(article_id)
                .E(e-> emptyOnErrorInterpretation(e));
    }

    @Override
    public c_2<List<LongDifficultSentenceItemBean>> fetchLongDifficultySentences(String articleId) {
        // The page is unwrapped to its objects list by longSentencesOf before the D step.
        return ReadingService.getInstance(context).fetchLongDifficultSentences(articleId, true)
                .t(page -> longSentencesOf(page))
                .D(c_2.w(null));
    }

    @Override
    public c_2<List<MarkedSentence>> fetchMarkedSentences(String articleId) {
        return ReadingService.getInstance(context).fetchMarkedSentences(articleId)
                .D(c_2.w(null));
    }

    @Override
    public c_2<MatchedWordsRes> fetchMatchedWords(String articleId, String word) {
        return ReadingService.getInstance(context).fetchMatchedWords(articleId, word)
                .E(e-> emptyOnErrorMatchedWords(e));
    }

    @Override
    public c_2<Membership> fetchMembership() {
        // The response is converted through the shared mapper in toMembership.
        return ReadingService.getInstance(context).fetchMembership()
                .t(res -> toMembership(res));
    }

    @Override
    public c_2<Map<String, String>> fetchParagraphTranslations(String articleId) {
        return ReadingService.getInstance(context).fetchParagraphTranslations(articleId)
                        .E(e-> emptyOnErrorTranslations(e));
    }

    @Override
    public c_2<SpecialAnnotationsRes> fetchSpecialAnnotations(String articleId) {
        return ReadingService.getInstance(context).fetchSpecialAnnotations(articleId)
                .E(e-> emptyOnErrorAnnotations(e));
    }

    @Override
    public c_2<CatalogDetailRes> fetchStaticBookCatalog(String articleId) {
        return ReadingService.getInstance(context).fetchStaticBookCatalog(articleId);
    }

    @Override
    public c_2<List<Sticker>> fetchStickers(String articleId) {
        return ReadingService.getInstance(context).fetchStickers(articleId);
    }

    @Override
    public c_2<UserCatalogDetailRes> fetchUserBookCatalog(String articleId) {
        return ReadingService.getInstance(context).fetchUserBookCatalog(articleId);
    }

    @Override
    public c_2<List<WordGroupInfo>> fetchUserWordsAnnotation(String bookId) {
        return ReadingService.getInstance(context).fetchUserWordGroups(bookId)
                .D(c_2.w(null));
    }

    @Override
    public c_2<JsonElement> fetchCatalogPage(int page, String bookId) {
        return ReadingService.getInstance(context).fetchWordsAmount(page, bookId)
                .E(e -> emptyOnErrorJson(e));
    }

    @Override
    public c_2<List<HotMarkedSentence>> fetchHotMarkedSentences(String bookId) {
        return ReadingService.getInstance(context).fetchPopularMarkedSentences(bookId)
                .D(c_2.w(null));
    }

    @Override
    public c_2<Boolean> isBeginner() {
        return ReadingService.getInstance(context).fetchBeginnerStatus();
    }

    @Override
    public c_2<Map<String, String>> fetchArticleTranslations(String articleId) {
        return ReadingService.getInstance(context).fetchParagraphBilinguals(articleId)
                .E(e -> emptyOnErrorParagraphs(e));
    }

    @Override
    public c_2<List<ArticleKeyPoint>> fetchArticleKeyPoints(String bookId) {
        return ReadingService.getInstance(context).fetchKeyPoints(bookId, true)
                .t(page -> keyPointsOf(page)).D(c_2.w(null));
    }

    @Override
    public c_2<HandBookSettingsBean> fetchHandBookSettings(String book_id) {
        // The second argument is fixed. Errors are replaced by a null settings bean.
        return KtBizReadingApiService.getInstance().fetchHandBookPageSettings(book_id, 4)
                .F(e -> nullOnErrorHandBook(e));
    }

    @Override
    public c_2<UserBookPermission> fetchUserBookPermission(String bookId) {
        // The first argument is always null here. Only the book id varies.
        return ReadingService.getInstance(context).fetchBookPermission(null, bookId);
    }

    @Override
    public c_2<PreviewNewsWordsInfoBean> fetchPreviewNewsWords(String articleId) {
        return KtBizReadingApiService.getInstance().fetchPreviewNewWordInfo(articleId, true)
                .F(e -> nullOnErrorNewsWords(e));
    }

    @Override
    public c_2<BookArticleRes> fetchBookArticleByCatalog(String bookId, String catalogId) {
        return ReadingService.getInstance(context).fetchBookArticleSnapshot(bookId, catalogId);
    }

    /**
     * Wraps the mapped value with c_2.w, so it can be returned from the t step.
     */
    private c_2<Membership> toMembership(MembershipRes res) {
        return c_2.w(mapper.convert(res));
    }

    /**
     * Reads page.objects directly, so page must not be null.
     */
    private static c_2 longSentencesOf(Page page) {
        return c_2.w(page.objects);
    }

    private static c_2 keyPointsOf(Page page) {
        return c_2.w(page.objects);
    }

    /**
     * These handlers return a c_2 to suit E, and discard the throwable.
     */
    private static c_2 emptyOnErrorParagraphs(Throwable e) {
        return c_2.w(null);
    }

    private static c_2 emptyOnErrorTranslations(Throwable e) {
        return c_2.w(null);
    }

    private static c_2 emptyOnErrorMatchedWords(Throwable e) {
        return c_2.w(null);
    }

    private static c_2 emptyOnErrorAnnotations(Throwable e) {
        return c_2.w(null);
    }

    private static c_2 emptyOnErrorInterpretation(Throwable e) {
        return c_2.w(null);
    }

    private static c_2 emptyOnErrorJson(Throwable e) {
        return c_2.w(null);
    }

    /**
     * These handlers return the plain bean type to suit F. The result is null for any error.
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
