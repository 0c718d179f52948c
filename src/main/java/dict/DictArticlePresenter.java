/*
 * Drives an article reading screen: it loads an article, its book catalog and its annotation
 * layers, hands the combined result to an ArticleView, then tracks reading time, saves the reading
 * position and reports reading results. Loading runs as a chain. init calls loadArticle, whose
 * success feeds applyArticleResponse to fill the shared ArticleConfig state; that starts
 * loadCatalog, whose success starts loadAnnotations, which finally renders. Each fan-out of
 * requests is zipped on the io scheduler and delivered to the main thread, where handlers check
 * that the view is still attached. onAttach must run before init, because init uses the view and
 * applyArticleResponse needs the TimeKeeperRoute that onAttach registers.
 */
package dict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.reading.ui.NewsWordSearchDialog;
import app.widget.TimeKeeper;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.common.utils.SettingsUtils;
import com.solvilix.biz.reading.book.CatalogViewModel;
import com.solvilix.biz.reading.book.article.ArticleAudioLoader;
import com.solvilix.biz.reading.book.article.view.ArticleView;
import com.solvilix.biz.reading.book.route.JumpToOtherActivitiesRoute;
import com.solvilix.biz.reading.image.ImageLoader;
import com.solvilix.biz.reading.model.api.ArticleInterpretation;
import com.solvilix.biz.reading.model.api.ArticleShareConfigModel;
import com.solvilix.biz.reading.model.api.BookArticleRes;
import com.solvilix.biz.reading.model.api.CatalogDetailRes;
import com.solvilix.biz.reading.model.api.CatalogInfo;
import com.solvilix.biz.reading.model.api.DiversionConfig;
import com.solvilix.biz.reading.model.api.HandBookSettingsBean;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.MatchedWordsRes;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean;
import com.solvilix.biz.reading.model.api.ServiceInfo;
import com.solvilix.biz.reading.model.api.SpecialAnnotationsRes;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.api.UgcPermission;
import com.solvilix.biz.reading.model.api.UserBookPermission;
import com.solvilix.biz.reading.model.api.UserCatalogDetailRes;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.model.biz.Chapter;
import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.Membership;
import com.solvilix.biz.reading.model.biz.ReviewPageData;
import com.solvilix.biz.reading.model.biz.WordGroup;
import com.solvilix.biz.reading.sharing.ShareHelper;
import com.solvilix.biz.reading.utils.ReadRecoverUtil;
import com.solvilix.biz.reading.utils.ReaderFeatureFlags;
import com.solvilix.biz.reading.utils.ReaderPrefsUtil;
import com.solvilix.biz.reading.utils.SharedPrefsHelper;
import com.solvilix.biz.reading.utils.WordsFilterUtils;

import routes.ArticleEvents;
import routes.ParagraphEvents;
import routes.NextArticleRoute;
import routes.ReviewPageRoute;
import routes.TimeKeeperRoute;
import routes.SpecialModeRoute;
import routes.MarkedSentenceIdsRoute;
import routes.SentenceSelectedRoute;
import routes.TranslationVisibleRoute;
import routes.PrevArticleRoute;
import routes.TargetSelectedRoute;
import routes.BackToBookRoute;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.BasePresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.schedulers.Schedulers;

import scheduling.SchedulerProvider;
import tracking.Analytics;
import rx.functions.Func2;
import presenter.EventListener;
import layout.PageHelper;
import layout.PageLayout;
import log.Logger;
import errors.ErrorParser;
import ui.ToastUtils;
import bus.EventBus;
import app.reading.ReadingApi;
import records.ChapterRecordBuilder;
import platforms.SharePlatforms;
import states.ActivityStates;
import res.StringRes;
import audio.WordItem;
import qb.NoteSentEvent;
import changes.ArticleChangedEvent;

public class DictArticlePresenter extends BasePresenter<ReadingApi, ArticleView> implements EventListener {
    private ArticleView view;
    private Activity activity;
    /**
     * Set only by the view's enableTimer callback and never cleared, so resumeTimer and pauseTimer
     * do nothing until the view has enabled timing.
     */
    private boolean timerEnabled = false;
    /**
     * True until onResume and again after onPause; onWindowFocus uses it so that regaining focus
     * while the screen is paused does not restart the timer.
     */
    private boolean paused = true;
    /**
     * Chooses what saveReadingPosition stores. While true, it stores the current article and page;
     * once a reading record has been submitted, it stores the next article. onNewIntent and
     * ArticleChangedEvent set it back to true.
     */
    private boolean paragraphReset = true;
    private TimeKeeper readingTimer;
    private ShareHelper shareHelper;
    private ChapterRecordBuilder recordBuilder;
    /**
     * Shared article state, created fresh in init and filled by applyArticleResponse and
     * buildCatalogModel; most other methods read it and assume init has run.
     */
    private ArticleView.ArticleConfig state;
    /**
     * Render data built up across several loads; combineRenderData and loadWordsAnnotation both
     * write it from different threads under this presenter's monitor.
     */
    private ArticleView.ArticleData renderData;
    /**
     * Set when the view reports a share; onDetach then fires NextArticleRoute, and an
     * ArticleChangedEvent clears it.
     */
    private boolean hasShared = false;
    private boolean specialMode = false;
    /**
     * Cached special-annotations response; loadAnnotations fetches it only while this is null, and
     * ArticleChangedEvent clears it to force a refetch.
     */
    private SpecialAnnotationsRes specialAnnotations;
    private ArticleAudioLoader articleManager;
    private ImageLoader imageLoader;

    /**
     * Ids reported by the view as deleted marked sentences, returned to the caller through
     * buildResultIntent; addAll keeps duplicates and remove drops only the first match.
     */
    private final ArrayList<String> deletedSentenceIds = new ArrayList<>();
    /**
     * Stickers changed by the view, keyed by the view's key so a later change to the same key
     * replaces the earlier one; returned through buildResultIntent.
     */
    private final HashMap<String, Sticker> updatedStickers = new HashMap<String, Sticker>();

