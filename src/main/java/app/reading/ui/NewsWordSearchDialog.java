/*
 * Runs the word-lookup dialog shown while reading. It cleans the selected text, fetches matching
 * entries and their side data through RxJava chains, and shows one page per entry in a ViewPager2
 * with a tab strip kept in step with it. searchWord and loadData normalize the word.
 * onWindowStateChanged stores the params and calls showCollapsed or showExpanded, which lead
 * through loadResults or loadWordDetail to handleDataList on the main thread. Themes from
 * applyWordData are written into one ViewStates object shared by every page item.
 * createContentView must run first because it builds the views, adapters and media player that
 * most methods use.
 */
package app.reading.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.NetworkRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.AudioFileUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;
import com.solvilix.biz.misc.issue.WordIssueActivity;
import com.solvilix.biz.reading.api.BizReadingApi;
import com.solvilix.biz.reading.api.service.KtBizReadingApiService;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.api.service.SingleRootService;
import com.solvilix.biz.reading.cview.TabSpacingDecoration;
import com.solvilix.biz.reading.model.api.BizReadingSettings;
import com.solvilix.biz.reading.model.api.CheckCoreWordResItem;
import com.solvilix.biz.reading.model.api.Exist;
import com.solvilix.biz.reading.model.api.ExistListRes;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.api.PostWordReq;
import com.solvilix.biz.reading.model.api.SpecialWordInfo;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.model.api.root.SingleRoot;
import com.solvilix.biz.reading.model.api.root.SingleRootInfo;
import com.solvilix.biz.reading.model.api.root.VocabWithImportantRoot;
import com.solvilix.biz.reading.utils.AudioAnimator;
import com.solvilix.biz.reading.utils.ColorAlphaUtils;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;
import com.solvilix.biz.reading.ws.model.PostWordRes;
import com.solvilix.biz.reading.ws.model.VocabWrapper;
import com.solvilix.biz.reading.ws.view.CardRealExampleSentence;
import com.solvilix.biz.reading.ws.view.DragHandle;
import com.solvilix.biz.reading.ws.view.ExamplePanel;
import com.solvilix.biz.reading.ws.view.NewsErrorView;
import com.solvilix.biz.reading.ws.view.NewsScenesView;
import com.solvilix.biz.reading.ws.view.ScenesCardView;
import com.solvilix.biz.reading.ws.view.WordCardView;
import com.solvilix.biz.reading.ws.view.WordDragView;
import com.solvilix.biz.reading.ws.view.WordRecordView;
import com.solvilix.biz.reading.ws.view.WsSettingsView;
import com.solvilix.biz.ws.cview.IndicateFrameLayout;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.tools.media.MediaPlayer;
import com.solvilix.ui.cview.tl.TabLayout;

import analytics.Analytics;
import app.appletapi.AppletService;
import app.cache.CacheKeys;
import error.ErrorMessageUtil;
import bus.EventBus;
import app.events.WordExistEvent;
import app.examples.ExampleSentenceService;
import adapter.ListItem;
import app.media.AudioRequest;
import app.media.PlaybackListener;
import app.navigation.ActivityLauncher;
import app.reading.card.ErrorHolder;
import app.reading.card.SpecialWordHolder;
import app.reading.card.WordDefinitionHolder;
import app.reading.card.WordPanelHolder;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes2;
import res.IdRes2;
import res.LayoutRes2;
import res.StringRes2;
import locator.ServiceLocator;
import app.text.CharUtils;
import app.theme.ExampleTheme;
import app.theme.ReadingTheme;
import app.theme.ScenesTheme;
import app.theme.TabTheme;
import theme.ThemeConfig;
import app.theme.WordTheme;
import app.vocab.mapping.VocabularyMapper;
import app.words.ExampleSentenceWrapper;
import app.words.WordItem;
import app.words.mapper.ExampleSentenceMapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * 阅读查词弹窗。
 */
