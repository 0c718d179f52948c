/*
 * Declares the view side of an MVP pair for the article reader, typed to ArticleModel, plus three
 * plain data holders that are filled and passed in. ArticleConfig carries per-page flags and
 * metadata, ArticleData the article's word groups, translations and annotations, and WordQuery the
 * input to showWordQuery. showArticle takes a config and its data together. The remaining methods
 * are commands and queries for loading state, audio, search, the catalog and the page lifecycle.
 */
package com.solvilix.biz.reading.book.article.view;

import app.reading.ui.NewsWordSearchDialog;

import androidx.annotation.Nullable;

import com.solvilix.biz.reading.book.CatalogViewModel;
import com.solvilix.biz.reading.model.api.ArticleInterpretation;
import com.solvilix.biz.reading.model.api.ArticleKeyPoint;
import com.solvilix.biz.reading.model.api.ArticleShareConfigModel;
import com.solvilix.biz.reading.model.api.DiversionConfig;
import com.solvilix.biz.reading.model.api.HandBookSettingsBean;
import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.MatchedWordsRes;
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean;
import com.solvilix.biz.reading.model.api.ServiceInfo;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.api.UgcPermission;
import com.solvilix.biz.reading.model.api.UserBookPermission;
import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.WordGroup;

import dict.ArticleModel;

import mvp.MvpView;

import audio.WordItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public interface ArticleView extends MvpView<ArticleModel> {

    /**
     * Mutable settings bag. Only enLanguage defaults to true, and noteParagraphs starts as an
     * empty set, so it is never null unless reassigned. Every other object field is null until set.
     */
    class ArticleConfig {
        public boolean hasTranslationService;
        public boolean hasAnnotationService;
        public boolean hasSpecialAnnotations;
        public boolean hasInterpretation;
        public boolean hasWordQuery;
        public boolean hasWordBook;
        /**
         * Access flags come in per-feature sets of purchased, allowPurchase, serviceEnabled and
         * freeForMembership for the article, catalog and translation; the note set has no
         * serviceEnabled flag.
         */
        public boolean articlePurchased;
        public boolean articleServiceEnabled;
        public boolean articleAllowPurchase;
        public boolean articleFreeForMembership;
        public String bookId;
        public boolean catalogPurchased;
        public boolean catalogAllowPurchase;
        public boolean catalogServiceEnabled;
        public boolean catalogFreeForMembership;
        public boolean notePurchased;
        public boolean noteAllowPurchase;
        public boolean noteFreeForMembership;
        public boolean translationPurchased;
        public boolean translationAllowPurchase;
        public boolean translationServiceEnabled;
        public boolean translationFreeForMembership;
        public boolean hasKeyPoints;
        public List<Sticker> stickers;
        public boolean hasLongSentences;
        public UgcPermission ugcPermission;
        public ArticleShareConfigModel shareConfig;
        public boolean displayAudioButton;
        public List<DiversionConfig> objects;
        public boolean outlineAvailable;
        public String bookName;
        public boolean hasPurchased;
        public ChapterRecord chapterRecord;
        public boolean fullReadPermission;
        public CatalogViewModel catalog;
        public PreviewNewsWordsInfoBean previewNewsWords;
        public String id;
        public HandBookSettingsBean handBookSettings;
        public String titleCn;
        public String titleEn;
        public String nextArticleId;
        public String productId;
        public String levelId;
        public boolean levelOpen;
        public String sharePageUrl;
        public String levelName;
        public int usedTime;
        public String pageCatalogId;
        public String pgcReportUrl;
        public boolean membership;
        public String audioServiceId;
        public boolean displayLanguage;
        public boolean membershipOnly;
        public ServiceInfo textService;
        public boolean enLanguage = true;
        public boolean freeForMembership;
        public boolean beginner;
        /**
         * A set, so adding the same string twice keeps a single entry.
         */
        public HashSet<String> noteParagraphs = new HashSet<>();
    }

    /**
     * bookId and wordIds may be null. themeKey and themeFiles carry no such marking.
     */
    class WordQuery {
        @Nullable
        public String bookId;
        public String themeKey;
        /**
         * Declared as a concrete ArrayList rather than a List, so callers must supply that type.
         */
        public ArrayList<String> themeFiles;
        @Nullable
        public List<String> wordIds;
    }

    /**
     * paragraphs starts as an empty list. The other lists, the map and the models stay null
     * unless filled, so readers must handle null.
     */
    class ArticleData {
        /**
         * A plain int that reads 0 until set; nothing in this class derives it from the lists.
         */
        public int wordAmount;
        public List<WordGroup> wordGroups;
        /**
         * Same element type as wordGroups, so paragraphs are also held as WordGroup entries.
         */
        public List<WordGroup> paragraphs = new ArrayList<>();
        public List<WordGroup> importantWordGroups;
        public Map<String, String> translations;
        public List<ArticleKeyPoint> keyPoints;
        public ArticleInterpretation interpretation;
        public List<MarkedSentence> markedSentences;
        public List<HotMarkedSentence> hotSentences;
        public MatchedWordsRes matchedWords;
        public List<LongDifficultSentenceItemBean> longSentences;
    }

    void refreshAudio();

    int getCurrentItem();

    void setNotebookNum(int num);

    void scrollToStart();

    void refreshNote();

    /**
     * Receives both holders in one call, so a page's config and its data arrive together.
     */
    void showArticle(ArticleConfig config, ArticleData data);

    void onPermissionChecked(UserBookPermission permission);

    /**
     * Returns whether the catalog drawer was open and is now closed.
     */
    boolean dismissCatalog();

    boolean dismissSearchPanel();

    /**
     * Takes the theme package's name and the list of its download URLs.
     */
    void setAudioPackage(String zipName, List<String> zipUrls);

    void showSearch(NewsWordSearchDialog.SearchParams searchParams);

    void onStart();

    boolean isAudioPlaying();

    void onResume();

    void onPause();

    void detach();

    String getPageTag();

    void dismissDialog();

    void appendAudioItems(List<WordItem> items);

    void openReader(String label, String bookId, boolean isClosed, String shareUrl);

    void showWordGroups(List<WordGroup> groups);

    void showMatchedWords(MatchedWordsRes matchedWordsRes);

    void showWordQuery(WordQuery query);

    void showSearchResult(String title);

    void initViews();

    void bindListeners();

    void setInteractive(boolean interactive);

    void setOnReload(Runnable onReload);

    void showLoading();

    void hideLoading();

    void showError();

    void showToast(String message);

    void showProgressDialog();

    void dismissProgressDialog();
}
