package app.reading;

import com.google.renamedgson.JsonElement;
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

import rx.c_2;

/**
 * Reading-related calls. Each returns a c_2 of its response model, or a raw JsonElement that
 * callers must parse themselves.
 */
public interface ReadingApi extends IMvpModel {
   c_2<BookArticleRes> fetchBookArticle(String articleId);

   c_2<ArticleShareConfigModel> fetchArticleShareConfig(String articleId, String channel);

   /**
    * Word ids are sent together with the article they belong to.
    */
   c_2<JsonElement> fetchWordsByIds(String articleId,  List<String> wordIds);

   /**
    * pageIndex and limit together select one page of the catalog's articles.
    */
   c_2<JsonElement> fetchPagedArticles(String catalogId, int pageIndex, int limit);

   c_2<JsonElement> setArticleFavorite(String articleId, boolean favorite);

   c_2<ArticleInterpretation> fetchArticleInterpretation(String articleId);

   c_2<List<LongDifficultSentenceItemBean>> fetchLongDifficultySentences(String articleId);

   c_2<List<MarkedSentence>> fetchMarkedSentences(String articleId);

   c_2<MatchedWordsRes> fetchMatchedWords(String articleId, String catalogId);

   c_2<Membership> fetchMembership();

   c_2<Map<String, String>> fetchParagraphTranslations(String articleId);

   c_2<SpecialAnnotationsRes> fetchSpecialAnnotations(String articleId);

   c_2<CatalogDetailRes> fetchStaticBookCatalog(String bookId);

   c_2<List<Sticker>> fetchStickers(String articleId);

   c_2<UserCatalogDetailRes> fetchUserBookCatalog(String bookId);

   c_2<List<WordGroupInfo>> fetchUserWordsAnnotation(String articleId);

   /**
    * Takes the page index before the book id, which is the reverse of the order used in
    * fetchPagedArticles.
    */
   c_2<JsonElement> fetchCatalogPage(int pageIndex, String bookId);

   c_2<List<HotMarkedSentence>> fetchHotMarkedSentences(String articleId);

   c_2<Boolean> isBeginner();

   c_2<Map<String, String>> fetchArticleTranslations(String articleId);

   c_2<List<ArticleKeyPoint>> fetchArticleKeyPoints(String articleId);

   c_2<HandBookSettingsBean> fetchHandBookSettings(String catalogId);

   c_2<UserBookPermission>  fetchUserBookPermission(String userId);

   c_2<PreviewNewsWordsInfoBean>  fetchPreviewNewsWords(String articleId);

   /**
    * Unlike fetchBookArticle, this also takes the user's book id alongside the article id.
    */
   c_2<BookArticleRes> fetchBookArticleByCatalog(String articleId, String userBookId);
}