    /**
     * Builds the data for the review page and the jump routes from state, or returns null when
     * there is no chapter record yet or any step throws.
     */
    private ReviewPageData buildReviewPageData() {
        if (state.chapterRecord == null) {
            return null;
        }
        try {
            Chapter chapter = state.chapterRecord.chapter;
            ReviewPageData reviewPageData = new ReviewPageData();
            reviewPageData.setArticleId(state.id);
            reviewPageData.setBookId(state.bookId);
            reviewPageData.setUsedTime(state.usedTime);
            // usedTime is in seconds, so for example 300 s gives 5.0 minutes, and a 1200-word
            // chapter reads at round(1200 / 5.0) = 240 words per minute. With usedTime 0 the float
            // division gives infinity and Math.round returns Integer.MAX_VALUE.
            float minutes = (float) state.usedTime / 60;
            int speed = Math.round((chapter != null ? chapter.length : 500) / minutes); // failed -> wordcount 500
            reviewPageData.setReadingSpeed(speed);
            reviewPageData.setNextArticleId(state.nextArticleId);
            reviewPageData.setPurchased(state.hasPurchased);
            reviewPageData.setProductId(state.productId);
            reviewPageData.setSharePageUrl(state.sharePageUrl);
            // state.catalog is set only once loadCatalog succeeds; before that this line throws
            // and the catch makes the whole method return null.
            reviewPageData.setCoverUrls(state.catalog.bookRecord.book.coverUrls);
            reviewPageData.setTitleCn(chapter != null ? chapter.titleCn : "");
            reviewPageData.setLength(chapter != null ? chapter.length : 500); // failed -> wordcount 500
            reviewPageData.setBookName(state.bookName);
            reviewPageData.setFreeForMembership(state.freeForMembership);
            reviewPageData.setMembership(state.membership);
            reviewPageData.setEnLanguage(state.enLanguage);
            reviewPageData.setDisplayLanguage(state.displayLanguage);
            // The reader button is shown only when handbook settings were loaded and carry a
            // non-empty web url.
            boolean needShowReaderBtn = state.handBookSettings != null && !TextUtils.isEmpty(state.handBookSettings.getWebUrl());
            reviewPageData.setNeedShowReaderBtn(needShowReaderBtn);
            return reviewPageData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the dictionary search parameters for a word tapped in a sentence, tagging the
     * selected span(s) in the sentence text with vocab markers.
     */
    private NewsWordSearchDialog.SearchParams createAnnotationInfo(String paraId, String sentId, CharSequence charSequence,
                                                                   int start, int end, CharSequence selectedString, List<int[]> filteredIndexList) {
        NewsWordSearchDialog.SearchParams ann = new NewsWordSearchDialog.SearchParams();
        // An explicit selection wins; otherwise the word is cut from the sentence with start
        // inclusive and end exclusive.
        ann.word = (TextUtils.isEmpty(selectedString)) ? charSequence.subSequence(start, end) : selectedString;
        // businessType is 1 whenever a sentence is present and 0 otherwise, which also decides
        // whether a tagged sentence is built below.
        ann.businessType = !TextUtils.isEmpty(charSequence) ? 1 : 0;
        ann.sentence = charSequence;
        ann.trackSource = state.bookName;
        ann.contentId = state.id;
        ann.sentenceSource = state.bookId;
        ann.paragraphId = paraId;
        ann.fromBook = state.membership;
        ann.keyword = sentId;
        Chapter chapter = (state.chapterRecord != null) ? state.chapterRecord.chapter : null;
        if (chapter != null) {
            ann.trackChannel = chapter.titleCn;
        }

        ann.extraInfo = "";

        // With no sentence there is nothing to tag, so tag stays unset and only the plain fields
        // are returned.
        if (TextUtils.isEmpty(charSequence)) {
            return ann;
        }

        // wrap the selected word in <vocab> tags
        StringBuilder sbSentence = new StringBuilder();
        if (filteredIndexList != null && !filteredIndexList.isEmpty()) {
            for (int i = 0; i < charSequence.length(); i++) {
                int[] isNotFilterRate = null;
                // Null entries and entries not of length 2 are skipped; when ranges overlap, the
                // first matching range in list order decides the markers for that index.
                for (int[] filterRate : filteredIndexList) {
                    if (filterRate != null && filterRate.length == 2 && i >= filterRate[0] && i <= filterRate[1]) {
                        isNotFilterRate = filterRate;
                        break;
                    }
                }
                if (isNotFilterRate == null) {
                    //直接添加text的内容
                    sbSentence.append(charSequence.charAt(i));
                } else {
                    //如果当前下标是选中单词的开始下标
                    if (i == isNotFilterRate[0]) {
                        //添加开始标记
                        sbSentence.append("<vocab>");
                    }
                    sbSentence.append(charSequence.charAt(i));
                    //如果当前下标是选中单词的结束下标
                    if (i == isNotFilterRate[1]) {
                        //添加结束标记
                        sbSentence.append("</vocab>");
                    }
                }
            }

        } else {
            for (int i = 0; i < charSequence.length(); i++) {
                //如果当前下标是选中单词的开始下标
                if (i == start) {
                    //添加开始标记
                    sbSentence.append("<vocab>");
                }
                sbSentence.append(charSequence.charAt(i));
                //如果当前下标是选中单词的结束下标
                if (i == end - 1) {
                    //添加结束标记
                    sbSentence.append("</vocab>");
                }
            }
        }

        ann.tag = sbSentence.toString();
        return ann;
    }

    /**
     * Builds search parameters from values the view already has. Unlike createAnnotationInfo, it
     * takes the track source and content id from the arguments rather than from state, and uses
     * the given sentence content unchanged as the tag.
     */
    private NewsWordSearchDialog.SearchParams createAnnotationInfoFromParams(@NotNull String content, @Nullable String articleId, @Nullable String paragraphId,
                                                                             @Nullable String sentenceId, @Nullable String sentenceContent,
                                                                             @Nullable String bookName, @Nullable String contentZh) {
        NewsWordSearchDialog.SearchParams ann = new NewsWordSearchDialog.SearchParams();
        ann.word = content;
        // businessType here depends on contentZh, which also becomes the sentence field.
        ann.businessType = !TextUtils.isEmpty(contentZh) ? 1 : 0;
        ann.sentence = contentZh;
        ann.trackSource = bookName;
        ann.contentId = articleId;
        ann.sentenceSource = state.bookId;
        ann.paragraphId = paragraphId;
        ann.fromBook = state.membership;
        ann.keyword = sentenceId;
        Chapter chapter = (state.chapterRecord != null) ? state.chapterRecord.chapter : null;
        if (chapter != null) {
            ann.trackChannel = chapter.titleCn;
        }

        ann.extraInfo = "";

        ann.tag = sentenceContent;

        return ann;
    }

    private static void logDebug(String s) {
        Logger.debug("DictArticlePresenter", s);
    }

    // --------------------------- private -------------------------------------------------------------------------------------
    private void loadCatalog(String bookId, final String articleId) {
        // The preview request is replaced by a single null once the per-user preference to hide
        // the preview dialog is set, so buildCatalogModel then receives null preview info.
        Observable observablePreview = SharedPrefsHelper.getBooleanFromSp(activity, CacheDirUtils.getSpPrefix(activity) + "sp_key_not_show_preview_dialog", false,
                "solvilix_news_user_reading") ? Observable.just(null) : getModel().fetchPreviewNewsWords(articleId);
        Observable observableStaticFirst = getModel().fetchStaticBookCatalog(bookId);
        Observable observableUserCatalog = getModel().fetchUserBookCatalog(bookId);
        // For English articles with the feature flag off, handbook settings are not fetched and
        // arrive as null; later needShowReaderBtn checks treat that as having no reader page.
        Observable observableUserLevel = state.enLanguage && !ReaderFeatureFlags.INSTANCE.isEnabled(AppContext.getContext())
                ? Observable.just(null) : getModel().fetchHandBookSettings(articleId);
        // zip emits once, after all seven sources have each emitted, and fails as a whole if any
        // one fails, so a single failing request sends the whole catalog load to onFailure.
        Observable<CatalogViewModel> observableFinal = Observable.zip(
                observableStaticFirst.subscribeOn(Schedulers.io()), observableUserCatalog.subscribeOn(Schedulers.io()),
                getModel().fetchMembership().subscribeOn(Schedulers.io()),
                getModel().isBeginner().subscribeOn(Schedulers.io()),
                getModel().fetchStickers(bookId).flatMap(this::prepareStickers).subscribeOn(Schedulers.io()), observablePreview.subscribeOn(Schedulers.io()),
                observableUserLevel.subscribeOn(Schedulers.io()),
                (staticCatalog, userCatalog, membership, beginner, stickers, previewInfoBean, userLevel) ->
                        buildCatalogModel(articleId, (CatalogDetailRes) staticCatalog, (UserCatalogDetailRes) userCatalog, (Membership) membership, (Boolean) beginner,
                                (List) stickers, (PreviewNewsWordsInfoBean) previewInfoBean, (HandBookSettingsBean) userLevel))
                .subscribeOn(Schedulers.io());

        addSubscription(observableFinal.observeOn(SchedulerProvider.mainThread()).subscribe(new SBRespHandler<CatalogViewModel>() {
            @Override
            public void onSuccess(CatalogViewModel viewModel) {
                // The catalog is stored even if the view has already detached, but the annotation
                // load that finishes rendering runs only while a view exists.
                state.catalog = viewModel;
                if (view == null) {
                    return;
                }
                // Second stage of the render chain: annotations are loaded only after the catalog,
                // since buildReviewPageData and the catalog-derived state fields depend on it.
                loadAnnotations(state.levelId, state.id);
            }

            @Override
            public void onFailure(RespException error) {
                if (view != null) {
                    view.hideLoading();
                }
                if (!ToastUtils.isHandled(error) && view != null) {
                    view.showToast(error.getMessage());
                }
            }
        }));
    }

    /**
     * First stage of loading. Its success fills state through applyArticleResponse, which then
     * starts the catalog and annotation stages.
     */
    private void loadArticle(String bookId, final String catalogId, final boolean specialMode) {
        view.showLoading();
        // In special mode the article is resolved through the catalog id; otherwise only the first
        // argument is sent.
        Observable<BookArticleRes> observableArticle = specialMode ?
                getModel().fetchBookArticleByCatalog(bookId, catalogId)
                : getModel().fetchBookArticle(bookId);

        // The two extra sources each emit a single null so that zip emits exactly once.
        // storeBookObjects therefore sees a null page and leaves state.objects unchanged.
        Observable<BookArticleRes> finalArticleObservable = Observable.zip(observableArticle.subscribeOn(Schedulers.io()),
                emptyVoidObservable(), emptyDiversionObservable(), this::storeBookObjects).observeOn(SchedulerProvider.mainThread());
        addSubscription(finalArticleObservable.subscribe(new SBRespHandler<BookArticleRes>() {

            @Override
            public void onSuccess(BookArticleRes res) {
                // The type-0 service is kept so that loadAnnotations can later hand its audio
                // package to the view.
                state.textService = findTextService(res);
                applyArticleResponse(res, catalogId);
            }

            @Override
            public void onFailure(RespException error) {
                // On failure the user's permission for the book is still checked, so the view can
                // show why the article did not open.
                loadUserPermission(bookId);
                if (view != null) {
                    view.hideLoading();
                }
                if (!ToastUtils.isHandled(error) && view != null && !TextUtils.isEmpty(error.getMessage())) {
                    view.showToast(error.getMessage());
                }
            }
        }));
    }

    /**
     * Placeholder source that emits one null, used only to fill a zip slot.
     */
    private Observable<Page<DiversionConfig>> emptyDiversionObservable() {
        return Observable.just(null);
    }

    /**
     * Final render stage: fetches every annotation layer the article state enables, merges them
     * into renderData and shows the article. Disabled layers are replaced by a single null so that
     * each zip slot still emits once.
     */
    private void loadAnnotations(String levelId, final String articleId) {
        Observable<MatchedWordsRes> observableMatchedWords = state.levelOpen ? getModel().fetchMatchedWords(articleId, levelId) : Observable.just(null);
        // Special annotations are fetched only when not yet cached and the article has a type-1
        // service; otherwise the cached value, possibly null, is reused.
        Observable<SpecialAnnotationsRes> isAnnotationService = specialAnnotations == null && state.hasSpecialAnnotations ? getModel().fetchSpecialAnnotations(articleId) : Observable.just(specialAnnotations);
        Observable<ArticleInterpretation> observableInterpretation = state.hasInterpretation ? getModel().fetchArticleInterpretation(articleId) : Observable.just(null);
        // Article-level translations are used for English articles whose article service is
        // enabled; every other case uses paragraph translations.
        Observable<? extends Map<?, ?>> observableTranslation = (state.enLanguage && state.articleServiceEnabled)
                ? getModel().fetchArticleTranslations(articleId) : getModel().fetchParagraphTranslations(articleId);
        Observable<? extends List<?>> observableHotSentence = state.enLanguage ? getModel().fetchHotMarkedSentences(articleId) : Observable.just(null);

        Observable<List<WordGroupInfo>> observableAnnotationWords = getModel().fetchUserWordsAnnotation(articleId);
        Observable<List<MarkedSentence>> observableAnnotationSentence = getModel().fetchMarkedSentences(articleId);
        Observable<? extends List<?>> observableKeyPoints = state.hasKeyPoints ? getModel().fetchArticleKeyPoints(articleId) : Observable.just(null);
        Observable<? extends List<?>> observableLongSentence = state.hasLongSentences ? getModel().
                fetchLongDifficultySentences(articleId) : Observable.just(null);

        // The first zip stores the marked-sentence, key-point and long-sentence lists into
        // renderData and emits a placeholder used only to join the second zip.
        Observable<Object> observableRenderList = Observable.zip(
                observableAnnotationSentence.subscribeOn(Schedulers.io()), observableKeyPoints.subscribeOn(Schedulers.io()),
                observableLongSentence.subscribeOn(Schedulers.io()), this::storeRenderLists);

        // The second zip waits for the stored lists plus seven more sources; combineRenderData
        // then runs on the emitting io thread, which is why it is synchronized.
        Observable<ArticleView.ArticleData> observableLast = Observable.zip(observableRenderList, observableMatchedWords.subscribeOn(Schedulers.io()),
                isAnnotationService.subscribeOn(Schedulers.io()),
                observableAnnotationWords.subscribeOn(Schedulers.io()),
                fetchWordAmount(articleId).subscribeOn(Schedulers.io()), observableInterpretation.subscribeOn(Schedulers.io()),
                observableTranslation.subscribeOn(Schedulers.io()), observableHotSentence.subscribeOn(Schedulers.io()), this::combineRenderData)
                .subscribeOn(Schedulers.io());
        addSubscription(observableLast.observeOn(SchedulerProvider.mainThread()).subscribe(new SBRespHandler<ArticleView.ArticleData>() {
            @Override
            public void onSuccess(ArticleView.ArticleData data) {
                logDebug("render para: " + (state.chapterRecord == null ? "null" : state.chapterRecord.paragraphId));
                view.showArticle(state, data);
                // Collects every index-annotation key from the special-annotation word groups so
                // the view can query those words for the book.
                List<String> wordsId = new ArrayList<>();
                List<WordGroup> wordGroups = data.wordGroups;
                if (wordGroups != null) {
                    for (WordGroup group : wordGroups) {
                        wordsId.addAll(group.indexAnnotation.keySet());
                    }
                }
                ArticleView.WordQuery wordQuery = new ArticleView.WordQuery();
                wordQuery.wordIds = wordsId;
                wordQuery.bookId = state.bookId;
                view.showWordQuery(wordQuery);
                // With data saver on, the audio package is cleared; otherwise it comes from the
                // type-0 service, falling back to an empty name and null urls.
                if (!SettingsUtils.isDataSaverOn()) {
                    ServiceInfo textService = state.textService;
                    String textZipName = textService != null ? textService.zipName : "";
                    List zipUrls = textService != null ? textService.zipUrls : null;
                    view.setAudioPackage(textZipName, zipUrls);
                } else {
                    view.setAudioPackage("", null);
                }
            }

            @Override
            public void onFailure(RespException error) {
                if (!ToastUtils.isHandled(error) && view != null) {
                    view.showToast(error.getMessage());
                }
            }
        }));
    }

    /**
     * Reloads matched words for a newly chosen level and updates both renderData and the view.
     */
    private void loadMatchedWords(String valicated, final String articleId) {
        addSubscription(getModel().fetchMatchedWords(articleId, valicated).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread()).subscribe(new SBRespHandler<MatchedWordsRes>() {
            @Override
            public void onSuccess(MatchedWordsRes res) {
                renderData.matchedWords = res;
                if (view != null) {
                    view.showMatchedWords(res);
                }
            }

            // Failures are ignored, so the view keeps showing the previously matched words.
            @Override
            public void onFailure(RespException error) {
            }
        }));
    }

    /**
     * Placeholder source that emits one null, used only to fill a zip slot in loadArticle.
     */
    private Observable<Void> emptyVoidObservable() {
        return Observable.just(null);
    }

    /** Whether the server refused the request's data (HTTP 400); its message then says why. */
    private static boolean isDataError400(RespException error) {
        return error instanceof HttpRespException && ((HttpRespException) error).getHttpCode() == 400;
    }

    /**
     * zip combiner for fetchUserApplet. It is reached only when both sources have emitted, and it
     * ignores their values and returns true; errors skip it and go to onFailure.
     */
    private static Boolean bothSucceeded(JsonElement element, JsonElement element1) {
        return true;
    }

    /**
     * Used only after loadArticle fails, so the view can react to the user's book permission.
     */
    private void loadUserPermission(String bookId) {
        Observable<UserBookPermission> observablePermission = getModel().fetchUserBookPermission(bookId).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread());
        addSubscription(observablePermission.subscribe(SBRespController.create(activity, new com.solvilix.base.http.resp.v3.sb.SBRespHandler<UserBookPermission>() {
            @Override
            public void onSuccess(UserBookPermission res) {
                if (view != null) {
                    view.onPermissionChecked(res);
                }
            }
        })));
    }

