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

import words.WordItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * View contract for an article page. showArticle receives display settings and content separately.
 */
public interface ArticleView extends MvpView<ArticleModel> {

    /**
     * Mutable settings bag. Only showAnnotations defaults to true. autoPlay, locked and
     * showBookmark are false, and highlightedWords starts as an empty set, so it is never null
     * unless reassigned. Every other object field is null until set.
     */
    class ArticleSettings {
        public boolean showCatalog;
        public boolean showFontSize;
        public boolean showNightMode;
        public boolean showWordsFilter;
        public boolean showInterpretation;
        public boolean showShare;
        public boolean showNoShare;
        public boolean showListen;
        public boolean showAudioControls;
        public boolean showNotebook;
        public String bookId;
        public boolean showSearch;
        public boolean showHandBook;
        public boolean showBilingual;
        public boolean showPermission;
        public boolean showNotebookNum;
        public boolean isRefreshing;
        public boolean showTranslation;
        public boolean showInterpretationPanel;
        public boolean showHotSentences;
        public boolean showLongSentences;
        public boolean showMatchedWords;
        public boolean showWordGroups;
        public List<Sticker> stickers;
        public boolean showStickers;
        public UgcPermission ugcPermission;
        public ArticleShareConfigModel shareConfig;
        public boolean showUgc;
        public List<DiversionConfig> diversions;
        public boolean showDiversion;
        public String bookName;
        public boolean showSentenceShare;
        public ChapterRecord chapterRecord;
        public boolean showNext;
        public CatalogViewModel catalog;
        public PreviewNewsWordsInfoBean previewWordsInfo;
        public String bookCover;
        public HandBookSettingsBean handBookSettings;
        public String bookSource;
        public String author;
        public String title;
        public String pageTitle;
        public String pageLabel;
        public boolean hasNext;
        public String shareUrl;
        public String description;
        public int pageOffset;
        public String nextUrl;
        public String sourceUrl;
        public boolean isPaid;
        public String extra;
        public boolean isPreview;
        public ServiceInfo serviceInfo;
        public boolean showAnnotations = true;
        public boolean autoPlay = false;
        public boolean locked = false;
        public boolean showBookmark = false;
        public HashSet<String> highlightedWords = new HashSet<>();
    }

    /**
     * source and translations may be null. word and examples carry no such marking.
     */
    class WordQuery {
        @Nullable
        public String source;
        public String word;
        public ArrayList<String> examples;
        @Nullable
        public List<String> translations;
    }

    /**
     * allWordGroups starts as an empty list. The other lists, the map and the models stay null
     * unless filled, so readers must handle null.
     */
    class ArticleData {
        public int wordCount;
        public List<WordGroup> wordGroups;
        public List<WordGroup> allWordGroups = new ArrayList<>();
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

    void setPageOffset(int offset);

    void scrollToStart();

    void refreshNote();

    void showArticle(ArticleSettings config, ArticleData data);

    void onPermissionChecked(UserBookPermission permission);

    /**
     * Returns a boolean to the caller; the shown code does not define what true means.
     */
    boolean closePopup();

    boolean closeFloatingPanel();

    /**
     * Takes the audio location and a list of time entries as strings.
     */
    void bindAudioData(String audioUrl, List<String> timeInfo);

    void showTranslation(NewsWordSearchDialog.SearchParams searchParams);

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
}