public class NewsWordSearchDialog
        extends SubscriptionPresenter<NewsWordSearchDialog.SearchParams> {
    /**
     * Matches one run of Unicode space separators, or a single tab, carriage return or newline.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\p{Z}+|\\t|\\r|\\n");

    /**
     * Captures the text between any leading and trailing runs of straight single quotes. The lazy
     * group lets the trailing quantifier take every closing quote, so "''word''" yields "word",
     * and a string made only of quotes yields an empty group.
     */
    private static final Pattern QUOTE_PATTERN = Pattern.compile("^'*(.*?)'*$");
    /**
     * Message code for the delayed auto-pronunciation queued in onPageSelected; arg1 carries the
     * page position.
     */
    private static final int WHAT_AUTO_PRONUNCIATION = 0x11;
    /**
     * Params of the search now on screen. onWindowStateChanged sets it, and searchWord and
     * onDestroy clear it, so the many callbacks that read it check it for null first.
     */
    private SearchParams searchParams;

    /**
     * Foreground colour for the loading indicator, with Integer.MIN_VALUE meaning unset. It is
     * applied only inside createContentView, so it has to be set before the content view is built.
     */
    private int indicateColor = Integer.MIN_VALUE;
    private WsVocabAdapter wordAdapter;
    private WordTabAdapter tabAdapter;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    /**
     * Created in createContentView and released in onDestroy. While it is null, playAudioUrls and
     * playSpecialWordAudio do nothing.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Animates the audio icon of whichever ImageView it is bound to; the player listener starts
     * and stops it with playback.
     */
    private AudioAnimator audioAnimator;
    /**
     * Told only after a notebook add or remove succeeds on the server; it may be null.
     */
    private NotebookListener notebookListener;
    private DragHandle actionBar;

    /**
     * Last state received in onWindowStateChanged. It decides whether searchWord keeps the pending
     * position, whether a drag-handle tap expands or dismisses, and whether adjustPagerHeight does
     * anything.
     */
    private WindowAttribute windowState;
    /**
     * Pager top margin used while the tab strip is visible; zero is used when it is hidden.
     */
    private final int tabTopMargin;
    private IndicateFrameLayout indicatorLayout;
    private ImageView backgroundImage;

    /**
     * Colour plus optional image handed to applyBackground; a null image still makes the image
     * view visible.
     */
    public static class BackgroundInfo {
        public int color;
        public Drawable image;
    }

    // 延迟自动播放当前页单词的发音
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only the auto-pronunciation code is handled, and the message is processed on the
            // main looper, so the view lookups in playAutoPronunciation run on the UI thread.
            if (msg.what == WHAT_AUTO_PRONUNCIATION) {
                playAutoPronunciation(msg.arg1);
            }
        }
    };

    /**
     * Looked up once from the ServiceLocator. It supplies the availability flag sent with expand
     * reports and the applet fetch in fetchUserApplet.
     */
    private final AppletService appletApi;
    /**
     * May be null. fetchUserApplet then saves the applet through the reading settings instead, and
     * onRefresh does nothing.
     */
    private final ActivityLauncher appletStore;
    /**
     * Special-word setup, created lazily by getSearchConfig; hasSearchConfig decides whether it is
     * usable.
     */
    private SearchConfig searchConfig;
    /**
     * A single style bag passed by reference to every list item. Writing a style here and then
     * notifying the adapter restyles all pages at once.
     */
    private final ViewStates viewStates;
    /**
     * Passed unchanged to the vocab adapter when the content view is built.
     */
    private final SectionFlags host;

    /**
     * Sets the default tab look (translucent white text, transparent fill) and the default dialog
     * background; resetState later restores these same tab and background values.
     */
    public NewsWordSearchDialog(Activity context,
            SectionFlags host) {
        super(context);
        this.host = host;
        viewStates = new ViewStates();
        Resources res = context.getResources();
        viewStates.tabStyle =
                new WordTabAdapter.TabStyle(res.getDimensionPixelSize(DimenRes.width2),
                        (int) (2));
        viewStates.tabStyle.normalTextColor =
                ContextCompat.getColor(context, ColorRes.biz_reading_color_ffffff_60p);
        viewStates.tabStyle.normalFill = Color.TRANSPARENT;
        tabTopMargin = res.getDimensionPixelSize(DimenRes.margin20);
        // Services are resolved once here, so later calls reuse the same instances.
        ServiceLocator sl = ServiceLocator.getInstance();
        appletStore = sl.getService(ActivityLauncher.class);
        appletApi = sl.getService(AppletService.class);
        setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(getContext(), ColorRes.color_fff_white_222222_white)));
    }

    /**
     * Used by fetchCoreWords so that a failed level lookup becomes a null page. That null then
     * maps to an empty map instead of failing the zip in fetchVocabularies.
     */
    private static Page nullPageOnError(Throwable e) {
        return null;
    }

    /**
     * Re-runs the whole search with the params of the failed request, going through requestSearch
     * and loadData again.
     */
    private void retryFetch(SearchParams params) {
        requestSearch(params);
    }

    /**
     * Arms a one-tap retry on the indicator that reuses the failed params, then switches the
     * indicator to its failure state through startIndicator.
     */
    private void onFetchError(Throwable e, SearchParams params) {
        // 请求失败时，点击指示器重新搜索
        indicatorLayout.setOnHandleFailureListener(() -> retryFetch(params));
        startIndicator();
    }

    /**
     * An error resumes with a single null emission so any zip waiting on the detail still fires;
     * consumers test the detail for null, as hasDetail does in loadWordDetail.
     */
    private rx.Observable<VocabularyDetailRes> fetchVocabDetail(String id) {
        return ReadingService.getInstance(getContext())
                .fetchVocabularyInfo(id)
                .onErrorResumeNext(NewsWordSearchDialog::emptyDetailOnError);
    }

    /**
     * A failed fetch emits null, and convertExamples turns null into an empty list, so subscribers
     * always receive a list even when the service fails.
     */
    @NonNull
    private rx.Observable<List<ExampleSentenceWrapper>> fetchExampleSentences(String id) {
        return ExampleSentenceService.getInstance(getContext())
                .fetchExamples(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .onErrorResumeNext(rx.Observable.just(null))
                .map(this::convertExamples);
    }

    /**
     * Builds a map from vocab id to Exist from the word check, and a null response gives an empty
     * map. Unlike the other side lookups there is no error fallback here, so a failure reaches the
     * zip in fetchVocabularies and fails that whole search.
     */
    private rx.Observable<Map<String, Exist>> fetchExistMap(List<String> idList, String sentenceId,
            int businessType) {
        return KtBizReadingApiService.getInstance()
                .wordsCheck(idList, sentenceId, businessType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<ExistListRes, rx.Observable<Map<String, Exist>>>() {
                    @Override
                    public rx.Observable<Map<String, Exist>> call(ExistListRes res) {
                        Map<String, Exist> map = new HashMap<>();
                        if (res == null) {
                            return rx.Observable.just(map);
                        }
                        // When two entries share a vocabId, the later one overwrites the earlier
                        // one.
                        for (Exist exist : res.objects) {
                            map.put(exist.vocabId, exist);
                        }
                        return rx.Observable.just(map);
                    }
                });
    }

    /**
     * Errors, null and empty lists all end as an empty map keyed by vocabId, so the zip in
     * fetchVocabularies always gets a value from this source.
     */
    private rx.Observable<Map<String, VocabWithImportantRoot>> fetchImportantRoots(List<String> idList) {
        return ReadingService.getInstance(getContext())
                .fetchImportantRoots(idList)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .onErrorResumeNext(NewsWordSearchDialog::emptyImportantRootsOnError)
                .flatMap(new Func1<List<VocabWithImportantRoot>, rx.Observable<Map<String, VocabWithImportantRoot>>>() {
                    @Override
                    public rx.Observable<Map<String, VocabWithImportantRoot>> call(
                            List<VocabWithImportantRoot> list) {
                        Map<String, VocabWithImportantRoot> map = new HashMap<>();
                        if (list == null || list.size() <= 0) {
                            return rx.Observable.just(map);
                        }
                        for (VocabWithImportantRoot obj : list) {
                            map.put(obj.vocabId, obj);
                        }
                        return rx.Observable.just(map);
                    }
                });
    }

    /**
     * Emits at most one WordItem, the special entry for this exact word. It emits an empty list
     * when there is no usable config, when the word is empty, when the word is not in specialWords
     * (a case-sensitive equals match), or when the service fails or returns null. Example:
     * specialWords ["Foo"] with word "foo" sends no request and yields an empty list.
     */
    private rx.Observable<List<WordItem>> fetchSpecialWords(CharSequence word) {
        List<WordItem> items = new ArrayList<>();
        if (!hasSearchConfig() || TextUtils.isEmpty(word)) {
            return rx.Observable.just(items);
        }
        final WordItem item = new WordItem();
        if (!searchConfig.specialWords.contains(word.toString())) {
            return rx.Observable.just(items);
        }
        return ReadingService.getInstance(getContext())
                .fetchSpecialWord(searchConfig.bookId, word)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .onErrorResumeNext(NewsWordSearchDialog::emptySpecialWordOnError)
                .flatMap(new Func1<SpecialWordInfo, rx.Observable<List<WordItem>>>() {
                    @Override
                    public rx.Observable<List<WordItem>> call(SpecialWordInfo info) {
                        // Null arrives here both from a null response and from
                        // emptySpecialWordOnError after a failure.
                        if (info == null) {
                            return rx.Observable.just(items);
                        }
                        // highlightedText becomes the tab title in handleDataList, and specialInfo
                        // makes that tab a badged special page.
                        item.specialInfo = info;
                        item.highlightedText = word;
                        items.add(item);
                        return rx.Observable.just(items);
                    }
                });
    }

    /**
     * Plays a word's audio and animates the given icon. It does nothing for a null or empty URL
     * list, or while the player and animator do not exist yet. The previous animation is stopped
     * and the animator is rebound to the new view before playback. A colour of Integer.MIN_VALUE
     * keeps the animator's current colour. The file is cached under the word_search directory,
     * keyed by the audio name and the current accent type.
     */
    public void playAudioUrls(List<String> urls, String audioName, final ImageView view,
            @ColorInt int indicateColor) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        if (audioAnimator != null && mediaPlayer != null) {
            if (indicateColor != Integer.MIN_VALUE) {
                audioAnimator.setColor(indicateColor);
            }
            AudioType audioType = ReadingSettingsUtils.getAudioType(getContext());
            audioAnimator.stop();
            audioAnimator.bindView(view);
            String localPath = AudioFileUtils.getFileName(audioName, audioType);
            String path = StorageUtils.getDirPath(1, "word_search");

            AudioRequest req = new AudioRequest.Builder()
                    .setUrls(urls)
                    .setCache(path, CacheKeys.keyOf(localPath))
                    .build();
            mediaPlayer.play(req);
        }
    }

    /**
     * Picks the URL list and file name that match the current accent setting. For an accent other
     * than UK or US, or when the list or name is missing, nothing plays.
     */
    public void playSpecialWordAudio(SpecialWordInfo info, final ImageView view,
            @ColorInt int indicateColor) {
        if (info == null) {
            return;
        }
        if (audioAnimator == null || mediaPlayer == null) {
            return;
        }
        if (indicateColor != Integer.MIN_VALUE) {
            audioAnimator.setColor(indicateColor);
        }
        AudioType audioType = ReadingSettingsUtils.getAudioType(getContext());
        List<String> urlList = null;
        String name = "";
        if (audioType == AudioType.UK) {
            urlList = info.ukAudioUrls;
            name = info.ukAudioName;
        } else if (audioType == AudioType.US) {
            urlList = info.usAudioUrls;
            name = info.usAudioName;
        }
        if (urlList == null || TextUtils.isEmpty(name)) {
            return;
        }
        audioAnimator.bindView(view);
        String localPath = AudioFileUtils.getFileName(name, audioType);
        String path = StorageUtils.getDirPath(1, "word_search");
        AudioRequest req = new AudioRequest.Builder()
                .setUrls(urlList)
                .setCache(path, CacheKeys.keyOf(localPath))
                .build();
        mediaPlayer.play(req);
    }

    //有一个异常不影响主流程
    private static rx.Observable emptySpecialWordOnError(Throwable e) {
        return rx.Observable.just(null);
    }

    /**
     * Special entries take precedence: when any exist, wordsLoaded is set and the normal
     * vocabulary lookup is skipped. That flag later makes showExpanded return early and changes
     * which themes applyWordData accepts.
     */
    private rx.Observable<List<WordItem>> fetchWordsIfEmpty(SearchParams params,
            List<WordItem> specialWords) {
        if (specialWords == null || specialWords.isEmpty()) {
            return fetchVocabularies(params.word, params.tag, params.keyword, params.businessType);
        }
        params.wordsLoaded = true;
        return rx.Observable.just(specialWords);
    }

    /**
     * Fetches word senses and collects their non-empty ids. It then zips the sense list with four
     * side lookups: notebook existence, single roots, important roots and core-word levels. One
     * VocabWrapper is built per sense, the list is flattened, and each wrapper is mapped to a
     * WordItem. concatMap and toList keep the original sense order in the emitted list.
     */
    private rx.Observable<List<WordItem>> fetchVocabularies(CharSequence word,
            String tag, String keyword, int businessType) {
        return ReadingService.getInstance(getContext())
                .fetchComplexWordSenses(word, tag, keyword, businessType)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<List<BizReadingApi.VocData>, rx.Observable<List<VocabWrapper>>>() {
                    // Builds wrappers index by index, so the output list lines up one-to-one with
                    // vocDataList.
                    private List toVocabWrappers(List vocDataList, Map existMap,
                            Map vocabSingleRootMap,
                            Map vocabImportantRootMap,
                            Map checkCoreWordMap) {
                        logDebug("fetchVocabulary vocDataList to  VocabWrapper");
                        List vocabWrapperList = new ArrayList();
                        for (int i = 0; i < vocDataList.size(); i++) {
                            BizReadingApi.VocData vocData = (BizReadingApi.VocData) vocDataList.get(
                                    i);
                            Vocabulary vocabulary = VocabularyMapper.toVocabulary(vocData);
                            // When the mapper returns null, vid stays empty; that finds nothing in
                            // any map, so the wrapper gets no roots, no level and no existence
                            // flag.
                            String vid = "";
                            if (vocabulary != null) {
                                vid = vocabulary.getId();
                            }

                            boolean exist = false;
                            Exist existObj = null;
                            if (existMap != null) {
                                existObj = (Exist) existMap.get(vid);
                            }
                            // Existence needs both a map entry and its exists flag set.
                            if (existObj != null && existObj.exists) {
                                exist = true;
                            }
                            // weight is the entry's status, or 0 when the word check returned
                            // nothing for this id.
                            final int weight = existObj == null ? 0 : existObj.status;

                            SingleRoot vocabSingleRoot =
                                    (SingleRoot) vocabSingleRootMap.get(vid);
                            VocabWithImportantRoot vocabImportantRoot =
                                    (VocabWithImportantRoot) vocabImportantRootMap.get(
                                            vid);
                            CheckCoreWordResItem checkCoreWord = null;
                            if (checkCoreWordMap != null) {
                                checkCoreWord = (CheckCoreWordResItem) checkCoreWordMap.get(vid);
                            }
                            // Only source 2 entries get a definition string, taken from the first
                            // Chinese definition. Example: source 2 with cn [{def: "x"}] gives
                            // "x", and any other source gives "".
                            String definition = "";
                            if (vocData.source == 2 && vocData.definitions != null
                                    && vocData.definitions.cn != null
                                    && !vocData.definitions.cn.isEmpty()) {
                                definition = vocData.definitions.cn.get(0).def;
                            }

                            VocabWrapper vocabWrapper = new VocabWrapper(getContext(),
                                    vocabulary,
                                    vocabulary != null && existMap != null
                                            && existMap.containsKey(vid) && exist,
                                    vocData.source,
                                    definition,
                                    vocabSingleRoot,
                                    vocabImportantRoot,
                                    checkCoreWord,
                                    weight);
                            vocabWrapperList.add(vocabWrapper);
                        }
                        return vocabWrapperList;
                    }

                    @Override
                    public rx.Observable<List<VocabWrapper>> call(List<BizReadingApi.VocData> vocDataList) {
                        // Senses with an empty id are left out of the side lookups but still
                        // become wrappers, with empty lookups.
                        logDebug("fetchVocabulary res size:" + vocDataList.size());
                        List<String> ids = new ArrayList<>();
                        for (BizReadingApi.VocData vocData : vocDataList) {
                            if (TextUtils.isEmpty(vocData.id)) {
                                continue;
                            }
                            ids.add(vocData.id);
                        }
                        // 获取单词是否存在、词根和核心词信息
                        return rx.Observable.zip(rx.Observable.just(vocDataList),
                                fetchExistMap(ids, keyword, businessType),
                                fetchSingleRoots(ids),
                                fetchImportantRoots(ids),
                                fetchCoreWords(ids),
                                (vocDataListres, existMap, vocabSingleRootMap, vocabImportantRootMap,
                                        checkCoreWordMap) -> toVocabWrappers(vocDataListres, existMap,
                                        vocabSingleRootMap, vocabImportantRootMap, checkCoreWordMap));
                    }
                })
                .flatMap(new Func1<List<VocabWrapper>, rx.Observable<VocabWrapper>>() {
                    @Override
                    public rx.Observable<VocabWrapper> call(List<VocabWrapper> vocabWrapper) {
                        return rx.Observable.from(vocabWrapper);
                    }
                })

                // 转换为列表数据
                .concatMap(new Func1<VocabWrapper, rx.Observable<WordItem>>() {
                    @Override
                    public rx.Observable<WordItem> call(VocabWrapper vocabWrapper) {
                        // position holds the vocab source, which handleDataList uses to choose the
                        // page type. examples stay null until an expanded load fills them.
                        int position = vocabWrapper.getVocabSource();
                        WordItem item = new WordItem();
                        item.vocabWrapper = vocabWrapper;
                        item.examples = null;
                        item.position = position;
                        item.highlightedText = vocabWrapper.getContent();
                        item.word = vocabWrapper.getAIDefn();
                        return rx.Observable.just(item);
                    }
                })
                .toList();
    }

    /**
     * Turns results into pages and tab items in one pass, with one tab per WordItem. A special
     * entry always gets a special page and a badge; other entries are paged by position, and a
     * position outside 0 to 2 gets a tab but no page. It then reports the first tab, expands the
     * window when the only page is a special entry, and shows the strip only when there is more
     * than one page.
     */
    private void handleDataList(List<WordItem> dataList, boolean isExpand) {
        List<ListItem> items = new ArrayList<>();
        List<WordTabAdapter.TabItem> tabItems = new ArrayList<>();
        for (WordItem wordItem : dataList) {
            WordTabAdapter.TabItem tabItem =
                    new WordTabAdapter.TabItem(wordItem.highlightedText);
            tabItems.add(tabItem);
            // "无" is the placeholder tag; the important-root and core-word steps below may replace
            // it.
            tabItem.tag = "无";
            if (wordItem.specialInfo != null) {
                SpecialWordHolder.SpecialWordItem item17 =
                        new SpecialWordHolder.SpecialWordItem(17);
                item17.viewStates = viewStates;
                item17.wordInfo = wordItem.specialInfo;
                logDebug("handleDataList -> specialThemeData:" + item17.viewStates);
                items.add(item17);
                tabItem.hasBadge = true;
                continue;
            }
            // position comes from the vocab source assigned in fetchVocabularies.
            switch (wordItem.position) {
                case 0:
                    // 没有匹配任何词条
                    ErrorHolder.ErrorItem errorItem = new ErrorHolder.ErrorItem(0);
                    errorItem.style = viewStates.errorStyle;
                    errorItem.message = wordItem.highlightedText;
                    items.add(errorItem);

                    break;
                case 1:
                    WordPanelHolder.WordPanelItem item1 =
                            new WordPanelHolder.WordPanelItem(1);
                    item1.viewStates = viewStates;
                    item1.vocab = wordItem.vocabWrapper;
                    // The panel holds a reference to the current searchParams rather than a copy,
                    // so later changes to the params are visible to it.
                    item1.data = searchParams;
                    item1.sentences = wordItem.examples;
                    item1.loaded = isExpand;
                    item1.detail = wordItem.detail;
                    VocabWithImportantRoot vocabImportantRoot =
                            item1.vocab.getVocabImportantRoot();
                    // The issue entry shows only when the important-root lookup reported
                    // hasImportantRoot for this vocab.
                    item1.showIssue =
                            vocabImportantRoot != null && vocabImportantRoot.hasImportantRoot;
                    List<String> importantRoot =
                            vocabImportantRoot != null ? vocabImportantRoot.importantSingleRoots
                                    : new ArrayList<>();
                    // 标记重要词根
                    SingleRoot root = wordItem.vocabWrapper.getSingleRoot();
                    if (root != null && root.singleRoots != null) {
                        // Flags each shown root as important or not and stops at the first
                        // important one, so any roots after it keep whatever flag they already
                        // had.
                        for (SingleRootInfo rootInfo : root.singleRoots) {
                            boolean isImportant = importantRoot.contains(rootInfo.content);
                            rootInfo.isImportant = isImportant;
                            if (isImportant) {
                                tabItem.tag = "重要词根;";
                                break;
                            }
                        }
                    }
                    // 追加核心词标签
                    CheckCoreWordResItem checkCoreWordRes = item1.vocab.getCheckCoreWordResItem();
                    // Resulting tags: an important root plus core tag "X" gives "重要词根;X"; only "X"
                    // gives "X"; neither leaves "无".
                    if (checkCoreWordRes != null) {
                        if (!TextUtils.isEmpty(checkCoreWordRes.getTag())) {
                            tabItem.tag =
                                    (TextUtils.equals("无", tabItem.tag) ? "" : tabItem.tag)
                                            + checkCoreWordRes.getTag();
                        }
                    }
                    tabItem.locked = wordItem.vocabWrapper.hasCollinsDefn();
                    items.add(item1);
                    break;
                case 2:
                    WordDefinitionHolder.WordDefinitionItem item =
                            new WordDefinitionHolder.WordDefinitionItem(
                                    2);
                    item.word = wordItem.highlightedText;
                    item.definition = wordItem.word;
                    item.searchVisible = isExpand;
                    item.viewStates = viewStates;
                    // Definition-only pages mark their tab as selected, and that flag is what the
                    // search-result and tab analytics report.
                    tabItem.selected = true;
                    items.add(item);
                    break;
                default:
                    break;
            }
        }
        // Only the first tab is reported, and only while searchParams is set.
        if (searchParams != null && !tabItems.isEmpty()) {
            WordTabAdapter.TabItem firstTab = tabItems.get(0);
            Analytics.getInstance()
                    .reportSearchResult(false, searchParams.trackSource, searchParams.trackChannel,
                            searchParams.contentId, searchParams.keyword, searchParams.word,
                            firstTab.selected, firstTab.hasBadge,
                            firstTab.locked, firstTab.tag);
        }
        // 只有专有词条时直接展开
        if (items.size() == 1 && items.get(0) instanceof SpecialWordHolder.SpecialWordItem) {
            setWindowState(WindowAttribute.EXPAND);
        }
        // Both branches replace the tabs and differ only in strip visibility and pager margin, so
        // a single page hides the strip and moves the pager up to the top.
        if (items.size() > 1) {
            tabAdapter.setTabs(tabItems);
            tabLayout.setVisibility(View.VISIBLE);
            setPagerTopMargin(tabTopMargin);
        } else {
            tabAdapter.setTabs(tabItems);
            tabLayout.setVisibility(View.GONE);
            setPagerTopMargin(0);

        }
        wordAdapter.setItems(items);
        logDebug("handleDataList -> mAdapter setDataList");
    }

    /**
     * Requests level info for the ids and maps it by vocab id. A failure becomes a null page
     * through nullPageOnError, and a null page becomes an empty map.
     */
    @NonNull
    private rx.Observable<Map<String, CheckCoreWordResItem>> fetchCoreWords(List<String> ids) {
        return KtBizReadingApiService.getInstance()
                .fetchWordsLevel(ids,  true)
                .onErrorReturn(NewsWordSearchDialog::nullPageOnError)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<Page<CheckCoreWordResItem>,
                        rx.Observable<Map<String, CheckCoreWordResItem>>>() {
                    @Override
                    public rx.Observable<Map<String, CheckCoreWordResItem>> call(
                            Page<CheckCoreWordResItem> page) {
                        Map<String, CheckCoreWordResItem> map = new HashMap<>();
                        if (page == null) {
                            return rx.Observable.just(map);
                        }
                        for (CheckCoreWordResItem item : page.objects) {
                            map.put(item.getVocabId(), item);
                        }
                        return rx.Observable.just(map);
                    }
                });
    }

    /**
     * This and the next two helpers emit one null so the downstream mapper sees "no data" rather
     * than an error; they serve the detail, important-root and single-root lookups.
     */
    private static rx.Observable emptyDetailOnError(Throwable e) {
        return rx.Observable.just(null);
    }

    private static rx.Observable emptyImportantRootsOnError(Throwable e) {
        return rx.Observable.just(null);
    }

    private static rx.Observable emptySingleRootsOnError(Throwable e) {
        return rx.Observable.just(null);
    }

    // 查询词根词缀
    private rx.Observable<Map<String, SingleRoot>> fetchSingleRoots(List<String> ids) {
        // Keys the result by vocabularyId; an error, null or empty response yields an empty map.
        return SingleRootService.getInstance(getContext())
                .fetchSingleRoots(ids)
                .onErrorResumeNext(NewsWordSearchDialog::emptySingleRootsOnError)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .flatMap(new Func1<List<SingleRoot>, rx.Observable<Map<String, SingleRoot>>>() {
                    @Override
                    public rx.Observable<Map<String, SingleRoot>> call(List<SingleRoot> singleRootsRes) {
                        Map<String, SingleRoot> map = new HashMap<>();
                        if (singleRootsRes == null || singleRootsRes.isEmpty()) {
                            return rx.Observable.just(map);
                        }
                        for (SingleRoot obj : singleRootsRes) {
                            map.put(obj.vocabularyId, obj);
                        }
                        return rx.Observable.just(map);
                    }
                });
    }

    /**
     * Keeps the word-like core of a selection. Characters before the first kept one are skipped,
     * and after that the first character matching no rule ends the scan. Kept: letters not
     * excluded by CharUtils, inner hyphens, dots after an earlier dot or before a letter, an
     * apostrophe between n and t, ellipses, and anything between two letters. A digit abandons
     * cleaning. An empty result returns the input. Examples: "  New York!" gives "New York",
     * "don't," gives "don't", and "abc1" stays "abc1".
     */
    protected static CharSequence cleanSearchText(CharSequence word) {
        if (TextUtils.isEmpty(word)) {
            return word;
        }
        final int length = word.length();
        StringBuilder builder = new StringBuilder();
        boolean halt = false;
        // 只保留单词相关字符，遇到第一个被跳过的分隔字符后结束
        for (int i = 0; i < length; i++) {
            char c = word.charAt(i);
            // Letters and the ellipsis character both count as neighbours for the
            // between-two-letters rule below.
            boolean beforeLetter = i > 0 && (Character.isLetter(word.charAt(i - 1))
                    || word.charAt(i - 1) == '…');
            boolean afterLetter = i < (length - 1)
                    && (Character.isLetter(word.charAt(i + 1)) || word.charAt(i + 1) == '…');
            if (Character.isLetter(c) && !CharUtils.isExcludedLetter(c)) {
                builder.append(c);
            } else if (c == '-' && (builder.length() > 0) && (i != length - 1)) {
                // A hyphen needs a kept character before it and must not be last. "well-known"
                // keeps it; in "word-" the final hyphen matches no rule and ends the scan.
                builder.append(c);
            } else if (c == '.' && (builder.toString().contains(".") || afterLetter)) {
                // A dot stays if the builder already holds a dot or a letter follows it. In "e.g."
                // the first dot stays because g follows, and the second stays because a dot is
                // already kept.
                builder.append(c);
            } else if ((c == '\'' || c == '’') && i - 1 >= 0
                    && word.charAt(i - 1) == 'n' && i + 1 < word.length()
                    && word.charAt(i + 1) == 't') {
                builder.append(c);
            } else if (c == '…') {
                builder.append(c);
            } else if (beforeLetter && afterLetter) {
                builder.append(c);
            } else if (Character.isDigit(c)) {
                // 遇到数字时放弃清理，返回原文
                builder = new StringBuilder();
                break;
            } else if (halt) {
                break;
            } else {
                continue;
            }
            // Any appended character arms the stop, so the next character that matches no rule
            // ends the loop instead of being skipped.
            halt = true;
        }
        String result = builder.toString();
        if (TextUtils.isEmpty(result)) {
            return word;
        }
        return result;
    }

    private static void logDebug(final String msg) {
        Log.d("NewsWordSearchDialog", msg);
    }

    /**
     * Cancels in-flight requests, collapses the handle, shows loading, empties the pages, then
     * loads the entry list without examples or details.
     */
    private void showCollapsed(@NonNull SearchParams params) {
        clearSubscriptions();
        actionBar.setExpanded(false);
        resetIndicator();
        wordAdapter.setItems(null);
        loadResults(params, false);
    }

    /**
     * With needsFetch set, the special-word lookup runs first and the vocabulary lookup runs only
     * when it is empty; otherwise the vocabulary lookup runs directly. With isExpand, each panel
     * entry (position 1) gets its examples and detail, one entry after another in list order.
     * Success fills the pages and ends the loading state; an error reaching the subscriber arms
     * retry and shows the failure state.
     */
    private void loadResults(final SearchParams params, final boolean isExpand) {
        rx.Observable<List<WordItem>> fetchWords = params.needsFetch
                ? fetchSpecialWords(params.word)
                .flatMap((words) -> fetchWordsIfEmpty(params, words))
                : fetchVocabularies(params.word, params.tag,
                        params.keyword, params.businessType);
        addSubscription(fetchWords
                .flatMap(new Func1<List<WordItem>, rx.Observable<List<WordItem>>>() {
                    @Override
                    public rx.Observable<List<WordItem>> call(List<WordItem> items) {
                        if (!isExpand) {
                            return rx.Observable.just(items);
                        }
                        return rx.Observable.from(items)
                                .concatMap(new Func1<WordItem, rx.Observable<WordItem>>() {
                                    @Override
                                    public rx.Observable<WordItem> call(WordItem item) {
                                        // Only panel entries carry a vocab id worth enriching;
                                        // other entries pass through unchanged.
                                        if (item.position == 1) {
                                            return rx.Observable.zip(fetchExampleSentences(
                                                            item.vocabWrapper.getIdStr()),
                                                    fetchVocabDetail(item.vocabWrapper.getIdStr()),
                                                    new Func2<List<ExampleSentenceWrapper>,
                                                            VocabularyDetailRes, WordItem>() {
                                                        @Override
                                                        public WordItem call(
                                                                List<ExampleSentenceWrapper> examples,
                                                                VocabularyDetailRes detail) {
                                                            item.examples = examples;
                                                            item.detail = detail;
                                                            return item;
                                                        }
                                                    });
                                        }
                                        return rx.Observable.just(item);
                                    }
                                })
                                .toList();
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(getContext(),
                        new com.solvilix.base.http.resp.v3.sb.SBRespHandler<List<WordItem>>() {

                            @Override
                            public void onSuccess(List<WordItem> dataList) {
                                logDebug("fetchWord result size:" + dataList.size());
                                handleDataList(dataList, isExpand);
                                stopIndicator();
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                onFetchError(t, params);
                            }
                        })));
    }

    /**
     * All three indicator helpers check for null because they can run before createContentView has
     * built the indicator.
     */
    private void stopIndicator() {
        if (indicatorLayout != null) {
            indicatorLayout.showSuccess();
        }
    }

    private void resetIndicator() {
        if (indicatorLayout != null) {
            indicatorLayout.showLoading();
        }
    }

    /**
     * Shows the indicator's failure state; onFetchError calls it after arming the retry tap.
     */
    private void startIndicator() {
        if (indicatorLayout != null) {
            indicatorLayout.showFailure();
        }
    }

    /**
     * Cancels running requests and expands the handle with a cleared state. When the results came
     * from a special-word hit (needsFetch and wordsLoaded), it returns without loading anything. A
     * pending position is consumed once and reset to -1. If one was set, the whole list reloads
     * with details; otherwise only the current page loads its detail, and nothing happens when
     * that page index is past the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showExpanded(@NonNull SearchParams params) {
        clearSubscriptions();
        actionBar.bindState(null);
        actionBar.setExpanded(true);
        if (params.needsFetch && params.wordsLoaded) {
            return;
        }
        if (audioAnimator != null) {
            audioAnimator.stop();
        }
        int position = params.pendingPosition;
        params.pendingPosition = -1;
        if (position >= 0) {
            resetIndicator();
            // Uses the field, which onWindowStateChanged set to these same params just before
            // calling here.
            loadResults(searchParams, true);
        } else {
            CharSequence word = searchParams.word;
            position = viewPager.getCurrentItem();
            List<ListItem> items = wordAdapter.getItems();
            if (items.size() <= position) {
                return;
            }
            loadWordDetail(items.get(position), word, false, false);
        }
    }

    /**
     * 展开时加载例句和详情。
     *
     * @param fromCollapsed 是否从折叠态触发
     */
    private void loadWordDetail(final ListItem item,
            CharSequence selectedText,
            boolean fromCollapsed,
            boolean notifyChanged) {
        // Non-panel pages need no request. A definition page reveals its search area and forces a
        // refresh, and the expand is reported with hasDetail false.
        if (!(item instanceof WordPanelHolder.WordPanelItem)) {
            CharSequence word = selectedText;
            if (item instanceof WordDefinitionHolder.WordDefinitionItem) {
                WordDefinitionHolder.WordDefinitionItem definitionItem =
                        (WordDefinitionHolder.WordDefinitionItem) item;
                definitionItem.searchVisible = true;
                word = definitionItem.word;
                notifyChanged = true;
            }
            if (notifyChanged) {
                wordAdapter.notifyDataSetChanged();
            }
            if (searchParams != null) {
                Analytics.getInstance()
                        .reportExpand(searchParams.contentId,
                                searchParams.keyword,
                                word,
                                fromCollapsed,
                                searchParams.fromBook,
                                appletApi.isCollinsAvailable(getContext()),
                                false);
            }
            return;
        }
        WordPanelHolder.WordPanelItem wideItem = (WordPanelHolder.WordPanelItem) item;
        VocabWrapper vocabWrapper = wideItem.vocab;
        // Loads examples and detail for this vocab together. Each source turns its own errors into
        // null, so the zip still fires when one of them fails.
        addSubscription(rx.Observable.zip(
                        rx.Observable.just(vocabWrapper),
                        fetchExampleSentences(vocabWrapper.getIdStr()),
                        fetchVocabDetail(vocabWrapper.getIdStr()),
                        new Func3<VocabWrapper, List<ExampleSentenceWrapper>,
                                VocabularyDetailRes, WordItem>() {
                            @Override
                            public WordItem call(VocabWrapper raw,
                                    List<ExampleSentenceWrapper> example,
                                    VocabularyDetailRes detail) {
                                logDebug("fetchExample res!");
                                WordItem wordItem = new WordItem();
                                wordItem.vocabWrapper = raw;
                                wordItem.examples = example;
                                wordItem.position = raw.getVocabSource();
                                wordItem.highlightedText = raw.getContent();
                                wordItem.word = raw.getAIDefn();
                                wordItem.detail = detail;
                                return wordItem;
                            }
                        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(getContext(),
                        new com.solvilix.base.http.resp.v3.sb.SBRespHandler<WordItem>() {
                    @Override
                    public void onSuccess(WordItem result) {
                        // Writes into the panel item captured from the caller; the WordItem built
                        // by the zip only carries the results. hasDetail is true only when the
                        // detail holds at least one object.
                        super.onSuccess(result);
                        WordPanelHolder.WordPanelItem panel = (WordPanelHolder.WordPanelItem) item;
                        panel.loaded = true;
                        panel.data = searchParams;
                        panel.sentences = result.examples;
                        panel.detail = result.detail;
                        String word = panel.vocab.getContent();
                        wordAdapter.notifyDataSetChanged();
                        if (searchParams != null) {
                            boolean hasDetail =
                                    result.detail != null && result.detail.objects != null
                                            && !result.detail.objects.isEmpty();
                            Analytics.getInstance()
                                    .reportExpand(searchParams.contentId,
                                            searchParams.keyword,
                                            word,
                                            fromCollapsed,
                                            searchParams.fromBook,
                                            appletApi.isCollinsAvailable(getContext()),
                                            hasDetail);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }
                })));

    }

    /**
     * The special-word lookup needs both a book id and a non-empty word list.
     */
    private boolean hasSearchConfig() {
        return searchConfig != null
                && !TextUtils.isEmpty(searchConfig.bookId)
                && searchConfig.specialWords != null
                && !searchConfig.specialWords.isEmpty();
    }

    /**
     * Asks the base presenter whether to refresh, then goes through loadData so the word is
     * cleaned on every search, retries included.
     */
    private void requestSearch(SearchParams params) {
        final boolean refresh = shouldRefresh();
        loadData(params, refresh);
    }

    /**
     * Starts a new search from an adapter tap. The pending position is kept only while expanded;
     * in any other state it becomes -1, so showExpanded later loads only the current page.
     * Clearing searchParams first makes callbacks that check it treat the old search as gone.
     */
    public void searchWord(int pendingPosition, String word) {
        searchParams = null;
        SearchParams params = new SearchParams();
        params.pendingPosition = windowState != WindowAttribute.EXPAND ? -1 : pendingPosition;
        params.word = word;
        requestSearch(params);
    }

    /**
     * Registers for bus events, strips surrounding single quotes, cleans the text, then hands the
     * params to the base presenter. Example: "'Hello,'" loses its quotes to become "Hello,", which
     * is then cleaned to "Hello".
     */
    @Override
    public void loadData(@NonNull SearchParams params, boolean refresh) {
        EventBus.register(this);
        if (!TextUtils.isEmpty(params.word)) {
            // 去掉首尾的单引号，再清理选中文本
            Matcher matcher = QUOTE_PATTERN.matcher(params.word);
            if (matcher.find()) {
                params.word = matcher.group(1);
            }
            params.word = cleanSearchText(params.word);
        }
        super.loadData(params, refresh);
    }

    /**
     * Style slots filled by applyWordData and cleared by resetState; a null slot means that theme
     * has not been applied since the last reset.
     */
    public static class ViewStates {
        public WordDefinitionHolder.WordColorStyle definitionStyle;
        public ScenesCardView.Style scenesStyle;
        public ExamplePanel.ExampleStyle exampleStyle;
        public NewsErrorView.NewsErrorStyle errorStyle;
        public NewsErrorView.NewsErrorStyle titleStyle;
        public WordCardView.Style wordStyle;
        public WordDragView.Style dragStyle;
        public WordRecordView.WordRecordStyle recordStyle;
        public WsSettingsView.WsTintStyle tintStyle;
        public WordTabAdapter.TabStyle tabStyle;
        public NewsScenesView.PanelBackground panelBackground;
        public CardRealExampleSentence.Style realExampleStyle;
    }

    /**
     * Does nothing while the player has not been created.
     */
    public void pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Applies one theme type per call. Every call first stops the audio animation, and all themes
     * are ignored until the action bar exists. Word themes restyle cards, handle, background and
     * tab stroke. Example themes are skipped for special-word results and build their panel styles
     * once per reset. Scenes themes apply only with no params or with special-word results. Tab
     * and config themes each set one tab colour field.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void applyWordData(ReadingTheme data) {
        if (audioAnimator != null) {
            audioAnimator.stop();
        }
        if (data == null || actionBar == null) {
            return;
        }
        if (data instanceof WordTheme) {
            WordCardView.Style style = viewStates.wordStyle;
            // Reuses an existing style object, so fields not set here, such as the highlightColor
            // from an example theme, survive.
            if (style == null) {
                style = new WordCardView.Style();
            }
            WordTheme vData = (WordTheme) data;
            style.accentColor = vData.accentColor;
            style.secondaryColor = vData.secondaryColor;

            // The hint colour is the text colour passed through multiplyAlpha with 0.6; the tint
            // below uses 0.4 the same way.
            style.hintColor = ColorAlphaUtils.INSTANCE.multiplyAlpha(0.6f, vData.textColor);
            style.titleColor = vData.textColor;
            style.audioColor = vData.audioColor;
            style.panelColor = null;
            style.backgroundColor = vData.backgroundColor;
            style.textColor = vData.textColor;
            viewStates.wordStyle = style;

            WordDefinitionHolder.WordColorStyle definitionStyle =
                    new WordDefinitionHolder.WordColorStyle();
            definitionStyle.background = null;
            definitionStyle.wordColor = vData.accentColor;
            definitionStyle.defColor = vData.textColor;
            viewStates.definitionStyle = definitionStyle;

            WordRecordView.WordRecordStyle recordStyle =
                    new WordRecordView.WordRecordStyle();
            recordStyle.iconColor = vData.backgroundColor;
            recordStyle.textColor = vData.textColor;
            recordStyle.buttonColor = vData.accentColor;
            viewStates.recordStyle = recordStyle;

            NewsErrorView.NewsErrorStyle errorStyle = new NewsErrorView.NewsErrorStyle();
            errorStyle.textColor = vData.textColor;
            viewStates.titleStyle = errorStyle;

            DragHandle.DragHandleState actionBarState = new DragHandle.DragHandleState();
            actionBarState.bgColor = vData.backgroundColor;
            actionBarState.iconTint = vData.iconTint;
            actionBarState.logo = vData.logo;
            actionBar.bindState(actionBarState);

            BackgroundInfo bgInfo = new BackgroundInfo();
            bgInfo.color = vData.backgroundColor;
            bgInfo.image = vData.backgroundImage;
            applyBackground(bgInfo);

            WsSettingsView.WsTintStyle tints = new WsSettingsView.WsTintStyle();
            tints.tintColor = ColorAlphaUtils.INSTANCE.multiplyAlpha(0.4f, vData.textColor);
            viewStates.tintStyle = tints;

            // Uses indicatorLayout without a null check, so this branch assumes createContentView
            // has already run.
            indicatorLayout.setIndicateForeground(new ColorDrawable(bgInfo.color));

            NewsErrorView.NewsErrorStyle errorStyle1 = new NewsErrorView.NewsErrorStyle();
            errorStyle1.textColor = vData.textColor;
            errorStyle1.backgroundColor = vData.backgroundColor;
            viewStates.errorStyle = errorStyle1;

            // The tab style is the shared instance created in the constructor; setStyle hands that
            // same updated object to the adapter.
            WordTabAdapter.TabStyle tabStyle = viewStates.tabStyle;
            tabStyle.strokeColor = vData.tabStrokeColor;


            if (tabAdapter != null) {
                tabAdapter.setStyle(tabStyle);
            }
        } else if (data instanceof ExampleTheme) {
            // Special-word results skip example theming entirely, background included.
            if (searchParams != null && searchParams.wordsLoaded) {
                return;
            }
            ExampleTheme vData = (ExampleTheme) data;
            WordCardView.Style style = viewStates.wordStyle;
            if (style == null) {
                style = new WordCardView.Style();
            }
            style.accentColor = vData.accentColor;
            style.secondaryColor = vData.secondaryColor;
            // Integer.MIN_VALUE is the value this class also uses elsewhere as its "no colour"
            // marker.
            style.hintColor = Integer.MIN_VALUE;
            style.titleColor = Integer.MIN_VALUE;
            style.panelColor = vData.panelColor;
            style.audioColor = vData.audioColor;
            style.highlightColor = vData.highlightColor;
            viewStates.wordStyle = style;

            // The four panel styles are built together and only while exampleStyle is null, so
            // later example themes leave them unchanged until resetState clears exampleStyle.
            if (viewStates.exampleStyle == null) {
                ExamplePanel.ExampleStyle exampleStyle = new ExamplePanel.ExampleStyle();
                exampleStyle.background = vData.panelColor;
                exampleStyle.textColor = vData.textColor;
                viewStates.exampleStyle = exampleStyle;
                WordDragView.Style dragStyle = new WordDragView.Style();
                dragStyle.backgroundColor = vData.panelColor;
                viewStates.dragStyle = dragStyle;
                NewsScenesView.PanelBackground panelBackground =
                        new NewsScenesView.PanelBackground();
                panelBackground.setBackground(vData.panelColor);
                viewStates.panelBackground = panelBackground;
                CardRealExampleSentence.Style exampleStyle1 =
                        new CardRealExampleSentence.Style(vData.panelColor);
                viewStates.realExampleStyle = exampleStyle1;
                wordAdapter.notifyDataSetChanged();
            }

            BackgroundInfo bgInfo = new BackgroundInfo();
            bgInfo.color = vData.backgroundColor;
            bgInfo.image = null;
            applyBackground(bgInfo);
        } else if (data instanceof ScenesTheme) {
            // Applies when there are no params or when special-word results are on screen.
            if (searchParams != null && !searchParams.wordsLoaded) {
                return;
            }
            // Built once per reset; later scenes themes only update the background below.
            if (viewStates.scenesStyle == null) {
                ScenesCardView.Style style = new ScenesCardView.Style();
                ScenesTheme vData = (ScenesTheme) data;
                style.backgroundColor = vData.backgroundColor;
                style.panelColor = vData.panelColor;
                style.titleColor = vData.titleColor;
                style.textColor = vData.textColor;
                style.tagColor = vData.tagColor;
                style.dividerColor = vData.dividerColor;
                style.buttonColor = vData.buttonColor;
                style.accentColor = vData.accentColor;
                viewStates.scenesStyle = style;
                wordAdapter.notifyDataSetChanged();
            }

            BackgroundInfo bgInfo = new BackgroundInfo();
            bgInfo.color = ((ScenesTheme) data).backgroundColor;
            bgInfo.image = null;
            applyBackground(bgInfo);
        } else if (data instanceof TabTheme) {
            // These two branches only change the shared tab style; no adapter refresh is triggered
            // here.
            viewStates.tabStyle.selectedTextColor = ((TabTheme) data).selectedTextColor;
        } else if (data instanceof ThemeConfig) {
            viewStates.tabStyle.selectedFill = ((ThemeConfig) data).selectedFill;
        }
    }

    /**
     * Changes the existing layout params in place; no layout request follows here.
     */
    private void setPagerTopMargin(int margin) {
        ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).topMargin = margin;
    }

    /**
     * Sets the height of the pager's first child, its inner RecyclerView. -1 is
     * ViewGroup.LayoutParams.MATCH_PARENT, which undoes any height set by adjustPagerHeight. Does
     * nothing before the pager has a child.
     */
    private void setPagerHeight(int height) {
        View child = viewPager.getChildAt(0);
        if (child == null) {
            return;
        }
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.height = height;
        child.setLayoutParams(lp);
    }

    /**
     * While not expanded, grows the inner RecyclerView when the newly selected page is taller than
     * it. Positions below offscreenPageLimit + 1 are skipped: with a limit of 1, pages 0 and 1 are
     * left alone, and with ViewPager2's default of -1 nothing is skipped. The height is only
     * raised here; onWindowStateChanged and onDestroy reset it to match parent.
     */
    private void adjustPagerHeight(final int position) {
        if (windowState == WindowAttribute.EXPAND) {
            return;
        }
        int offscreenPageLimit = viewPager.getOffscreenPageLimit();
        logDebug("Vp pos:" + position + "\tvp offscreenPageLimit:" + offscreenPageLimit);
        if (position < offscreenPageLimit + 1) {
            return;
        }
        Runnable updateRun = new Runnable() {
            @Override
            public void run() {
                View child = viewPager.getChildAt(0);
                if (!(child instanceof RecyclerView)) {
                    return;
                }
                RecyclerView rv = (RecyclerView) child;
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                View targetView = layoutManager.findViewByPosition(position);
                int vpWidth = rv.getWidth() - rv.getPaddingStart() - rv.getPaddingEnd();
                // The page view may not be laid out yet, so the runnable reposts itself until it
                // is found, stopping once the dialog is no longer attached.
                if (targetView == null) {
                    logDebug("Vp child view is null, pos:" + position);
                    if (isAttached()) {
                        viewPager.post(this);
                    }
                    return;
                }

                // Exact width with a 0 height spec, which is UNSPECIFIED with size 0, so the page
                // reports its full natural height.
                int measureWidthSpec = View.MeasureSpec.makeMeasureSpec(vpWidth,
                        View.MeasureSpec.EXACTLY);
                targetView.measure(measureWidthSpec, 0);
                int measureHeight = targetView.getMeasuredHeight();
                logDebug("Vp child view measured height:" + measureHeight
                        + "\t\tvp height:" + rv.getHeight());
                if (measureHeight > rv.getHeight()) {
                    logDebug("Vp child view is more height than vp, pos:" + position);
                    setPagerHeight(measureHeight);
                }
            }
        };
        viewPager.post(updateRun);

    }

    /**
     * Null restores the default colour and hides the image. Otherwise the image view is shown,
     * even with a null drawable, and the given colour is set, which needs backgroundImage from
     * createContentView.
     */
    private void applyBackground(BackgroundInfo bgInfo) {
        if (bgInfo == null) {
            if (backgroundImage != null) {
                backgroundImage.setVisibility(View.GONE);
            }
            setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(getContext(), ColorRes.color_fff_white_222222_white)));
            return;
        }
        backgroundImage.setImageDrawable(bgInfo.image);
        backgroundImage.setVisibility(View.VISIBLE);
        setBackgroundDrawable(new ColorDrawable(bgInfo.color));
    }

    /**
     * Every call first resets the pager height. Null params return before the state is stored.
     * Collapse shows tabs, enables swiping and reloads the list; expand disables swiping, hides
     * tabs and loads details. Any other state only stores the state and params.
     */
    @Override
    protected void onWindowStateChanged(WindowAttribute state, SearchParams params) {
        setPagerHeight(-1);
        if (params == null) {
            return;
        }
        searchParams = params;
        windowState = state;
        if (state == WindowAttribute.COLLAPSE) {
            // The strip is shown here, but handleDataList hides it again when the reload yields
            // one page or none.
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setUserInputEnabled(true);
            // 设置tab间距
            setPagerTopMargin(tabTopMargin);
            showCollapsed(params);
        } else if (state == WindowAttribute.EXPAND) {
            viewPager.setUserInputEnabled(false);
            setPagerTopMargin(0);
            tabLayout.setVisibility(View.GONE);
            showExpanded(params);
        }
    }

    /**
     * 0, 1 and 2 map to the labels listed on SearchParams.businessType; any other value gives an
     * empty string.
     */
    @NotNull
    private String getBusinessName(int businessType) {
        String businessName = "";
        switch (businessType) {
            case 0:
                businessName = "其他";
                break;
            case 1:
                businessName = "读书";
                break;
            case 2:
                businessName = "阅读";
                break;
        }
        return businessName;
    }

    /**
     * Returns a fixed dictionary id when appletApi reports availability and the wrapper has
     * definitions with its special flag set. Otherwise it returns the dictionary of the first
     * interpretation whose first content is Chinese, and otherwise an empty string.
     */
    private String getChineseDictionary(VocabWrapper vocabWrapper) {
        String chineseDictionary = "";
        ServiceLocator locator = ServiceLocator.getInstance();
        AppletService appletApi = locator.getService(AppletService.class);
        if (appletApi.isCollinsAvailable(getContext())
                && vocabWrapper.getDefinitions() != null
                && vocabWrapper.hasCollinsDefn()) {
            chineseDictionary = "ncyli";
        } else if (vocabWrapper.getDefinitions() != null) {
            for (Interpretation interpretation : vocabWrapper.getDefinitions()) {
                if (interpretation.getContentList() != null
                        && interpretation.getContentList().size() > 0
                        && Interpretation.Content.Language.CN.equals(
                        ((Interpretation.Content) interpretation.getContentList().get(0))
                                .getLanguage())) {
                    chineseDictionary = interpretation.getDictionary();
                    break;
                }
            }
        }
        return chineseDictionary;
    }

    /**
     * Opens the feedback screen for the vocab. The sentence-aware intent needs four things: the
     * wrapper's special definition flag, reading settings that enable it and intelligent sorting,
     * current params and a non-empty sentence. That branch also reads searchParams.word. Otherwise
     * the plain intent is used.
     */
    public void openWordIssue(VocabWrapper vocabWrapper) {
        if (vocabWrapper == null) {
            return;
        }
        BizReadingSettings settings = ReadingSettingsUtils.getReadingSettings(getContext());
        WordIssueActivity.WordIssueOrder order =
                new WordIssueActivity.WordIssueOrder();
        order.id = vocabWrapper.mVocabulary.getId();
        order.word = vocabWrapper.mVocabulary.getContent();
        order.dictId = getChineseDictionary(vocabWrapper);
        if (vocabWrapper.hasCollinsDefn()
                && settings != null
                && settings.collinsOnUse()
                && settings.descriptionOfIntelligentSort
                && searchParams != null
                && !TextUtils.isEmpty(searchParams.sentence)) {
            WordIssueActivity.WsdInfo wsdInfo = new WordIssueActivity.WsdInfo();
            wsdInfo.businessName = getBusinessName(searchParams.businessType);
            wsdInfo.businessContentId = searchParams.contentId;
            wsdInfo.sentenceContentEn = searchParams.sentence.toString();
            wsdInfo.wordContent = searchParams.word.toString();
            getContext().startActivity(
                    WordIssueActivity.createWsdIntent(getContext(), order, wsdInfo));
        } else {
            getContext().startActivity(WordIssueActivity.createIntent(getContext(), order));
        }
    }

    /**
     * Fetches the applet for the label and saves it through appletStore, or through the reading
     * settings when appletStore is null. It then updates applet statuses with a one-item list and
     * reloads the results in expanded form. A failure shows a toast with the mapped error message.
     */
    private void fetchUserApplet(final String label) {
        addSubscription(appletApi.fetchUserApplet(getContext(), label, true)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(SBRespController.create(getContext(),
                        new com.solvilix.base.http.resp.v3.sb.SBRespHandler<UserApplet>() {
                    @Override
                    public void onSuccess(UserApplet item) {
                        if (appletStore != null) {
                            appletStore.saveAppletJson(getContext(), Model.toJson(item));
                        } else {
                            ReadingSettingsUtils.saveApplet(getContext(), item);
                        }
                        UserAppletList list = new UserAppletList();
                        list.objects = new ArrayList<>();
                        list.objects.add(item);
                        appletApi.updateAppletStatuses(mContext, list);
                        loadResults(searchParams, true);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        Toast.makeText(getContext()
                                        .getApplicationContext(),
                                ErrorMessageUtil.getMessage(t), Toast.LENGTH_SHORT)
                                .show();
                    }
                })));
    }

    /**
     * The drag handle steps the window forward, from collapsed to expanded and from expanded to
     * dismissed; taps in any other state do nothing.
     */
    @Override
    protected View createActionBarView(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(LayoutRes2.biz_reading_layout_ws_news_actionbar,
                parent, false);
        actionBar = new DragHandle(contentView);
        actionBar.setListener(new DragHandle.DragHandleListener() {
            @Override
            public void onDragClick() {
                if (windowState == WindowAttribute.COLLAPSE) {
                    setWindowState(WindowAttribute.EXPAND);
                } else if (windowState == WindowAttribute.EXPAND) {
                    setWindowState(WindowAttribute.DISMISS);
                }
            }
        });
        return contentView;
    }

    /**
     * Builds the views, both adapters, the player and the animator, and links tab strip and pager
     * both ways. The tab side checks the pager's current item before moving it, so a page change
     * that updates the tab does not send the pager back.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View content = inflater.inflate(LayoutRes2.biz_reading_layout_ws_news_word_searching,
                parent, false);
        indicatorLayout = (IndicateFrameLayout) content.findViewById(IdRes2.indicator);
        // 最底层的背景
        backgroundImage = (ImageView) content.findViewById(IdRes2.iv_word_bg);
        viewPager = (ViewPager2) content.findViewById(IdRes2.vp_ws_container);

        // 词条主体部分
        wordAdapter = new WsVocabAdapter(getContext(), host);
        viewPager.setAdapter(wordAdapter);

        View view = viewPager.getChildAt(0);
        boolean isVpRecyclerView = view instanceof RecyclerView;

        // Tab的多个词的选择
        tabLayout = (TabLayout) content.findViewById(IdRes2.ws_tab_layout);
        tabAdapter = new WordTabAdapter(getContext());
        tabLayout.setAdapter(tabAdapter);
        // item间的间距
        int spacing = getContext().getResources()
                .getDimensionPixelSize(DimenRes.margin5);

        tabLayout.addItemDecoration(new TabSpacingDecoration(spacing, 0, spacing * 2, spacing * 2));
        tabLayout.addOnTabSelectListener(new TabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelected(TabLayout tab, int position) {
                logDebug("TabLayout onTabSelected : " + position);
                // Tab analytics fire only when there is more than one page.
                if (position >= 0 && position < wordAdapter.getItemCount()) {
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    }
                    if (wordAdapter.getItemCount() > 1) {
                        WordTabAdapter.TabItem tabItem =
                                (WordTabAdapter.TabItem) tabAdapter.getTab(
                                        position);
                        Analytics.getInstance()
                                .reportTabSelected(String.valueOf(tabItem.getTitle()), tabItem.selected);
                    }
                }
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                logDebug("ViewPager2 onPageSelected ：" + position);
                // Bounded by the tab count. It grows the height if needed, syncs the tab, tells
                // the adapter, then replaces any queued pronunciation with one due in 300 ms, so
                // only the page the user stays on speaks.
                if (position >= 0 && position < tabAdapter.getCount()) {
                    adjustPagerHeight(position);
                    tabLayout.setCurrentItem(position);
                    wordAdapter.selectPosition(position);
                    handler.removeMessages(WHAT_AUTO_PRONUNCIATION);
                    final int dur = 300;
                    handler.sendMessageDelayed(
                            handler.obtainMessage(WHAT_AUTO_PRONUNCIATION, position, 0), dur);
                }
            }
        });

        // 关闭 item 变化动画
        Object obj = getPrivateField(viewPager, "mRecyclerView");
        if (obj instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) obj;
            SimpleItemAnimator ani = (SimpleItemAnimator) rv.getItemAnimator();
            if (ani != null) {
                ani.setSupportsChangeAnimations(false);
            }
        }
        wordAdapter.setListener(new WsVocabAdapter.WsVocabListener() {
            @Override
            public void onSentenceClick(int pendingPosition, String word) {
                searchWord(pendingPosition, word);
            }

            @Override
            public void onVocabDetail(VocabWrapper word) {
                openWordIssue(word);
            }

            @Override
            public void onRefresh() {
                if (appletStore != null) {
                    appletStore.openAppletPage(getContext());
                }
            }

            @Override
            public void onImageClick(List<String> urls, String audioName, ImageView view,
                    int indicateColor) {
                playAudioUrls(urls, audioName, view, indicateColor);
            }

            @Override
            public void onSpecialWordClick(SpecialWordInfo specialWordInfo, ImageView view,
                    int indicateColor) {
                playSpecialWordAudio(specialWordInfo, view, indicateColor);
            }

            @Override
            public void onVocabAdd(int position, VocabWrapper word) {
                addWordFromCollapsed(position, word);
            }

            @Override
            public void onVocabRemove(int position, VocabWrapper word) {
                deleteWord(position, word);
            }

            @Override
            public void onPlayAudio(String label) {
                fetchUserApplet(label);
            }

            @Override
            public void onWordClick(String content, String vocabularyId) {
                // Searches again from inside an entry. pendingPosition 1 makes the next expand
                // reload the whole list, and clearing needsFetch skips the special-word lookup.
                searchParams.pendingPosition = 1;
                searchParams.word = content;
                // 点击单词以后需要重新请求
                searchParams.needsFetch = false;
                loadData(searchParams, shouldRefresh());
            }

            @Override
            public void onVocabMark(int position, VocabWrapper word) {
                addWordFromExpanded(position, word);
            }
        });

        Context context = getContext();
        audioAnimator = new AudioAnimator(context,
                DrawableRes2.biz_reading_ws_audio,
                DrawableRes2.biz_reading_icon_ws_audio_01);
        mediaPlayer = new MediaPlayer.Builder(context)
                .setUsage(16)
                .setLooping(false)
                .build();

        // The icon animation follows playback: it starts on start and stops on completion, error
        // or stop.
        mediaPlayer.setListener(new PlaybackListener() {

            @Override
            public void onComplete(AudioRequest request) {
                audioAnimator.stop();
            }

            @Override
            public void onError(Throwable error) {
                audioAnimator.stop();
            }

            @Override
            public void onStart(AudioRequest request) {
                audioAnimator.start();
            }

            @Override
            public void onStop(AudioRequest request) {
                audioAnimator.stop();
            }
        });
        // Only a colour set earlier through setIndicateColor is applied; otherwise the indicator
        // keeps its own foreground.
        if (indicateColor != Integer.MIN_VALUE) {
            indicatorLayout.setIndicateForeground(new ColorDrawable(indicateColor));
        }

        return content;
    }

    /**
     * Only stored; it reaches the indicator when createContentView runs, and a word theme later
     * replaces the foreground.
     */
    public void setIndicateColor(@ColorInt int indicateColor) {
        this.indicateColor = indicateColor;
    }

    /**
     * Returns to the default look: tab colours and background as in the constructor, with most
     * style slots cleared so the next themes rebuild them. tabStyle, panelBackground and
     * realExampleStyle keep their current objects.
     */
    public void resetState() {
        viewStates.tabStyle.normalTextColor =
                ContextCompat.getColor(getContext(), ColorRes.biz_reading_color_ffffff_60p);
        viewStates.tabStyle.normalFill = Color.TRANSPARENT;
        applyBackground(null);

        viewStates.definitionStyle = null;
        viewStates.scenesStyle = null;
        viewStates.exampleStyle = null;
        viewStates.errorStyle = null;
        viewStates.wordStyle = null;
        viewStates.recordStyle = null;
        viewStates.tintStyle = null;
        viewStates.titleStyle = null;
        viewStates.dragStyle = null;
    }

    public void setNotebookListener(NotebookListener notebookListener) {
        this.notebookListener = notebookListener;
    }

    /**
     * Mutable per-search state. The same object sits in searchParams and in panel items, so a
     * change made through one reference is seen through all of them.
     */
    public static class SearchParams {
        /**
         * -1 means no pending reload; showExpanded consumes any value of 0 or more once.
         */
        public int pendingPosition = -1;
        /// 目标词
        public CharSequence word;
        public String tag;
        public String contentId;
        public CharSequence sentence;
        public String sentenceSource;
        public String paragraphId;
        public String trackSource;
        public String trackChannel;
        public String keyword;
        /// 0-其他 1-读书 2-阅读
        public int businessType;

        public boolean fromBook;
        /**
         * True runs the special-word lookup first; onWordClick sets it false.
         */
        public boolean needsFetch = true;
        public String extraInfo;
        /**
         * Set by fetchWordsIfEmpty when special-word results replaced the vocabulary lookup.
         */
        public boolean wordsLoaded = false;
    }

    /**
     * Special-word lookup is used only when specialWords and bookId are both non-empty.
     */
    public static class SearchConfig {
        @Nullable
        public List<String> specialWords;
        @Nullable
        public String bookId;
        public ArrayList<String> history;
        public String source;
    }

    /**
     * Tears down in order. It resets the pager height, unregisters events, drops params, releases
     * the player, detaches the animator, empties the pages and hides the keyboard for the focused
     * view, then calls the base class. audioAnimator and wordAdapter are used unchecked, so
     * createContentView must have run. The context is cast back to the Activity the constructor
     * received.
     */
    @Override
    protected void onDestroy() {
        setPagerHeight(-1);
        EventBus.unregister(this);
        searchParams = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        audioAnimator.stop();
        audioAnimator.bindView(null);

        wordAdapter.setItems(null);

        Activity activity = (Activity) getContext();
        View view = activity.getCurrentFocus();
        Object obj = getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && obj != null) {
            ((InputMethodManager) obj).hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onDestroy();
    }

    /**
     * Looks only at fields declared on the object's own runtime class, not on superclasses; any
     * failure is logged and returns null.
     */
    private Object getPrivateField(Object obj, String name) {
        Object targetView = null;
        Class<?> cls = obj.getClass();

        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            targetView = f.get(obj);
        } catch (Exception e) {
            Log.e("Ws", "e.getMessage() = " + e.getMessage());
        }
        return targetView;
    }

    /**
     * Creates the config on first use so callers can fill it before a search.
     */
    public SearchConfig getSearchConfig() {
        if (searchConfig == null) {
            searchConfig = new SearchConfig();
        }
        return searchConfig;
    }

    /**
     * Copies a card's activated state onto the handle background.
     */
    public void onEventMainThread(WordCardView.ActivatedEvent event) {
        actionBar.setBgActivated(event.activated);
    }

    /**
     * Keeps existence flags in step when a word is added or removed elsewhere; every panel with
     * the same vocab id is updated and rebound.
     */
    public void onEventMainThread(WordExistEvent event) {
        final int itemCount = wordAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            final ListItem item = wordAdapter.getItem(i);
            if (!(item instanceof WordPanelHolder.WordPanelItem)) {
                continue;
            }
            final WordPanelHolder.WordPanelItem wideItem = (WordPanelHolder.WordPanelItem) item;
            if (TextUtils.equals(event.getVocabId(), wideItem.vocab.getIdStr())) {
                wideItem.vocab.setExist(event.isExist());
                wordAdapter.notifyItemChanged(i);
            }
        }

    }

    /**
     * Adds the word and reports it with the expanded flag true. The report is sent when the
     * request starts, whatever its outcome.
     */
    public void addWordFromExpanded(int position, VocabWrapper word) {
        addWordToNotebook(position, word);
        if (searchParams != null) {
            final String businessName = getBusinessName(searchParams.businessType);
            Analytics.getInstance()
                    .reportAddWord(businessName, true, searchParams.contentId,
                            searchParams.keyword, searchParams.word, false);
        }
    }

    /**
     * Same as addWordFromExpanded, but reports the collapsed flag.
     */
    public void addWordFromCollapsed(int position, VocabWrapper word) {
        addWordToNotebook(position, word);
        if (searchParams != null) {
            final String businessName = getBusinessName(searchParams.businessType);
            Analytics.getInstance()
                    .reportAddWord(businessName, false, searchParams.contentId,
                            searchParams.keyword, searchParams.word, false);
        }
    }

    /**
     * Runs after the 300 ms delay. Only panel pages speak, and only when settings exist with
     * auto-pronunciation on lookup enabled. The icon is the page's audio view if that page is laid
     * out, and null otherwise. The colour comes from the word style, or stays unset.
     */
    private void playAutoPronunciation(int pos) {
        ListItem item = pos < wordAdapter.getItemCount() ? wordAdapter.getItem(pos) : null;
        if (item instanceof WordPanelHolder.WordPanelItem) {
            final BizReadingSettings readingSettings = ReadingSettingsUtils.getReadingSettings(
                    getContext());
            if (readingSettings == null) {
                return;
            }
            ImageView imageView = null;
            View childView = viewPager.getChildAt(0);
            if (childView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) childView;
                RecyclerView.LayoutManager layoutManager =
                        recyclerView.getLayoutManager();
                View view;
                if (layoutManager != null && (view = layoutManager.findViewByPosition(pos)) != null) {
                    imageView = (ImageView) view.findViewById(IdRes2.audio);
                }
            }
            WordPanelHolder.WordPanelItem wordPanelItem = (WordPanelHolder.WordPanelItem) item;
            if (readingSettings.autoPronunciationByLookUpDict) {
                int indicateColor = Integer.MIN_VALUE;
                if (viewStates.wordStyle != null) {
                    indicateColor = viewStates.wordStyle.audioColor;
                }
                playAudioUrls(wordPanelItem.vocab.getAudioUrls(),
                        wordPanelItem.vocab.getAudioName(),
                        imageView, indicateColor);
            }
        }
    }

    /**
     * Maps raw example data to wrappers, dropping entries for which the mapper returns null; null
     * input gives an empty list.
     */
    private List convertExamples(List data) {
        List<ExampleSentence> examples = new ArrayList<>();
        if (data != null) {
            for (V3ExampleSentenceApi.ExampleData example
                    : (List<V3ExampleSentenceApi.ExampleData>) data) {
                ExampleSentence sentence = ExampleSentenceMapper.toExampleSentence(example);
                if (sentence != null) {
                    examples.add(sentence);
                }
            }
        }
        List<ExampleSentenceWrapper> wrappers = new ArrayList<>();
        for (ExampleSentence item : examples) {
            wrappers.add(new ExampleSentenceWrapper(getContext(), item));
        }
        return wrappers;
    }

    /**
     * Posts the word with the current search context. On success it marks the word as existing,
     * rebinds that page with a payload and shows a toast. The listener is told only when the
     * response carries an annotation. A null word is ignored.
     */
    private void addWordToNotebook(int position, VocabWrapper word) {
        if (word == null) {
            return;
        }
        final PostWordReq req = buildPostWordReq(word);
        addSubscription(ReadingService.getInstance(getContext())
                .postWords(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<PostWordRes>() {

                    @Override
                    public void onSuccess(PostWordRes body) {
                        word.setExist(true);
                        wordAdapter.notifyItemChanged(position, "");
                        if (notebookListener != null && body.wordIndexAnnotation != null) {
                            notebookListener.onWordAdded(body.vocabId, body.paragraphId,
                                    body.wordIndexAnnotation, word);
                        }
                        String text = getContext().getString(StringRes2.biz_reading_is_already_add_word);
                        showToast(text);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        showErrorToast(e);
                    }
                }));
    }

    /**
     * Deletes by id, so the word must not be null. On success it marks the word absent, rebinds
     * that page, tells the listener and shows a toast.
     */
    private void deleteWordFromNotebook(int position, VocabWrapper word) {
        List<String> vocabIds = new ArrayList<>();
        vocabIds.add(word.getIdStr());
        addSubscription(KtBizReadingApiService.getInstance()
                .deleteWords(vocabIds)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {

                    @Override
                    public void onSuccess(JsonElement response) {

                        word.setExist(false);
                        wordAdapter.notifyItemChanged(position, "");
                        if (notebookListener != null) {
                            notebookListener.onWordRemoved(word.getIdStr());
                        }
                        String text = getContext().getString(StringRes2.biz_reading_is_already_delete_word);
                        showToast(text);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        showErrorToast(e);
                    }
                }));
    }

    /**
     * Public entry point used by the adapter's remove callback.
     */
    public void deleteWord(int position, VocabWrapper word) {
        deleteWordFromNotebook(position, word);
    }

    /**
     * Picks a message: an HTTP 404 gives the server-failure text and a network error the
     * connection text. Anything else uses the exception message, or "未知错误" when that message is
     * empty.
     */
    private void showErrorToast(RespException e) {
        Context context = getContext();
        String msg = "";
        if (e instanceof HttpRespException && ((HttpRespException) e).getHttpCode() == 404) {
            msg = context.getResources()
                    .getString(StringRes2.common_text_msg_server_failure);
        } else if (e instanceof NetworkRespException) {
            msg = context.getResources()
                    .getString(StringRes2.common_text_msg_connect_exception);
        } else {
            msg = e.getMessage();
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "未知错误";
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Uses the application context so the toast does not depend on the dialog's window.
     */
    private void showToast(String msg) {
        Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Without current params only the id, business type 0 and content are sent; with params the
     * word, content, paragraph, keyword and sentence context are included.
     */
    private PostWordReq buildPostWordReq(VocabWrapper word) {
        if (searchParams == null) {
            return new PostWordReq(word.getIdStr(), 0, word.getContent());
        }
        return new PostWordReq(word.getIdStr(), searchParams.businessType,
                searchParams.word, searchParams.contentId,
                searchParams.paragraphId, searchParams.keyword, searchParams.sentence,
                searchParams.sentenceSource);
    }

    /**
     * Both callbacks fire only after the server confirms the add or remove.
     */
    public interface NotebookListener {

        void onWordRemoved(String vocabId);

        void onWordAdded(String vocabId, String paragraphId,
                @NonNull WordGroupInfo config,
                VocabWrapper word);
    }
}