    /**
     * Fetches page 1 of the catalog page API for the article; combineRenderData and
     * loadWordsAnnotation read its "amount" field as the word count.
     */
    @NotNull
    private Observable<JsonElement> fetchWordAmount(String articleId) {
        return getModel().fetchCatalogPage(1, articleId);
    }

    /**
     * Sends the reading record for the current article. On success it moves the saved position to
     * the next article, opens the result flow and logs display settings.
     */
    private void submitReadingRecord(final int finishType, final boolean noAudio) {
        // 最后更新usedTime
        readingTimer.pause();
        readingTimer.start();
        // A positive finishType is taken as seconds, so 90 becomes 90000 ms and state.usedTime 90.
        // Zero or negative values, such as -1 from finishReading, use the timer's value, which is
        // divided by 1000.
        int usedTime = finishType > 0 ? finishType * 1000 : (int) readingTimer.loadUsedTime();
        state.usedTime = usedTime / 1000;
        // The view stays non-interactive while the request runs; only the failure path turns it
        // back on.
        view.setInteractive(false);
        final String articleId = state.id;

        Observable<JsonElement> api = getModel().fetchPagedArticles(articleId, state.usedTime, view.getCurrentItem());
        addSubscription(api.subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread()).subscribe(new SBRespHandler<JsonElement>() {
            @Override
            public void onSuccess(JsonElement element) {
                readingTimer.clear();

                NextArticleRoute readingStatsRoute = findAction(NextArticleRoute.class);
                if (readingStatsRoute != null) {
                    readingStatsRoute.call(null);
                }
                // From now on saveReadingPosition stores the next article rather than the current
                // page, until onNewIntent or an article change resets it.
                paragraphReset = false;
                view.dismissProgressDialog();
                view.refreshAudio();
                // The ArticleEvents route receives the result data only while the activity is
                // still alive.
                if (ActivityStates.INSTANCE.isAlive(activity)) {
                    ArticleEvents.ArticleEventData data = new ArticleEvents.ArticleEventData();
                    data.reviewData = buildReviewPageData();
                    data.wordAmount = renderData.wordAmount;
                    data.finished = noAudio;
                    data.showReaderBtn = state.enLanguage || state.handBookSettings != null && !TextUtils.isEmpty(state.handBookSettings.getWebUrl());
                    ArticleEvents article = findAction(ArticleEvents.class);
                    if (article != null) {
                        article.call(data);
                    }
                }

                // Display settings are logged only after a successful submission.
                updateReadingStats();
            }

            @Override
            public void onFailure(RespException error) {
                view.dismissProgressDialog();
                view.setInteractive(true);
                // Only HTTP 400 errors show their server message; other failures just restore the
                // view.
                if (isDataError400(error)) {
                    view.showToast(error.getMessage());
                }
            }
        }));
    }

    /**
     * Returns the first service of type 0, or null when there is no response, no service list or
     * no such service.
     */
    private ServiceInfo findTextService(BookArticleRes response) {
        if (response != null && response.services != null) {
            for (ServiceInfo serviceInfo : response.services) {
                if (serviceInfo.serviceType == 0) {
                    return serviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Shared failure handler for loadWordsAnnotation: it closes the progress dialog, logs the
     * parsed error and shows a fixed message, but only while a view is attached.
     */
    private void handleError(Throwable throwable) {
        if (view != null) {
            view.dismissProgressDialog();
            Logger.error("DictArticlePresenterImpl", ErrorParser.parse(throwable));
            view.showToast("出错啦～");
        }
    }

    /**
     * Copies an article response into state and renderData, starts the catalog stage and creates
     * the reading timer. It runs on the main thread from loadArticle's success handler.
     */
    private void applyArticleResponse(BookArticleRes response, String catalogId) {
        ChapterRecord record = recordBuilder.build(response, catalogId);
        List<WordGroupInfo> indexAnnotations = response.indexAnnotation;
        // parse service info
        List<ServiceInfo> services = response.services;
        // Service flags are only ever set to true. Because state lives from init onwards, a reload
        // after ArticleChangedEvent keeps flags that an earlier response turned on.
        if (services != null) {
            for (ServiceInfo serviceInfo : services) {
                if (serviceInfo.serviceType == 2) {
                    state.hasTranslationService = true;
                } else if (serviceInfo.serviceType == 3) {
                    state.hasAnnotationService = true;
                } else if (serviceInfo.serviceType == 1) {
                    state.hasSpecialAnnotations = true;
                    state.audioServiceId = serviceInfo.id;
                } else if (serviceInfo.serviceType == 4) {
                    state.hasInterpretation = true;
                } else if (serviceInfo.serviceType == 5) {
                    state.hasWordQuery = true;
                } else if (serviceInfo.serviceType == 6) {
                    state.hasWordBook = true;
                }
            }
        }
        // Articles with a type-3 service start loading their audios in the background straight
        // away.
        if (state.hasAnnotationService) {
            articleManager.loadAudiosSilently(response.id);
        }

        // Each book-service object type sets its own group of purchase flags; types 5 and 6 only
        // switch on key points and long sentences, which loadAnnotations then fetches.
        if (response.bookServices != null) {
            for (BookArticleRes.Service service : response.bookServices) {
                if (service.objectType == 2) {
                    state.articlePurchased = service.hasPurchased;
                    state.articleServiceEnabled = true;
                    state.articleAllowPurchase = service.allowPurchase;
                    state.articleFreeForMembership = service.freeForMembership;
                } else if (service.objectType == 1) {
                    state.catalogPurchased = service.hasPurchased;
                    state.catalogAllowPurchase = service.allowPurchase;
                    state.catalogServiceEnabled = true;
                    state.catalogFreeForMembership = service.freeForMembership;
                } else if (service.objectType == 3) {
                    state.notePurchased = service.hasPurchased;
                    state.noteAllowPurchase = service.allowPurchase;
                    state.noteFreeForMembership = service.freeForMembership;
                } else if (service.objectType == 4) {
                    state.translationPurchased = service.hasPurchased;
                    state.translationAllowPurchase = service.allowPurchase;
                    state.translationServiceEnabled = true;
                    state.translationFreeForMembership = service.freeForMembership;
                } else if (service.objectType == 5) {
                    state.hasKeyPoints = true;
                } else if (service.objectType == 6) {
                    state.hasLongSentences = true;
                }
            }
        }

        // Note paragraphs are added to what state already holds, not replaced.
        if (response.noteParas != null) {
            state.noteParagraphs.addAll(response.noteParas);
        }

        state.displayAudioButton = response.display_audio_button;
        state.pgcReportUrl = response.pgcReportUrl;
        state.chapterRecord = record;
        state.id = response.id;
        state.titleCn = response.titleCn;
        state.titleEn = response.titleEn;
        state.nextArticleId = response.nextArticleId;
        state.outlineAvailable = response.isOutlineWordAvailable;
        state.bookName = response.bookNameCn;
        state.bookId = response.bookId;
        state.hasPurchased = response.hasPurchased;
        state.productId = response.productId;
        // userLevel and shareInfo are dereferenced without checks, so the response must carry
        // both.
        state.levelId = response.userLevel.levelId;
        state.levelName = response.userLevel.levelName;
        state.levelOpen = response.userLevel.isOpen();
        state.sharePageUrl = response.shareInfo.sharePageUrl;
        // Full read permission holds only for userPermission 4; the analytics label below maps the
        // same codes 1 to 4.
        state.fullReadPermission = (response.userPermission == 4);
        state.enLanguage = response.isEnLanguage();
        state.displayLanguage = response.displayLanguage;
        state.membershipOnly = response.isMembershipOnly();
        // A finished article keeps the server's used time, which buildReviewPageData turns into a
        // reading speed.
        if (response.isFinished) {
            state.usedTime = response.usedTime;
        }
        // When several permissions have ugcType 0, the last one wins.
        if (response.ugcPermissions != null) {
            for (UgcPermission permission : response.ugcPermissions) {
                if (permission.ugcType == 0) {
                    state.ugcPermission = permission;
                }
            }
        }

        // loadCatalog must start after state.chapterRecord is set above, because buildCatalogModel
        // writes isLastChapter into it.
        renderData.importantWordGroups = recordBuilder.convertWordGroups(indexAnnotations);
        loadCatalog(response.bookId, response.id);

        // Maps userPermission 1 to 4 to a readable label for analytics; any other code keeps the
        // default label.
        String permission = "未知状态";
        switch (response.userPermission) {
            case 1:
                permission = "试读";
                break;
            case 2:
                permission = "借阅";
                break;
            case 3:
                permission = "阅读";
                break;
            case 4:
                permission = "部分段落试读";
                break;
        }
        WordsFilterUtils.INSTANCE.apply(activity, state.levelName, state.levelOpen, false);
        // The filter label is the level name when the level is open, otherwise a fixed label.
        String filter = state.levelOpen ? state.levelName : "不标注";
        Analytics.getInstance().trackReadingResult(response.id, response.bookId,
                response.bookNameCn, permission, filter, response.isEnLanguage(),
                response.getLevelName(), response.getTagName(), response.isMembershipOnly(), state.hasKeyPoints,
                state.hasLongSentences, state.articleServiceEnabled);

        // A new timer is created for each applied article through the TimeKeeperRoute registered
        // in onAttach, replacing any previous timer.
        readingTimer = findAction(TimeKeeperRoute.class).call(state.id);
    }

    /**
     * A chapter already marked finished goes straight to the review page; otherwise the reading
     * record is submitted first. Without a chapter record nothing happens.
     */
    private void openReadingResult(int finishType, final boolean noAudio) {
        if (state.chapterRecord == null) {
            return;
        }
        if (state.chapterRecord.isFinished) {
            ReviewPageData data = buildReviewPageData();
            ReviewPageRoute review = findAction(ReviewPageRoute.class);
            if (review != null) {
                review.call(data);
            }
        } else {
            submitReadingRecord(finishType, noAudio);
        }
    }

    /**
     * Rejects empty ids and one fixed sentinel value, which saveReadingPosition then treats as
     * having no next article.
     */
    private boolean isValidArticleId(String nextArticleId) {
        return !TextUtils.isEmpty(nextArticleId) && !nextArticleId.equals("aaaaa");
    }

    /**
     * Loads each sticker's drawable into the sticker object itself, honouring the data-saver
     * setting, and passes the same list on as a single emission.
     */
    private Observable prepareStickers(List stickers) {
        if (stickers != null) {
            for (Object sticker : stickers) {
                Sticker s = (Sticker) sticker;
                s.drawable = imageLoader.load(s.imageUrl, SettingsUtils.isDataSaverOn());
            }
        }
        return Observable.just(stickers);
    }

    /**
     * zip combiner for loadCatalog. It builds the catalog view model and, as a side effect, copies
     * membership, beginner, sticker, preview and handbook data into state.
     */
    private CatalogViewModel buildCatalogModel(String articleId, CatalogDetailRes catalogDetailRes,
                                               UserCatalogDetailRes userDetailRes, Membership membership,
                                               Boolean beginner, List stickers, PreviewNewsWordsInfoBean previewNews
            , HandBookSettingsBean userLevel) {
        CatalogViewModel model = new CatalogViewModel();
        model.bookRecord = recordBuilder.buildBookRecord(catalogDetailRes.book, userDetailRes.userBook);
        int total = 0;
        int lastChapterPos = -1;
        // For forms [0,1,0,0] with the article at index 3, total is 3 and lastChapterPos is 3, so
        // isLastChapter becomes true; with the article at index 2 it would be false. When several
        // entries target the article, the last one sets currentPos.
        for (int i = 0; i < catalogDetailRes.catalogs.size(); i++) {
            CatalogInfo v = catalogDetailRes.catalogs.get(i);
            if (TextUtils.equals(v.targetArticleId, articleId) && !TextUtils.isEmpty(articleId)) {
                model.currentPos = i;
            }
            if (v.form == 0) {
                total += 1;
                lastChapterPos = i;
            }
        }
        model.total = total;
        // Everything is available when the user book has status 2, or when the book is free for
        // members and the membership is valid.
        boolean allAvailable = userDetailRes.userBook.status == 2 || (catalogDetailRes.book.freeForMembership && membership.isValid());
        model.allAvailable = allAvailable;
        model.isEnLanguage = state.enLanguage;
        model.catalogDataList = recordBuilder.buildCatalogList(catalogDetailRes.catalogs, userDetailRes, articleId, allAvailable, state.enLanguage);
        state.membership = membership.isValid();
        state.freeForMembership = catalogDetailRes.book.freeForMembership;
        state.beginner = beginner;
        state.stickers = stickers;
        state.previewNewsWords = previewNews;
        state.handBookSettings = userLevel;
        // Relies on applyArticleResponse having set state.chapterRecord before loadCatalog was
        // started. currentPos counts every catalog entry, so it is compared with the index of the
        // last entry with form 0.
        state.chapterRecord.isLastChapter = model.currentPos == lastChapterPos;
        return model;
    }

    /**
     * zip combiner for loadArticle: it passes the article through and stores catalog objects only
     * when a page was supplied.
     */
    private BookArticleRes storeBookObjects(BookArticleRes article, Void caches, Page objectsPage) {
        if (objectsPage != null) {
            state.objects = objectsPage.objects;
        }
        return article;
    }

    /**
     * zip combiner that stores the three render lists. Its return value is only a placeholder, and
     * combineRenderData never reads it.
     */
    private Object storeRenderLists(List markedSentences, List keyPoints, List difficulties) {
        renderData.markedSentences = markedSentences;
        renderData.keyPoints = keyPoints;
        renderData.longSentences = difficulties;
        return Observable.just(null);
    }

    /**
     * Merges the second-stage zip results into renderData and returns that same object; it locks
     * the presenter, the same monitor loadWordsAnnotation uses when it writes renderData.
     */
    private synchronized ArticleView.ArticleData combineRenderData(Object keyPoints, MatchedWordsRes matchedWords,
                                                      SpecialAnnotationsRes specialAnnotationsRes,
                                                      List paragraphAnnotation, JsonElement wordAmountPageData,
                                                      ArticleInterpretation interpretation, Map translations, List hotSentences) {
        specialAnnotations = specialAnnotationsRes;
        renderData.matchedWords = matchedWords;
        // User word annotations are appended to paragraphs, so repeated loads add to the existing
        // list rather than replacing it.
        renderData.paragraphs.addAll(recordBuilder.convertWordGroups(paragraphAnnotation));

        List<WordGroupInfo> paragraphAnnotations = specialAnnotationsRes == null ? null : specialAnnotationsRes.indexAnnotation;
        renderData.wordGroups = recordBuilder.convertWordGroups(paragraphAnnotations);
        // A null page gives 0; otherwise the page must be a JSON object with an integer "amount"
        // field.
        renderData.wordAmount = (wordAmountPageData == null) ? 0 : wordAmountPageData.getAsJsonObject().get("amount").getAsInt();
        renderData.interpretation = interpretation;
        renderData.translations = translations;
        renderData.hotSentences = hotSentences;
        return renderData;
    }

    /**
     * Reload entry for the view: it re-runs only the catalog stage, which in turn re-runs the
     * annotation stage.
     */
    private void reloadCatalog() {
        loadCatalog(state.bookId, state.id);
    }

    /**
     * Called from the view's requestAudio with its specialMode value as noAudio. It sends the
     * favorite call and, unless noAudio, fetches the given words, then reloads word annotations.
     */
    private void fetchUserApplet(final String bookId,
                                 final List<String> indexes,
                                 final boolean noAudio) {
        if (view != null) {
            view.showProgressDialog();
        }
        Observable<JsonElement> observableApplet = getModel().setArticleFavorite(bookId, noAudio)
                .subscribeOn(Schedulers.io());
        // With noAudio the word fetch is replaced by a single null, so only the favorite call can
        // fail.
        Observable<JsonElement> observableWordsCatch = noAudio ? Observable.just(null) : getModel().fetchWordsByIds(bookId, indexes).subscribeOn(Schedulers.io());
        Observable<Boolean> observableFinal = Observable.zip(observableApplet, observableWordsCatch, DictArticlePresenter::bothSucceeded);
        addSubscription(observableFinal.observeOn(SchedulerProvider.mainThread()).subscribe(
                SBRespController.create(activity,
                        new com.solvilix.base.http.resp.v3.sb.SBRespHandler<Boolean>() {
                            @Override
                            public void onSuccess(Boolean wordCache) {
                                if (view == null) {
                                    return;
                                }
                                // On success the view starts only when audio was wanted; word
                                // annotations are then reloaded using the bookId argument as the
                                // article id.
                                view.dismissDialog();
                                if (!noAudio) {
                                    view.onStart();
                                }
                                view.dismissProgressDialog();
                                loadWordsAnnotation(bookId);
                            }

                            @Override
                            public void onFailure(Throwable error) {
                                super.onFailure(error);
                                if (view == null) {
                                    return;
                                }
                                view.dismissProgressDialog();
                                // Error messages are shown only when audio was wanted; otherwise
                                // the failure is left to the base handler alone.
                                if (!noAudio) {
                                    if (!TextUtils.isEmpty(error.getMessage())) {
                                        view.showToast(error.getMessage());
                                    }
                                }
                            }
                        })));
    }

    /**
     * Restarts the timer only after the view has enabled timing and a timer exists.
     */
    private void resumeTimer() {
        if (!timerEnabled) {
            return;
        }
        if (readingTimer != null) {
            readingTimer.start();
        }
    }

    /**
     * Reloads the word count and user word annotations together and pushes both to the view.
     */
    private void loadWordsAnnotation(final String articleId) {
        addSubscription(Observable.zip(
                fetchWordAmount(articleId).subscribeOn(Schedulers.io()),
                getModel().fetchUserWordsAnnotation(articleId).subscribeOn(Schedulers.io()),
                new Func2<JsonElement, List<WordGroupInfo>, ArticleWordsBundle>() {
                    @Override
                    public ArticleWordsBundle call(JsonElement element, List<WordGroupInfo> indexAnnotation) {
                        ArticleWordsBundle bundle = new ArticleWordsBundle();
                        bundle.wordGroups = indexAnnotation;
                        bundle.element = element;
                        return bundle;
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread()).subscribe(SBRespController.create(activity, new com.solvilix.base.http.resp.v3.sb.SBRespHandler<ArticleWordsBundle>() {
            @Override
            public void onSuccess(ArticleWordsBundle bundle) {
                if (view == null) {
                    return;
                }
                int wordAmount = bundle.element == null ? 0 : bundle.element.getAsJsonObject().get("amount").getAsInt();
                List<WordGroup> wordGroups = recordBuilder.convertWordGroups(bundle.wordGroups);
                // Locks the same monitor as combineRenderData, so this main-thread write does not
                // interleave with that io-thread write.
                synchronized (DictArticlePresenter.this) {
                    renderData.wordAmount = wordAmount;
                    renderData.paragraphs.addAll(wordGroups);
                }
                view.setNotebookNum(wordAmount);
                view.showWordGroups(wordGroups);
            }

            @Override
            public void onFailure(Throwable error) {
                handleError(error);
            }
        })));
    }

    /**
     * Reports the reading position through ParagraphEvents. It needs an attached view, state, a
     * model and a chapter; otherwise it does nothing.
     */
    private void saveReadingPosition() {
        if (view == null || state == null || getModel() == null) {
            return;
        }
        ChapterRecord chapterRecord = state.chapterRecord;
        if (chapterRecord == null) {
            return;
        }
        Chapter chapter = state.chapterRecord.chapter;
        if (chapter == null) {
            return;
        }
        boolean hasNextArticle = isValidArticleId(state.nextArticleId);
        // While paragraphReset is true, or when there is no valid next article, it saves the
        // current page tag and chapter id. After a successful submission with a next article, it
        // saves an empty paragraph id and the next article's id, so reading resumes at the start
        // of that article.
        String paraId = paragraphReset || !hasNextArticle ? view.getPageTag() : "";
        logDebug("save para id: " + paraId);
        String bookId = chapter.bookId;
        String articleId = paragraphReset || !hasNextArticle ? chapter.id : state.nextArticleId;
        ParagraphEvents events = findAction(ParagraphEvents.class);
        if (events != null) {
            events.call(new ParagraphEvents.ParagraphEventData(bookId, articleId, paraId));
        }
    }

    /**
     * Pauses only when timing is enabled and a timer exists.
     */
    private void pauseTimer() {
        if (!timerEnabled) {
            return;
        }
        if (readingTimer != null) {
            readingTimer.pause();
        }
    }

    /**
     * Shares image files through shareHelper; nothing happens with no files or with a platform
     * code other than 1 to 5.
     */
    private void shareToPlatform(String content, int platform, List<File> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        String first = files.get(0).getAbsolutePath();
        switch (platform) {
            // Codes 1 to 4 share only the first file: 1 and 2 call shareImage with true and false,
            // 3 and 4 use their dedicated helper methods.
            case 1:
                shareHelper.shareImage(first, true);
                break;
            case 2:
                shareHelper.shareImage(first, false);
                break;
            case 3:
                shareHelper.shareToWeibo(first);
                break;
            case 4:
                shareHelper.shareToCopyLink(first);
                break;
            // Code 5 alone uses the text: it quotes it, appends fixed hashtags and shares every
            // file to all default platforms.
            case 5:
                content = "\"" + content + "\" #我会被文字打动 #英文语录  #示例应用";
                ArrayList<String> photoPaths = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    photoPaths.add(files.get(i).getAbsolutePath());
                }
                shareHelper.shareMultiple(photoPaths, SharePlatforms.DEFAULT.all(), content);
                break;
        }
    }

    /**
     * Logs the current display settings, such as font, size-derived text width, alignment, data
     * saver and word filter, to analytics.
     */
    private void updateReadingStats() {
        String font = ReaderPrefsUtil.getTypefaceName(activity, false);
        int fontSize = ReaderPrefsUtil.getTextSizeLevel(activity, false, state.enLanguage);
        PageLayout layout = PageHelper.createLayout(activity, fontSize, state.enLanguage);
        String align = ReaderPrefsUtil.isBalancedBreak(activity, false, state.enLanguage) ? "justified" : "left";
        boolean dataSaver = SettingsUtils.isDataSaverOn();
        String filter = WordsFilterUtils.INSTANCE.getLabel(activity, false);
        // Dividing the layout's pixel text width by the screen density reports the width in
        // density-independent pixels.
        Analytics.getInstance().trackDisplay("书籍", font, (int) (layout.textWidth / activity.getResources().getDisplayMetrics().density),
                align, dataSaver, filter, state.enLanguage);
    }

    /**
     * Binds the view, installs the listener the view calls back into, registers for bus events and
     * adds the routes that later code looks up with findAction.
     */
    @Override
    protected void onAttach() {
        view = getView(ArticleView.class);
        // Each callback forwards to a private helper or a route; most of them read state, so they
        // assume init has run.
        view.setEventListener(new ArticleModel() {
            @Override
            public void requestAudio(String bookId, List<String> wordsId, boolean specialMode) {
                // The view's specialMode flag arrives in fetchUserApplet as noAudio.
                fetchUserApplet(bookId, wordsId, specialMode);
            }

            @Override
            public List<WordItem> getWords() {
                // Returns an empty list before init has created the audio loader.
                return articleManager == null ? new ArrayList<WordItem>() : articleManager.getAudioList();
            }

            @Override
            public void openPreview(String sentence) {
                SentenceSelectedRoute route = findAction(SentenceSelectedRoute.class);
                if (route != null) {
                    route.call(sentence);
                }
            }

            @Override
            public void showSkinError() {
                if (view != null) {
                    view.showToast("皮肤渲染失败");
                }
            }

            // Appends loaded audios to the view only if it is still attached when they arrive.
            @Override
            public void loadAudios() {
                if (articleManager != null && state != null) {
                    articleManager.loadAudios(state.id, new ArticleAudioLoader.AudioLoadListener() {
                        @Override
                        public void onAudiosReady(List<WordItem> items) {
                            if (view != null) {
                                view.appendAudioItems(items);
                            }
                        }
                    });
                }
            }

            @Override
            public void openWordPage() {
                JumpToOtherActivitiesRoute route = findAction(JumpToOtherActivitiesRoute.class);
                if (route != null) {
                    route.call(new JumpToOtherActivitiesRoute.Params(JumpToOtherActivitiesRoute.ActivityName.WORD, state.id, buildReviewPageData()));
                }
            }

            // Reloads the current article id with the page catalog id and the special mode given
            // to init.
            @Override
            public void reloadArticle() {
                if (state != null) {
                    loadArticle(state.id, state.pageCatalogId, specialMode);
                }
            }

            @Override
            public String[] getPermissions() {
                MarkedSentenceIdsRoute route = findAction(MarkedSentenceIdsRoute.class);
                if (route != null) {
                    return route.call(null);
                }
                return null;
            }

            @Override
            public void openReaderPage() {
                JumpToOtherActivitiesRoute route = findAction(JumpToOtherActivitiesRoute.class);
                if (route != null) {
                    route.call(new JumpToOtherActivitiesRoute.Params(JumpToOtherActivitiesRoute.ActivityName.READER, state.id, buildReviewPageData()));
                }
            }

            @Override
            public void finishReading() {
                // -1 makes submitReadingRecord take the used time from the timer.
                openReadingResult(-1, false);
            }

            // Without a chapter record it shows a data error; otherwise it opens the reader with
            // the review data as JSON and logs the share.
            @Override
            public void shareArticle() {
                if (view != null) {
                    String articleId = state.id;
                    if (state.chapterRecord == null) {
                        view.showToast(activity.getString(StringRes.biz_reading_data_exception_2));
                        return;
                    }
                    Chapter chapter = state.chapterRecord.chapter;
                    String titleCn = chapter != null ? chapter.titleCn : "";
                    view.openReader(articleId, Model.toJson(buildReviewPageData()), false, titleCn);
                    Analytics.getInstance().trackShare(true, titleCn);
                }
            }

            // Converts a word tap into search parameters and opens the search view.
            @Override
            public void onWordSelected(String paraId, String sentId, CharSequence charSequence,
                                       int start, int end, CharSequence selectedString, List<int[]> filteredIndexList) {
                view.showSearch(DictArticlePresenter.this.createAnnotationInfo(paraId, sentId, charSequence, start, end, selectedString, filteredIndexList));
            }

            // The ids are stored until buildResultIntent returns them.
            @Override
            public void addDeletedSentenceIds(List<String> ids) {
                deletedSentenceIds.addAll(ids);
            }

            // Turns timing on and resumes the timer; the timer must already have been created by
            // applyArticleResponse.
            @Override
            public void enableTimer() {
                if (view != null) {
                    timerEnabled = true;
                    readingTimer.resume();
                }
            }

            @Override
            public void loadWords(String bookId) {
                loadWordsAnnotation(bookId);
            }

            @Override
            public boolean isAudioEnabled() {
                TranslationVisibleRoute route = findAction(TranslationVisibleRoute.class);
                if (route != null) {
                    return route.call(null);
                }
                return false;
            }

            @Override
            public void addSticker(String key, Sticker sticker) {
                updatedStickers.put(key, sticker);
            }

            @Override
            public NewsWordSearchDialog.SearchParams createSearchParams(@NotNull String content, @Nullable String articleId, @Nullable String paragraphId,
                                                                        @Nullable String sentenceId, @Nullable String sentenceContent, @Nullable String bookName,
                                                                        @Nullable String contentZh) {
                return DictArticlePresenter.this.createAnnotationInfoFromParams(content, articleId, paragraphId, sentenceId, sentenceContent, bookName, contentZh);
            }

            @Override
            public void openAchievement() {
                JumpToOtherActivitiesRoute route = findAction(JumpToOtherActivitiesRoute.class);
                if (route != null) {
                    route.call(new JumpToOtherActivitiesRoute.Params(JumpToOtherActivitiesRoute.ActivityName.ACHIEVEMENT, state.id, buildReviewPageData()));
                }
            }

            @Override
            public void openResult(int finishType, boolean noAudio) {
                openReadingResult(finishType, noAudio);
            }

            @Override
            public void onShareStarted() {
                hasShared = true;
                PrevArticleRoute shareRoute = findAction(PrevArticleRoute.class);
                if (shareRoute != null) {
                    shareRoute.call(null);
                }
            }

            @Override
            public void shareTo(String text, List<File> photos, int platform) {
                shareToPlatform(text, platform, photos);
            }

            @Override
            public void requestAudioList(ArticleAudioLoader.AudioLoadListener listener) {
                if (articleManager != null && state != null) {
                    articleManager.requestAudios(state.id, true, listener);
                }
            }

            @Override
            public void openNotebook() {
                TargetSelectedRoute notebook = findAction(TargetSelectedRoute.class);
                if (notebook != null && state != null) {
                    notebook.call(new TargetSelectedRoute.Action(state.id));
                }
            }

            // Focus changes restart the timer only while the screen is resumed.
            @Override
            public void onWindowFocus() {
                if (!paused) {
                    resumeTimer();
                }
            }

            // Undoes one earlier deletion by id.
            @Override
            public void removeDeletedSentence(MarkedSentence sentence) {
                deletedSentenceIds.remove(sentence.id);
            }

            // Stores the share config in state when it arrives; there is no failure handler beyond
            // the base one.
            @Override
            public void loadShareConfig() {
                addSubscription(getModel().fetchArticleShareConfig(state.bookId, state.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(SBRespController.create(activity, new com.solvilix.base.http.resp.v3.sb.SBRespHandler<ArticleShareConfigModel>() {
                            @Override
                            public void onSuccess(ArticleShareConfigModel model) {
                                state.shareConfig = model;
                            }
                        })));
            }
        });
        // The view's reload action re-runs the catalog and annotation stages, not the article
        // load.
        view.setOnReload(this::reloadCatalog);
        // Registration lets the onEventMainThread methods receive note and article-change events
        // until onDetach unregisters.
        EventBus.register(this);
        // applyArticleResponse obtains its reading timer through this route, one per article id.
        addRoute(new TimeKeeperRoute() {
            @Override
            public TimeKeeper call(String userId) {
                return new TimeKeeper(activity, userId);
            }
        });
        // Stores the level id and open flag from the pair into state; onActivityResult calls it
        // after a level choice.
        addRoute(new SpecialModeRoute() {
            @Override
            public Object call(Pair<String, Boolean> levelInfo) {
                if (state != null) {
                    state.levelId = levelInfo.first;
                    state.levelOpen = levelInfo.second;
                }
                return null;
            }
        });
    }

    /**
     * Logs reading time if a chapter was loaded, fires the leave routes, releases the loader and
     * page helper, and drops the view so that pending callbacks see null.
     */
    @Override
    protected void onDetach() {
        // The timer is paused first so that the logged time, divided by 1000 into seconds, stops
        // at detach.
        if (readingTimer != null && state != null && state.chapterRecord != null
                && state.chapterRecord.chapter != null) {
            readingTimer.pause();
            Analytics.getInstance().trackReadingTime(false, state.bookId, state.bookName,
                    state.id, state.chapterRecord.chapter.titleCn, readingTimer.loadUsedTime() / 1000,
                    state.chapterRecord.isFinished, state.enLanguage);
        }
        BackToBookRoute route = findAction(BackToBookRoute.class);
        if (route != null) {
            route.call(null);
        }
        // NextArticleRoute is fired here only if the user shared during this session.
        if (hasShared) {
            NextArticleRoute readingStatsRoute = findAction(NextArticleRoute.class);
            if (readingStatsRoute != null) {
                readingStatsRoute.call(null);
            }
        }
        if (view != null) {
            view.detach();
        }
        if (articleManager != null) {
            articleManager.cancel();
        }
        PageHelper.release();
        // Callbacks that arrive after this point find a null view and skip their UI work.
        view = null;
        EventBus.unregister(this);
    }

    /**
     * Pairs the two results of loadWordsAnnotation's zip: the word-count page and the user word
     * annotations.
     */
    private static class ArticleWordsBundle {
        JsonElement element;
        List<WordGroupInfo> wordGroups;
    }

    // --------------------------- for mvp -----------
    public void start(BizActivity activity, String newsId, String catalogId) {
        // Normal entry point: it initialises without special mode.
        init(activity, newsId, catalogId, false);
    }

    /**
     * Resets all per-article state and starts the article load. onAttach must have run first,
     * since the view is used directly here.
     */
    public void init(BizActivity activity, String article, String catalogId, boolean specialMode) {
        this.activity = activity;
        shareHelper = new ShareHelper(this.activity);
        recordBuilder = new ChapterRecordBuilder();
        state = new ArticleView.ArticleConfig();
        renderData = new ArticleView.ArticleData();
        specialAnnotations = null;
        state.id = article;
        state.pageCatalogId = catalogId;
        hasShared = false;
        this.specialMode = specialMode;

        // The view is set up before the load starts, so the loading indicator in loadArticle has
        // views to show.
        view.initViews();
        view.bindListeners();
        articleManager = new ArticleAudioLoader(activity, true);
        imageLoader = new ImageLoader(activity);
        loadArticle(article, catalogId, specialMode);
    }

    /**
     * Lets shareHelper handle every result first, then applies a successful level choice for
     * request code 556 that carries data.
     */
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        shareHelper.handleActivityResult(reqCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && reqCode == 556 && data != null) {
            if (view == null) {
                return;
            }

            String levelId = data.getStringExtra("level_id");
            boolean levelOpen = data.getBooleanExtra("level_open", false);
            String articleId = this.state.id;
            state.levelOpen = levelOpen;
            // An open level reloads matched words for it; a closed level clears them from the
            // view.
            if (levelOpen) {
                state.levelId = levelId;
                loadMatchedWords(levelId, articleId);
            } else {
                view.showMatchedWords(null);
            }

            // Passes the choice to the SpecialModeRoute, which copies both values into state.
            SpecialModeRoute model = findAction(SpecialModeRoute.class);
            model.call(new Pair<>(levelId, levelOpen));
        }
    }

    /**
     * A new intent restarts the page from its beginning, so the next saved position is the current
     * article again.
     */
    public void onNewIntent(Intent intent) {
        shareHelper.handleNewIntent(intent);
        paragraphReset = true;
        if (view != null) {
            view.scrollToStart();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        shareHelper.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * Refreshes notes in the view and reloads word annotations for the current article.
     */
    public void onRefresh() {
        if (view != null) {
            view.refreshNote();
        }
        loadWordsAnnotation(state.id);
    }

    /**
     * Saves the current article id for read recovery when recovery applies to this activity, with
     * a limit of 20; the bundle is not read.
     */
    public void onCreateState(Bundle savedInstanceState) {
        if (ReadRecoverUtil.getInstance().shouldRecover(activity.getClass().getSimpleName())) {
            ReadRecoverUtil.setLimit(20);
            ReadRecoverUtil.saveBookData(new ReadRecoverUtil.DictBookData(state.id));
        }
    }

    /**
     * Marks the screen paused so that onWindowFocus will not restart the timer.
     */
    public void onPause() {
        paused = true;
        // Audio still playing keeps the reading time running while the screen is away.
        if (view != null && !view.isAudioPlaying()) {
            pauseTimer();
        }
        // Saves the position every time the screen stops, after the timer decision.
        saveReadingPosition();
        if (view != null) {
            view.onPause();
        }
    }

    /**
     * Clears the paused flag and resumes the timer, subject to timerEnabled.
     */
    public void onResume() {
        paused = false;
        resumeTimer();

        if (view != null) {
            view.onResume();
        }
    }

    /**
     * Shows the search result only when add reports that the note key was newly added to the note
     * paragraphs.
     */
    public void onEventMainThread(NoteSentEvent event) {
        if (state.noteParagraphs.add(event.noteKey) && view != null) {
            view.showSearchResult(event.noteKey);
        }
    }

    /**
     * Clears the per-article caches and flags and reloads the current article without a catalog id
     * and outside special mode, so the plain article request is used.
     */
    public void onEventMainThread(ArticleChangedEvent event) {
        if (state != null) {
            specialAnnotations = null;
            paragraphReset = true;
            hasShared = false;
            specialMode = false;
            loadArticle(state.id, "", false);
        }
    }

    /**
     * Hands the deleted sentence ids and changed stickers back to the caller; the HashMap goes in
     * as a Serializable extra.
     */
    public Intent buildResultIntent() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("delete_marked_sentence", deletedSentenceIds);
        intent.putExtra("update_sticker", updatedStickers);
        return intent;
    }
}
