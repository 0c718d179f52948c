/*
 * Declares the reading feature's data calls as an MVP model contract, so callers depend on this
 * interface rather than on a concrete data source. The calls cover articles, catalogs, word and
 * sentence annotations, translations, stickers, favorites, membership and permissions. Most calls
 * are keyed by an article, catalog or book id.
 */
package app.reading;

import com.google.gson.JsonElement;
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
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean;
import com.solvilix.biz.reading.model.api.SpecialAnnotationsRes;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.api.UserBookPermission;
import com.solvilix.biz.reading.model.api.UserCatalogDetailRes;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.model.biz.Membership;
import com.solvilix.tools.mvp.model.IMvpModel;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Reading-related calls. Each returns a Observable of its response model, or a raw JsonElement that
 * callers must parse themselves.
 */
public interface ReadingApi extends IMvpModel {
   Observable<BookArticleRes> fetchBookArticle(String articleId);

   Observable<ArticleShareConfigModel> fetchArticleShareConfig(String articleId, String channel);

   /**
    * wordIds selects words within the given article, and the response is left as unparsed JSON.
    */
   Observable<JsonElement> fetchWordsByIds(String articleId,  List<String> wordIds);

   /**
    * Pages through a catalog's articles; pageIndex and limit are passed through unchanged, so
    * whether paging starts at zero or one is set by the implementation.
    */
   Observable<JsonElement> fetchPagedArticles(String catalogId, int pageIndex, int limit);

   /**
    * The favorite flag says whether to set or clear the mark; the response body comes back as raw
    * JSON.
    */
   Observable<JsonElement> setArticleFavorite(String articleId, boolean favorite);

   Observable<ArticleInterpretation> fetchArticleInterpretation(String articleId);

   Observable<List<LongDifficultSentenceItemBean>> fetchLongDifficultySentences(String articleId);

   Observable<List<MarkedSentence>> fetchMarkedSentences(String articleId);

   Observable<MatchedWordsRes> fetchMatchedWords(String articleId, String catalogId);

   /**
    * Takes no arguments, so which user's membership is returned is decided by the implementation.
    */
   Observable<Membership> fetchMembership();

   /**
    * Returns translations as a string-to-string map for one article; fetchArticleTranslations
    * below has the same shape.
    */
   Observable<Map<String, String>> fetchParagraphTranslations(String articleId);

   Observable<SpecialAnnotationsRes> fetchSpecialAnnotations(String articleId);

   Observable<CatalogDetailRes> fetchStaticBookCatalog(String bookId);

   Observable<List<Sticker>> fetchStickers(String articleId);

   Observable<UserCatalogDetailRes> fetchUserBookCatalog(String bookId);

   Observable<List<WordGroupInfo>> fetchUserWordsAnnotation(String articleId);

   /**
    * pageIndex comes before bookId here, the reverse of fetchPagedArticles, where the id comes
    * first.
    */
   Observable<JsonElement> fetchCatalogPage(int pageIndex, String bookId);

   Observable<List<HotMarkedSentence>> fetchHotMarkedSentences(String articleId);

   /**
    * Answers through an Observable of Boolean instead of a response model.
    */
   Observable<Boolean> isBeginner();

   Observable<Map<String, String>> fetchArticleTranslations(String articleId);

   Observable<List<ArticleKeyPoint>> fetchArticleKeyPoints(String articleId);

   Observable<HandBookSettingsBean> fetchHandBookSettings(String catalogId);

   /**
    * Keyed by userId, unlike most calls here, which take an article, catalog or book id.
    */
   Observable<UserBookPermission>  fetchUserBookPermission(String userId);

   Observable<PreviewNewsWordsInfoBean>  fetchPreviewNewsWords(String articleId);

   /**
    * Returns the same BookArticleRes type as fetchBookArticle but also takes userBookId.
    */
   Observable<BookArticleRes> fetchBookArticleByCatalog(String articleId, String userBookId);
}
