/*
 * Runs the view side of an article reading screen. Page 0 of a ViewPager shows an
 * ArticlePeruseController, and page 1 shows a web-based handbook page when one is configured.
 * Audio runs through BookMediaPlayerHelper and the BookAudioView panel in two modes: mode 1 plays
 * the presenter's list of WordItem entries, and mode 2 plays one AudioRequest built from the
 * article's interpretation. The presenter drives it through ArticleView calls such as showArticle,
 * setAudioPackage and showWordQuery, and user actions go back through getListener(). The helpers
 * share articleState, set by showArticle; audioSource and currentAudioIndex; and
 * resumeAudioOnShow, which pauseAudio sets and resumeAudio consumes. Most handlers return early
 * until showArticle has bound an article.
 */
package com.solvilix.biz.reading.book.article.view;

import analytics.Analytics;
import confirm.ConfirmDialog;
import content.ArticleContentLoader;
import dict.ArticleModel;
import hashing.HashUtils;
import app.storage.DensityUtils;
import feature.FeatureFlags;
import presenter.BasePresenter;
import gate.LoginGate;
import log.Logger;
import app.media.AudioRequest;
import app.media.PlaybackListener;
import app.navigation.ActivityLauncher;
import paragraph.ParagraphList;
import audio.PlayCallback;
import audio.WordItem;
import res.ColorRes;
import res.DimenRes;
import res.IdRes2;
import res.StringRes2;
import app.reading.sentence.SentenceMarkState;
import app.reading.sentence.SentenceMarkView;
import locator.ServiceLocator;
import share.ShareChannelHelper;
import app.reading.view.SelectionRange;
import app.reading.view.SpanRangeKey;
import status.StatusViewHelper;
import tabhelper.ViewPagerHelper;
import tabindicator.IPagerIndicator;
import tabnavigator.CommonNavigatorAdapter;
import tabnavigator.IPagerTitleView;
import tabutil.UIUtil;
import theme.ThemeConfig;
import app.reading.ui.NewsWordSearchDialog;
import app.reading.ui.SectionFlags;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.common.cview.SolvilixViewPager;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.SettingsUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.reading.bilingual.SmartTranslateWidget;
import com.solvilix.biz.reading.book.article.ArticleAudioLoader;
import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.biz.reading.book.article.ArticleSearchController;
import com.solvilix.biz.reading.book.article.BookMediaPlayerHelper;
import com.solvilix.biz.reading.book.article.SearchBarHolder;
import com.solvilix.biz.reading.book.article.WebViewHolder;
import com.solvilix.biz.reading.book.dialog.LoginRequiredDialog;
import com.solvilix.biz.reading.book.dialog.PreviewNewWordsDialog;
import com.solvilix.biz.reading.cview.EasyDialog;
import com.solvilix.biz.reading.model.api.ArticleShareConfigModel;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.MatchedWordsRes;
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean;
import com.solvilix.biz.reading.model.api.PreviewNewsWordsItem;
import com.solvilix.biz.reading.model.api.SentenceShareConfigModel;
import com.solvilix.biz.reading.model.api.SentenceTranslation;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.api.UserBookPermission;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.model.biz.Book;
import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.WordGroup;
import com.solvilix.biz.reading.sharing.BookSentenceShareDialog;
import com.solvilix.biz.reading.utils.FontSettingsPanel;
import com.solvilix.biz.reading.utils.GuideRecord;
import com.solvilix.biz.reading.utils.PurchaseDialogs;
import com.solvilix.biz.reading.utils.ReadRecoverUtil;
import com.solvilix.biz.reading.utils.ReaderFeatureFlags;
import com.solvilix.biz.reading.utils.ReaderPrefsUtil;
import com.solvilix.biz.reading.utils.SharedPrefsHelper;
import com.solvilix.biz.reading.ws.model.VocabWrapper;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.biz.ws.window.WindowAttribute;
import com.solvilix.lib.texas.renderer.SelectionFilter;
import com.solvilix.tools.media.exception.HttpException;
import com.solvilix.ui.cview.tab.MagicIndicator;
import com.solvilix.ui.cview.tab.navigator.CommonNavigator;
import com.solvilix.ui.cview.tab.navigator.indicators.LinePagerIndicator;
import com.solvilix.ui.cview.tab.navigator.titles.ColorTransitionPagerTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DictArticleViewImpl extends SBMvpView<ArticleModel> implements ArticleView, ArticleSearchController.SearchQueryListener {

    /**
     * Status bar height in pixels. onNoteClicked subtracts it from the web page touch point, so
     * the note editor's offset is measured from below the status bar.
     */
    private final float statusBarHeight;
    /**
     * Audio panel. mediaListener, playlistListener and both start methods all update its playing
     * flag and progress bar, so it shows whichever mode last reported.
     */
    private final BookAudioView audioView;
    /**
     * Note editor presenter. While isIdle() is false the editor is open, and onResume,
     * dismissPanels and hideNoteView all check that before acting.
     */
    private final com.solvilix.biz.reading.note.NotePresenter noteView;
    private final MagicIndicator tabIndicator;
    private final View purchaseWindow;
    /**
     * Search bar. The constructor registers this class as its SearchQueryListener, so typed
     * queries arrive in onQueryChanged and open the word search panel.
     */
    private final SearchBarHolder annotationHelper;
    /**
     * Catalog panel. Item taps go to openChapter with the chapter id and its unlocked flag.
     */
    private final CatalogPanelView popupHelper;
    /**
     * Loading and error overlay. Its retry button calls reloadData.
     */
    private final StatusViewHelper timerHelper;
    /**
     * Collects search context from two sources: bookId and wordIds from showWordQuery, and
     * themeKey and themeFiles from setAudioPackage. syncSearchConfig copies all four into the
     * search panel's config after either call.
     */
    private final ArticleView.WordQuery readerStyle;
    private final ArticleContentLoader contentLoader;
    /**
     * Action bar height in pixels, resolved from the theme in the constructor. It is used for the
     * handbook page's top padding and as the scroll offset when audio moves to a sentence.
     */
    private final int actionBarSize;
    /**
     * Word search panel, opened from text selection, web page selection or the search bar. Its
     * dismissal clears the article selection.
     */
    private final NewsWordSearchDialog floatingPanel;

    private final TabPagerAdapter pagerAdapter;
    /**
     * Swiping is turned off in the constructor. Pages change through setCurrentItem in the tab
     * click handler built in setupTabIndicator.
     */
    private final SolvilixViewPager viewPager;

    /**
     * Shared player for both audio modes. getMode() returns 1 for the WordItem playlist and 2 for
     * the single interpretation source, and most audio branches switch on that value.
     */
    private final BookMediaPlayerHelper audioPlayer;
    private final ArticleMenuController actionBar;
    /**
     * Created lazily in showArticle, and only when the handbook tab is enabled. While null, the
     * pager has one page and every web page call is skipped.
     */
    private WebViewHolder webViewHolder = null;

    /**
     * Passed to updateContent in showArticle, so setPendingKey must be called before showArticle
     * for the value to take effect.
     */
    private String pendingKey;
    /**
     * Sentence ids handed to the article view with each render. When autoPlay is set,
     * onRenderFinished scrolls to the first id.
     */
    private List<String> playQueue;
    /**
     * Set by pauseAudio only when something was playing or ready, and cleared by resumeAudio as it
     * resumes. Each such pause therefore leads to at most one automatic resume.
     */
    private boolean resumeAudioOnShow;
    /**
     * Bound by showArticle once the config has a chapter record and a catalog. It stays null
     * before the first valid article, which is why many handlers return early on null.
     */
    private ArticleView.ArticleConfig articleState;
    /**
     * Menu feature flags. showArticle ANDs each flag with the article's capabilities on this same
     * object, so a flag turned off by one article stays off for later articles until
     * setDisplaySettings supplies a new object.
     */
    private com.solvilix.biz.reading.book.article.ArticleConfig displaySettings;

    private PreviewNewWordsDialog previewDialog;
    /**
     * Index of the item last accepted by onPlay, or -1 after a stop. A repeated onPlay for the
     * same index is ignored.
     */
    private int playingIndex = -1;
    // current audio info
    private int currentAudioIndex;
    /**
     * Last position reported in mode 2. onPrevious and onNext seek 5000 ms from it.
     */
    private long audioPositionMs;
    /**
     * Last duration reported in mode 2. onNext uses it as the upper bound of a forward seek.
     */
    private long audioDurationMs;
    /**
     * Interpretation audio. showArticle rebuilds it and resetAudio clears it. While it is null,
     * every mode 2 action returns and startTtsPlayback shows a toast instead.
     */
    private AudioRequest audioSource;
    /**
     * When true, onRenderFinished scrolls to the first queued sentence once the article is drawn.
     */
    private boolean autoPlay;
    /**
     * Most recent skin result from the content loader, set to null by onReset. The search panel's
     * window listener reapplies its data only while it is set.
     */
    private ArticleContentLoader.ContentResult audioUiState;
    /**
     * Created together with articleView on the first showArticle. updateTranslateWidget uses it,
     * so that callback only arrives after an article is shown.
     */
    private SmartTranslateWidget smartTranslateWidget;
    private final ActivityLauncher navigationHelper;
    /**
     * Created once on the first showArticle and reused for later articles. It is null until then,
     * so almost every call on it is guarded.
     */
    private ArticlePeruseController articleView;
    private BookSentenceShareDialog sentenceShareDialog;
    /**
     * Receives events from the handbook web page and turns them into search panel, note editor and
     * presenter calls.
     */
    private final WebViewHolder.WebViewActionListener webViewListener = new WebViewHolder.WebViewActionListener() {
        @Override
        public void onWordSelected(@NotNull String selection, @Nullable String definitions, @Nullable String entry_id, @Nullable String sentence_id, @Nullable String sentence_text, @Nullable String definition_text, @Nullable String webview_pos) {
            // The search opens only when a presenter is attached. The web selection is then
            // cleared so it does not stay highlighted under the panel.
            if (getListener() != null) {
                NewsWordSearchDialog.SearchParams params = getListener().createSearchParams(selection, definitions, entry_id, sentence_id, sentence_text, definition_text, webview_pos);
                floatingPanel.showSearch(params);
                if (webViewHolder != null) {
                    webViewHolder.clearSelection();
                }
            }
        }

        @Override
        public void onScrolled(@NotNull View webView, float x, float y) {

        }

        @Override
        public void onNoteClicked(@NotNull String word) {
            // The offset is relative to the content below the status bar. For example, a touch at
            // y = 500 with a 60 px status bar gives 440, which is passed on as an int.
            float offset = webViewHolder.getTouchPoint().y - statusBarHeight;
            // isMark is true when the word is already in the article's noteParagraphs.
            showNoteMenu(word, articleState.noteParagraphs.contains(word), (int) offset);
        }

        @Override
        public void onPageJump(int position) {
            if (getListener() != null) {
                getListener().openResult(position, true);
            }
        }

        @Override
        public void onSelectionCleared() {
            if (getListener() != null) {
                getListener().openAchievement();
            }
        }

        @Override
        public void onTouched() {
            // Any touch on the web page closes both the search panel and the note editor.
            floatingPanel.dismiss();
            noteView.dismiss();
        }
    };

    /**
     * Receives events from ArticlePeruseController, which showArticle registers right after
     * creating it.
     */
    private final ArticlePeruseController.ArticlePeruseListener articleListener = new ArticlePeruseController.ArticlePeruseListener() {
        @Override
        public void onHeaderClicked() {
            if (getListener() != null) {
                getListener().openWordPage();
            }
        }

        @Override
        public String[] getFooterButtonTexts() {
            // Returns null when no presenter is attached.
            return getListener() != null ? getListener().getPermissions() : null;
        }

        @Override
        public void onPrimaryButtonClicked() {
            if (getListener() != null) {
                getListener().finishReading();
            }
        }

        @Override
        public void onSecondaryButtonClicked() {
            if (getListener() != null) {
                getListener().openAchievement();
            }
        }

        @Override
        public void onFooterClicked() {
            // The second argument is true only when a next id exists. A null id therefore takes
            // openChapter's unlock-chapter toast path, while an empty id takes its error toast
            // path.
            openChapter(articleState.nextArticleId, articleState.nextArticleId != null);
        }

        @Override
        public void onSentenceClicked(String sentenceId, String sentenceText, CharSequence charSequence, int length, int start, CharSequence charSequence1, List<int[]> list) {
            if (getListener() != null) {
                getListener().onWordSelected(sentenceId, sentenceText, charSequence, length, start, charSequence1, list);
            }
        }

        @Override
        public void onNightThemeEnabled() {
            actionBar.toggleMenu();
        }

        @Override
        public void onNightThemeChanged(boolean b) {
            showLoading();
        }

        @Override
        public void onRenderFinished() {
            if (getListener() != null) {
                getListener().loadShareConfig();
            }
            // The loading overlay is hidden 100 ms after rendering, posted through the pager's
            // message queue.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 100);
            // The offset is the full action bar height when the menu is expanded and half of it
            // otherwise. For example, 168 px expanded gives 168, and collapsed gives 84.
            if (autoPlay && playQueue != null && !playQueue.isEmpty()) {
                showSentenceAudio(playQueue.get(0), actionBar.isMenuExpanded() ? actionBarSize : actionBarSize / 2);
            }
        }

        @Override

        public void onRenderFailed(String s) {
            showError();
            // A failed render always shows the error overlay. The toast appears only when a
            // non-empty message came with the failure.
            if (!TextUtils.isEmpty(s)) {
                showToast(s);
            }
        }

        @Override
        public void onWordAdded(String vocabId, String paragraphId, WordGroup wordGroup) {
            markWordGroup(vocabId, paragraphId, wordGroup);
        }

        @Override
        public void onMarkedSentencesReplaced(List<String> list) {
            if (getListener() != null) {
                getListener().addDeletedSentenceIds(list);
            }
        }

        @Override
        public void onContentClicked() {
            dismissPanels();
        }

        @Override
        public void onLongSentenceClicked(String noteId) {
            // There is nothing to scroll without the article view. The scroll to the sentence is
            // animated, as the true argument requests.
            if (null == articleView) {
                return;
            }
            Analytics.getInstance().trackSentenceNote(
                    false,
                    articleState.id,
                    articleState.bookName,
                    articleState.id,
                    noteId,
                    articleState.bookId,
                    articleState.bookName
            );
            articleView.scrollToSentence(noteId, true);
        }

        @Override
        public void openUrl(String url) {
            openWebPage(getActivity(), url);
        }

        @Override
        public void onDragSelectEnd() {
            // The drag selection is cancelled before audio resumes, so a resumed sentence
            // highlight does not overlap the selection.
            if (null != articleView) {
                articleView.cancelSelection();
            }
            resumeAudio();
        }

        @Override
        public void onSelectionChanged(SentenceMarkState markState) {
            // Every selection change is forwarded to the translate widget, which ignores it while
            // already showing.
            updateTranslateWidget(markState);

        }

        @Override
        public void onNoteClicked(SpanRangeKey selection, float height) {
            // Before the note editor opens, every other layer is closed through dismissAll. The
            // span's label serves both as the note text and as the key checked against
            // noteParagraphs.
            if (articleState == null) {
                return;
            }
            dismissAll();
            String query = selection.getLabel();
            showNoteMenu(query, articleState.noteParagraphs.contains(query), height);

        }
    };

    // single instance of media listener
    @SuppressLint("FieldCodeStyle")
    private PlaybackListener mediaListener = new PlaybackListener() {
        // Mode 2 completion marks the panel as not playing and reports window focus to the
        // presenter. The listen is logged only when the chapter record and chapter are present.
        @Override
        public void onComplete(AudioRequest mediaSource) {
            audioView.setPlaying(false);
            if (getListener() != null) {
                getListener().onWindowFocus();
            }
            if (null != articleState && null != articleState.chapterRecord && null != articleState.chapterRecord.chapter) {
                Analytics.getInstance().trackListen(
                        articleState.bookName,
                        articleState.chapterRecord.chapter.titleCn,
                        "音频讲解",
                        articleState.id,
                        articleState.bookId,
                        articleState.chapterRecord.chapter.id
                );
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            // Position and duration are stored for the ±5 s seeks before the panel is updated. The
            // panel takes int values, so both longs are narrowed.
            audioPositionMs = position;
            audioDurationMs = duration;
            audioView.setProgressMax((int) duration);
            audioView.setProgress((int) position);
        }

        @Override
        public void onStart(AudioRequest mediaSource) {
            // Only the panel's playing flag changes. Progress comes separately through onProgress.
            audioView.setPlaying(true);
        }

        @Override
        public void onError(Throwable error) {
            // A playback failure stops the panel's playing state and shows a fixed toast, whatever
            // the error was.
            audioView.setPlaying(false);
            showToast("音频播放失败");
        }

        @Override
        public void onStop(AudioRequest mediaSource) {
            audioView.setPlaying(false);
        }
    };

    // single instance of audio listener
    private PlayCallback playlistListener = new PlayCallback() {
        // Time of the last audio-list reload triggered by an HTTP 404 or 403. It starts at 0, so
        // the first such error passes the ten-minute check.
        @SuppressLint("FieldCodeStyle")
        long lastErrorTime = 0;

        @Override
        public void onProgress(long position, long duration) {
            audioView.setProgressMax((int) duration);
            audioView.setProgress((int) position);
        }

        @Override
        public void onError(Throwable ex) {
            if (ex instanceof HttpException) {
                HttpException ee = (HttpException) ex;
                // A 404 or 403 triggers a reload of the audio list instead of a toast, at most
                // once per 600000 ms. For example, errors at t and t+5 min trigger one reload, and
                // another at t+11 min triggers a second. Without a presenter the timestamp is not
                // updated and nothing reloads.
                if (ee.getCode() == 404 || ee.getCode() == 403) {
                    // Throttle the error reporting to 1 per 10 minutes
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - lastErrorTime) < 1000 * 60 * 10) {
                        return;
                    }
                    if (getListener() != null) {
                        lastErrorTime = currentTime;
                        getListener().loadAudios();
                    }
                    return;
                }
            }
            // Any other error shows its message, when there is an error object, and clears the
            // resumed sentence highlight.
            if (ex != null) {
                showToast(ex.getMessage());
            }
            resetAudioControls();
        }

        @Override
        public void onStopped(WordItem item) {
            // Resetting playingIndex to -1 lets the same item be accepted by onPlay again when it
            // is replayed later.
            playingIndex = -1;
            audioView.setPlaying(false);
        }

        @Override
        public void onPlay(WordItem item) {
            // Duplicate start events are dropped. With playingIndex 3, onPlay(3) returns at once,
            // while onPlay(4) sets both indices to 4 and scrolls the article to that item.
            if (item.getIndex() == playingIndex) {
                return;
            }
            playingIndex = item.getIndex();
            currentAudioIndex = item.getIndex();
            Logger.debug("onPlay", "onPlay: " + item.getIndex());
            // The audio URL and title are passed to the article view as the scroll target, offset
            // by half the action bar height.
            playAudioItem(item.getAudioUrl(), item.getTitle(), actionBarSize / 2);
            audioView.setPlaying(true);
        }

        @Override
        public void onCompleted() {
            // An index of -1 means the list finished. onPrevious then starts from the last item,
            // and onNext, onPlayToggle and startAudioPlayback start from the first.
            currentAudioIndex = -1;
            audioView.setPlaying(false);
            // The bar is shown full at 100 of 100 to mark completion, whatever the last reported
            // values were.
            audioView.setProgressMax(100);
            audioView.setProgress(100);
            resetAudioControls();
            if (null != articleState && null != articleState.chapterRecord && null != articleState.chapterRecord.chapter) {
                Analytics.getInstance().trackListen(
                        articleState.bookName,
                        articleState.chapterRecord.chapter.titleCn,
                        "原声音频",
                        articleState.id,
                        articleState.bookId,
                        articleState.chapterRecord.chapter.id
                );
            }
            if (getListener() != null) {
                getListener().onWindowFocus();
            }
        }
    };
    /**
     * Callbacks from SmartTranslateWidget, which initTranslateWidget wires in. They cover sharing,
     * translating, marking, stickers and removing marks for the current text selection.
     */
    private final SentenceMarkView sentenceShareListener = new SentenceMarkView() {

        @Override
        public void dismissPopup() {
            // Opens the book through the launcher with flag true and mode 2, and only when both
            // the launcher and an article are present.
            if (navigationHelper != null && articleState != null) {
                navigationHelper.openWithFlags(getActivity(), articleState.bookId, true, 2);
            }
        }

        @Override
        public void showWordPopup(String vocabularyItem, String selectedTextColor) {
            // Sharing needs an article and a logged-in user. The call is also ignored while the
            // share dialog is already open, so it never stacks.
            if (articleState == null || !CacheDirUtils.isLogin(getActivity())) {
                return;
            }
            if (sentenceShareDialog != null && sentenceShareDialog.isShowing()) {
                return;
            }
            String userAvatar = CacheDirUtils.getUser(getActivity()).avatar;
            String nickName = CacheDirUtils.getUser(getActivity()).nickname;
            Book book = articleState.catalog.bookRecord.book;
            // The first cover URL is used. The author is the first author's name, or empty when
            // the list has no entries.
            String cover = book.coverUrls.get(0);
            String title = book.nameCn;
            String author = book.authors.isEmpty() ? "" : book.authors.get(0).nameCn;
            SentenceShareConfigModel sentenceShareInfo = null;
            if (articleState.shareConfig != null) {
                sentenceShareInfo = articleState.shareConfig.getSentenceShareInfo();
            }
            String selectedTextBg = sentenceShareInfo == null ? null : sentenceShareInfo.getBgColor();
            String tittleBgColo = sentenceShareInfo == null ? null : sentenceShareInfo.getTextColor();

            BookSentenceShareDialog.ShareData data = new BookSentenceShareDialog.ShareData(userAvatar, nickName, cover,
                    title, author, vocabularyItem, selectedTextColor, selectedTextBg, tittleBgColo);
            // The share dialog is built once and then reused, with updateData swapping in each new
            // selection's content.
            if (sentenceShareDialog == null) {
                sentenceShareDialog = new BookSentenceShareDialog(getActivity(), data, new BookSentenceShareDialog.ShareCallback() {
                    @Override
                    public void onSaveImage(@NonNull String sourceName, @androidx.annotation.Nullable String hostId, @NonNull BookSentenceShareDialog shareDialog) {
                        if (articleState != null && articleState.chapterRecord != null && articleState.chapterRecord.chapter != null) {
                            Analytics.getInstance().trackShareImage(
                                    sourceName,
                                    "保存图片",
                                    articleState.bookId,
                                    articleState.id,
                                    articleState.chapterRecord.chapter.id,
                                    articleState.enLanguage
                            );
                        }
                    }

                    @Override
                    public void onShare(int platformId, @NonNull String sourceName, String source, @NonNull BookSentenceShareDialog shareDialog, @NonNull ArrayList<File> files) {
                        getListener().shareTo(sourceName, files, platformId);
                        if (articleState != null && articleState.chapterRecord != null && articleState.chapterRecord.chapter != null) {
                            Analytics.getInstance().trackShareImage(
                                    sourceName,
                                    ShareChannelHelper.INSTANCE.channelName(platformId),
                                    articleState.bookId,
                                    articleState.id,
                                    articleState.chapterRecord.chapter.id,
                                    articleState.enLanguage
                            );
                        }
                    }
                });
            } else {
                sentenceShareDialog.updateData(data);
            }

            sentenceShareDialog.show();
            if (articleState != null && articleState.chapterRecord != null && articleState.chapterRecord.chapter != null) {
                Analytics.getInstance().trackShareSentence(vocabularyItem,
                        articleState.bookId,
                        articleState.id,
                        articleState.chapterRecord.chapter.id,
                        articleState.enLanguage)
                ;
            }

        }

        @Override
        public void showTranslation(SentenceTranslation translation, String text) {
            // Highlights the translated sentences. Only SelectionRange spans whose sentenceId is
            // in translation.sentenceIds are accepted, and every segment is accepted.
            SelectionFilter filter = new SelectionFilter() {
                @Override
                public boolean acceptSpan(@androidx.annotation.Nullable Object selectionRange) {
                    // filter sentence
                    if (!(selectionRange instanceof SelectionRange)) {
                        return false;
                    }
                    SelectionRange range = (SelectionRange) selectionRange;
                    return translation.sentenceIds.contains(range.sentenceId);
                }

                @Override
                public boolean acceptSegment(@androidx.annotation.Nullable Object spanKey) {
                    return true;
                }
            };
            if (articleView != null) {
                articleView.findSelection(filter);
            }
        }

        @Override
        public void showMarkedSentence(MarkedSentence marked) {
            if (getListener() != null) {
                getListener().removeDeletedSentence(marked);
            }
            addSentenceMark(marked);
        }

        @Override
        public ParagraphList getPresenter() {
            // Returns null until the article view exists.
            return articleView != null ? articleView.getSelection() : null;
        }

        @Override
        public void onShown() {
            // Showing the widget pauses audio. Because pauseAudio sets resumeAudioOnShow,
            // dismissing the widget later resumes it.
            pauseAudio();
        }

        @Override
        public void showSticker(String text, @androidx.annotation.Nullable Set<String> sentenceId, Sticker sticker) {
            if (getListener() != null) {
                getListener().addSticker(text, sticker);
            }
            addSticker(text, sentenceId, sticker);
        }

        @Override
        public void showWords(String selectionText, @androidx.annotation.Nullable Set<String> selection) {
            if (getListener() != null) {
                // The selection text is reported to the presenter as a single-element id list
                // before the mark is removed from the article.
                getListener().addDeletedSentenceIds(Collections.singletonList(selectionText));
            }
            removeSentenceMark(selectionText, selection);
        }

    };
    /**
     * True when the render has no translations or the article grants full read permission. On
     * returning to page 0, the bilingual control is enabled only while this is false.
     */
    boolean locked;
    /**
     * Set by the presenter. reloadData runs it in place of a full reload once an article is bound.
     */
    private Runnable onReload;
    /**
     * Guards bindListeners so the window focus listener is added only once per view.
     */
    private boolean focusListenerBound;

    /**
     * Builds every helper and wires its callbacks. Some callbacks refer to fields assigned later
     * in this constructor, such as actionBar and noteView, which works because they only fire
     * after construction finishes.
     */
    public DictArticleViewImpl(BizActivity bizActivity) {
        super(bizActivity);
        statusBarHeight = DensityUtils.getStatusBarHeight(bizActivity);
        // init some fields
        readerStyle = new ArticleView.WordQuery();
        // init annotation helper
        annotationHelper = new SearchBarHolder(bizActivity);
        annotationHelper.setListener(this);
        // init article content loader
        contentLoader = new ArticleContentLoader(bizActivity);

        // compute action bar size from theme
        TypedValue tv = new TypedValue();
        // Resolves the theme's action bar height and converts it to pixels. For example, 56 dp on
        // a screen of density 3 gives 168 px.
        bizActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getActivity().getResources().getDisplayMetrics());
        // Base colours applied to the search bar until setAudioPackage loads a skin and replaces
        // them.
        ThemeConfig defaultTheme = new ThemeConfig("");
        defaultTheme.backgroundColor = ContextCompat.getColor(
                bizActivity,
                ColorRes.color_fff_white_111_black
        );
        defaultTheme.textColor = ContextCompat.getColor(
                bizActivity,
                ColorRes.color_base_text2
        );
        defaultTheme.secondaryTextColor = ContextCompat.getColor(
                bizActivity,
                ColorRes.color_666666_gray_5e5e5e_gray
        );
        defaultTheme.hintColor = ContextCompat.getColor(
                bizActivity,
                ColorRes.color_base_text5
        );
        annotationHelper.applyTheme(defaultTheme);

        viewPager = bizActivity.findViewById(IdRes2.vp_article);
        viewPager.setScrollable(false);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = bizActivity.findViewById(IdRes2.magic_indicator);
        // The tab strip stays hidden until showArticle finds a handbook URL.
        tabIndicator.setVisibility(View.GONE);
        setupTabIndicator(tabIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing

            }

            @Override
            public void onPageSelected(int position) {
                // The page index doubles as the note editor's source type. Switching pages closes
                // the note editor and search panel and lets the article view react to the new
                // page.
                noteView.setSourceType(position);
                hideNoteView();
                dismissSearchPanel();
                if (articleView != null) {
                    articleView.onScrollChanged(position);
                }
                actionBar.setShareVisible(true);
                actionBar.setNoShareVisible(false);
                actionBar.setBilingualEnabled(!locked);
                // Page 1 is the handbook page, so the action bar switches to its handbook layout
                // and audio is reconfigured for it.
                if (position == 1) {
                    reloadAudioControls();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // do nothing

            }
        });

        audioPlayer = new BookMediaPlayerHelper(getActivity());
        // The launcher comes from a service lookup and may be null. Each use checks for that
        // first.
        navigationHelper = ServiceLocator.getInstance().getService(ActivityLauncher.class);
        actionBar = new ArticleMenuController(bizActivity, this);
        actionBar.setMenuListener(new ArticleMenuController.MenuListener() {
            // These helpers return null as kotlin.Unit so they fit the Kotlin function parameters
            // of PurchaseDialogs.
            private Unit openHelpPage() {
                openWebPage(getActivity(), "https://links.example/t/Xt");
                return null;
            }

            private Unit openBookPage() {
                if (navigationHelper != null) {
                    navigationHelper.openWithFlags(getActivity(), articleState.bookId, false, -1);
                }
                return null;
            }

            @Override
            public void onNotebookClick() {
                if (getListener() != null) {
                    getListener().openNotebook();
                }
            }

            @Override
            public void onListenClick(View targetView) {
                if (articleState == null) {
                    return;
                }
                if (getListener() != null) {
                    // With an empty word list, the audio list is requested first, and playback
                    // starts only from onAudiosReady. A forbidden result shows the membership
                    // dialog instead. A non-empty list starts playback at once.
                    if (getListener().getWords().isEmpty()) {
                        getListener().requestAudioList(
                                new ArticleAudioLoader.AudioForbiddenListener() {
                                    private Unit openHelpPage() {
                                        openWebPage(getActivity(), "https://links.example/t/Xt");
                                        return null;
                                    }

                                    private Unit openBookPage() {
                                        if (navigationHelper != null) {
                                            navigationHelper.openWithFlags(getActivity(), articleState.bookId, false, -1);
                                        }
                                        return null;
                                    }

                                    @Override
                                    public void onAudioForbidden() {
                                        PurchaseDialogs.showMembershipDialogOptional(
                                                articleState.freeForMembership,
                                                getActivity(),
                                                () -> openHelpPage(),
                                                () -> openBookPage()
                                        );
                                    }

                                    @Override
                                    public void onAudiosReady(List<WordItem> list) {
                                        startAudioPlayback();
                                    }
                                }
                        );
                    } else {
                        startAudioPlayback();
                    }
                }
            }

            @Override
            public void onNightModeClick() {
                if (articleState == null) {
                    return;
                }
                refreshOrLogin();
            }

            @Override
            public void onBilingualChanged() {
                // Despite its name, showFontSettings toggles bilingual display on the article
                // view. The interpretation analytics event is sent only when the chapter record
                // and chapter are present.
                showFontSettings();
                if (articleState != null && articleState.chapterRecord != null && articleState.chapterRecord.chapter != null) {
                    Analytics.getInstance().trackInterpretation(
                            articleState.displayLanguage,
                            articleState.membership && articleState.hasPurchased,
                            articleState.bookId,
                            articleState.id,
                            articleState.chapterRecord.chapter.id,
                            articleState.hasTranslationService
                    );
                }
            }

            @Override
            public void onHandBookClick(View anchorView) {
                if (getListener() != null) {
                    getListener().openReaderPage();
                }
            }

            @Override
            public void onInterpretationClick(View anchorView) {
                if (articleState == null) {
                    return;
                }
                // Interpretation audio plays in mode 2 when available. Otherwise the membership
                // dialog offers the help page or the book page.
                if (articleState.hasInterpretation) {
                    startTtsPlayback();
                } else {
                    PurchaseDialogs.showMembershipDialogOptional(
                            articleState.freeForMembership,
                            getActivity(),
                            () -> openHelpPage(),
                            () -> openBookPage()
                    );
                }
            }

            @Override
            public void onShareClick(View anchorView) {
                Analytics.getInstance().trackPageSelect(String.valueOf(pagerAdapter.getPageTitle(viewPager.getCurrentItem())), true);
                if (getListener() != null) {
                    getListener().shareArticle();
                }
            }

            @Override
            public void onWordsFilterClick() {
                if (null != navigationHelper) {
                    // The activity is finished with result code 556 before the article check, so
                    // this happens even when no article is bound. Only the analytics call needs
                    // one.
                    navigationHelper.finishWithResult(bizActivity, 556);
                }
                if (articleState == null) {
                    return;
                }
                Analytics.getInstance().trackNotebook(articleState.bookId, articleState.bookName, articleState.id, articleState.id);
            }

            @Override
            public void onSearchClick(View v) {
                // The tapped view becomes the search bar's anchor.
                showMenuAnchor(v);
                Analytics.getInstance().trackSearch();
            }
        });

        audioView = new BookAudioView(bizActivity);
        audioView.setActionListener(new BookAudioView.AudioActionListener() {
            @Override
            public void onSpeedChanged(float speed) {
                audioPlayer.setSpeed(speed);
            }

            @Override
            public void onPrevious() {

                //切换播放内容
                if (getListener() == null) {
                    return;
                }
                // In mode 1, this steps back one playlist item. An index of -1 after completion
                // means start from the last item. For example, with five items, -1 gives 4, and
                // index 0 gives -1, which returns without playing.
                int mode = audioPlayer.getMode();
                if (mode == 1) {
                    List<WordItem> items = getListener().getWords();
                    int playIndex = currentAudioIndex - 1;
                    if (currentAudioIndex == -1) {
                        playIndex = items.size() - 1;
                    }

                    if (playIndex < 0) {
                        return;
                    }
                    audioPlayer.queueAudios(items, playIndex, playlistListener);
                } else if (mode == 2) {
                    // In mode 2, this seeks back 5000 ms, floored at 0. For example, a position of
                    // 3200 ms replays from 0.
                    long playPositionMs = audioPositionMs - 5 * 1000;
                    if (null == audioSource) {
                        return;
                    }
                    playPositionMs = playPositionMs < 0 ? 0 : playPositionMs;
                    audioPlayer.playMedia(audioSource, playPositionMs, mediaListener);
                }
            }

            @Override
            public void onClose() {
                // Closing pauses rather than releases, so a later play can resume. The menu icon
                // tint is restored for the current mode.
                audioPlayer.pause();
                resetAudioControls();
                actionBar.restoreIconTint(audioPlayer.getMode() == 1);
            }

            @Override
            public void onNext() {
                if (getListener() == null) {
                    return;
                }
                int mode = audioPlayer.getMode();
                if (mode == 1) {
                    // In mode 1, the next index must be inside the list. With five items, index 4
                    // gives 5 and returns, while -1 gives 0 and starts over.
                    int nextIndex = currentAudioIndex + 1;
                    List<WordItem> items = getListener().getWords();
                    if (nextIndex >= items.size()) {
                        return;
                    }
                    audioPlayer.queueAudios(items, nextIndex, playlistListener);
                } else if (mode == 2) {
                    // In mode 2, this seeks forward 5000 ms, capped at the last reported duration.
                    // For example, 58000 of 60000 ms gives 60000.
                    long playPositionMs = audioPositionMs + 5 * 1000;
                    if (null == audioSource) {
                        return;
                    }
                    playPositionMs = playPositionMs > audioDurationMs ? audioDurationMs : playPositionMs;
                    audioPlayer.playMedia(audioSource, playPositionMs, mediaListener);
                }
            }

            @Override
            public void onPlayToggle() {
                // Checks run in this order: playing pauses, and paused or ready resumes. Stopped
                // restarts from currentAudioIndex, with -1 raised to 0. Any other state queues the
                // list from 0 in mode 1, or plays the source from 0 in mode 2.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    return;
                }

                int mode = audioPlayer.getMode();
                if (audioPlayer.isPaused() || audioPlayer.isReady()) {
                    audioPlayer.resume();
                } else if (audioPlayer.isStopped()) {
                    if (mode == 1) {
                        if (getListener() == null) {
                            return;
                        }
                        List<WordItem> list = getListener().getWords();
                        if (currentAudioIndex < 0) {
                            currentAudioIndex = 0;
                        }
                        audioPlayer.playAudios(list, currentAudioIndex, playlistListener);
                    } else if (mode == 2) {
                        if (null == audioSource) {
                            return;
                        }
                        audioPlayer.playMedia(audioSource, 0, mediaListener);
                    }
                } else {
                    if (mode == 1) {
                        if (getListener() == null) {
                            return;
                        }
                        List<WordItem> list = getListener().getWords();
                        audioPlayer.queueAudios(list, 0, playlistListener);
                    } else if (mode == 2) {
                        if (null == audioSource) {
                            return;
                        }
                        audioPlayer.playMedia(audioSource, 0, mediaListener);
                    }

                }
            }
        });
        purchaseWindow = bizActivity.findViewById(IdRes2.dict_article_purchase_window);
        purchaseWindow.setVisibility(View.GONE);
        // Tapping the purchase window opens the book page. The window is shown only for articles
        // with fullReadPermission.
        purchaseWindow.setOnClickListener(this::onPurchaseClick);
        popupHelper = new CatalogPanelView(bizActivity);
        popupHelper.setItemListener(new CatalogPanelView.CatalogItemListener() {
            @Override
            public void onItemClick(String chapterId, boolean unlocked) {
                openChapter(chapterId, unlocked);
            }
        });
        // bind status view helper
        timerHelper = StatusViewHelper.create(bizActivity);
        // Retry from the error overlay goes through reloadData.
        timerHelper.setRetryListener(this::reloadData);
        SectionFlags config = new SectionFlags();
        config.hasAi = true;
        config.hasOld = true;
        floatingPanel = new NewsWordSearchDialog(getActivity(), config);
        floatingPanel.setIndicateColor(ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_ffffff_1f1f1f));
        floatingPanel.setWindowListener(new BasePresenter.WindowStateListener() {
            @Override
            public void onAttributeChanged(BasePresenter<?> presenter, WindowAttribute attr) {
                // Whenever the panel's window attribute changes, the skin's panel data is
                // reapplied, and expanding also applies the two expanded data sets. Nothing
                // happens before a skin has loaded.
                if (audioUiState == null) {
                    return;
                }

                floatingPanel.applyWordData(audioUiState.panelData);
                if (attr == WindowAttribute.EXPAND) {
                    floatingPanel.applyWordData(audioUiState.expandedData);
                    floatingPanel.applyWordData(audioUiState.expandedExtraData);
                }
            }

            @Override
            public void onDismissed(BasePresenter<?> presenter) {
                // Closing the search panel clears the article selection and tells the web page, so
                // both views drop their highlight.
                clearMarks();
                clearSelection();
                if (hasWebViewHolder()) {
                    webViewHolder.onSearchDismissed();
                }
            }
        });
        floatingPanel.setNotebookListener(new NewsWordSearchDialog.NotebookListener() {
            @Override
            public void onWordRemoved(String query) {
                // The removed word is unmarked in both the article view and the handbook page.
                unmarkWord(query);
                if (hasWebViewHolder()) {
                    webViewHolder.removeWordMark(query);
                }
            }

            @Override
            public void onWordAdded(String vocabId, String paragraphId, @NotNull WordGroupInfo wordGroupInfo, VocabWrapper vocabWrapper) {
                markWordGroup(vocabId, paragraphId, wordGroupInfo.toWordGroup());
                if (hasWebViewHolder()) {
                    // only the first annotation entry is passed on
                    for (Map.Entry<?, ?> entry : wordGroupInfo.indexAnnotation.entrySet()) {
                        webViewHolder.addWordMark(vocabId, vocabWrapper.getContent(), vocabWrapper.getFirstHasCnDefinitionPos(), vocabWrapper.getFirstDefinition(), wordGroupInfo.sentenceId, (List) entry.getValue());
                        break;
                    }
                }
            }
        });

        noteView = new com.solvilix.biz.reading.note.NotePresenter(((BizActivity) getActivity()), true);
        noteView.setCallback(new com.solvilix.biz.reading.note.NotePresenter.NotePresenterListener() {
            @Override
            public void onPanelOpened() {
                // Opening the panel while the editor is idle clears the selection and resumes any
                // audio paused earlier.
                if (noteView.isIdle()) {
                    clearSelection();
                    resumeAudio();
                }
            }

            @Override
            public void onDraftChanged(String sentenceId) {
                Analytics.getInstance().trackNoteSubmit(true, articleState.id, sentenceId);
            }

            @Override
            public void onNoteUpdated(String article) {
                if (hasWebViewHolder()) {
                    webViewHolder.refreshNotes();
                }
            }

            @Override
            public void onInputHidden() {
                clearSelection();
                resumeAudio();
            }

            @Override
            public void onNoteSent(String lastWord) {
                if (hasWebViewHolder()) {
                    webViewHolder.refreshNotes();
                }
            }

            @Override
            public void onNoteOpened() {
                // Opening a note pauses audio, and resumeAudioOnShow lets onInputHidden resume it
                // afterwards.
                pauseAudio();
            }
        });
    }
    /**
     * Shows the new-word preview for an English article, and returns when the preview has no
     * words. The dialog's close, commit and opt-out callbacks decide what the presenter requests
     * next.
     */
    private void showPreviewNewWords(PreviewNewsWordsInfoBean info) {
        if (info == null || info.getObjects() == null || info.getObjects().isEmpty()) {
            return;
        }

        List<PreviewNewWordsDialog.WordItem> data = new ArrayList<>();
        for (PreviewNewsWordsItem cur : info.getObjects()) {
            // Every word starts selected, so committing without changes reports all of them.
            data.add(new PreviewNewWordsDialog.WordItem(cur.getWord(), cur.getVocabId(), true));
        }
        // The guide shows until the dialog's onShow records the key, so it appears only the first
        // time.
        boolean needShowGuide = !GuideRecord.isShown(getActivity(), "biz_preview_new_words_guide_");

        PreviewNewWordsDialog.PreviewData previewData = new PreviewNewWordsDialog.PreviewData(info.getTotal(), info.getTag(), data, needShowGuide, info.getShowClosePreviewServiceBtn());
        previewDialog = new PreviewNewWordsDialog(getActivity(), previewData, new PreviewNewWordsDialog.ListenerAdapter() {
            @Override
            public void onNotShow(@NonNull PreviewNewWordsDialog dialog) {
                super.onNotShow(dialog);
                showCloseConfirm();
                Analytics.getInstance().trackPreviewDismiss();
            }

            @Override
            public void onClose(@NotNull PreviewNewWordsDialog dialog, @NotNull PreviewNewWordsDialog.PreviewData previewData) {
                // Closing requests the article's audio with no known-word list and true as the
                // third argument, then shows the permission tip.
                if (getListener() != null) {
                    getListener().requestAudio(articleState.id, null, true);
                }
                dialog.dismiss();
                updatePermissionTip(articleState);
                Analytics.getInstance().trackPreviewCommit();
            }

            @Override
            public void onCommit(@NotNull PreviewNewWordsDialog dialog, @NotNull PreviewNewWordsDialog.PreviewData previewData) {
                // Commit sends the vocab ids of the words that stay selected, with false as the
                // third argument.
                List<String> known = new ArrayList<>();
                for (PreviewNewWordsDialog.WordItem item : previewData.getWords()) {
                    if (item.getSelected()) {
                        known.add(item.getVocabId());
                    }
                }
                if (getListener() != null) {
                    getListener().requestAudio(articleState.id, known, false);
                }
                Analytics.getInstance().trackPreviewSubmit();
            }

            @Override
            public void onShow() {
                GuideRecord.markShown(getActivity(), "biz_preview_new_words_guide_");
            }
        });
        Analytics.getInstance().trackPreview(false, articleState.bookName, "", info.getTag(), info.getTotal());
        previewDialog.show();
    }
    @Override
    public String getPageTag() {
        // Returns the paragraph id currently in view, or null before the article view exists.
        return articleView != null ? articleView.getCurrentParagraphId() : null;
    }

    private void showMenuAnchor(View anchorView) {
        ArticleSearchController searchController = annotationHelper;
        if (searchController != null) {
            searchController.setAnchorView(anchorView);
        }
    }

    private void showFontSettings() {
        if (null != articleView) {
            articleView.toggleBilingual();

        }
    }

    private void openBook(String bookId) {
        if (null == navigationHelper) {
            return;
        }
        navigationHelper.openWithFlags(getActivity(), bookId, false, -1);
    }

    /**
     * Opens a URL in the app's web page activity with the default web listener.
     */
    private void openWebPage(Activity context, String path) {
        Intent intent = new WebPageBuilder(context)
                .webViewListener(DefaultWebViewListener.class)
                .url(path)
                .build();
        context.startActivity(intent);
    }

    /**
     * Each setting is saved to preferences and then applied to the article view. Line break and
     * font size are stored per language, while the typeface is not.
     */
    void showFontSizePanel() {
        if (articleState == null) {
            return;
        }
        FontSettingsPanel.SettingsListener listener = new FontSettingsPanel.SettingsListener() {
            @Override
            public void onLineBreakChanged(boolean flag) {
                if (articleState == null) {
                    return;
                }
                ReaderPrefsUtil.saveLineBreak(getActivity(), flag, false, articleState.enLanguage);
                setLineBreakOf(flag);
            }

            @Override
            public void onTypefaceChanged(String typeface) {
                ReaderPrefsUtil.saveTypeface(getActivity(), typeface, false);
                setTypefaceOf(typeface);
            }

            @Override
            public void onFontSizeChanged(int size) {
                if (articleState == null) {
                    return;
                }
                ReaderPrefsUtil.saveFontSize(getActivity(), size, false, articleState.enLanguage);
                setFontSizeOf(size);
            }
        };
        FontSettingsPanel.show(getActivity(), listener, false, articleState.enLanguage);
    }

    private void setLineBreakOf(boolean enable) {
        if (null != articleView) {
            articleView.setBalancedBreak(enable);
        }
    }

    /**
     * Works as a toggle for mode 1. If audio is showing, playing or ready, it pauses. In mode 1 it
     * then hides the panel and stops here. Coming from mode 2, it switches to the playlist and
     * carries on.
     */
    private void startAudioPlayback() {
        /*******************播放器重置播放模式*******************/
        if (audioView.isPanelShowing() || audioPlayer.isPlaying()
                || audioPlayer.isReady()) {
            audioPlayer.pause();
            int mode = audioPlayer.getMode();
            if (mode == 1) {
                actionBar.restoreIconTint(true);
                audioView.hide();
                resetAudioControls();
                return;
            } else if (mode == 2) {
                actionBar.restoreIconTint(false);
            }
        }

        if (getListener() == null) {
            return;
        }

        /*******************播放器初始化*******************/
        audioPlayer.setMode(1);
        audioView.setMode(1);
        // A paused or ready player resumes. A stopped one restarts from currentAudioIndex, with -1
        // raised to 0. Otherwise the list is queued from its first item.
        if (audioPlayer.isPaused() || audioPlayer.isReady()) {
            audioPlayer.resume();
        } else {
            if (audioPlayer.isStopped()) {
                List<WordItem> items = getListener().getWords();
                if (currentAudioIndex < 0) {
                    currentAudioIndex = 0;
                }
                audioPlayer.playAudios(items, currentAudioIndex, playlistListener);
            } else {
                List<WordItem> items = getListener().getWords();
                audioPlayer.queueAudios(items, 0, playlistListener);
            }
        }

        //update view
        actionBar.setIconColor(true);
        audioView.show();

        // This reads articleState without a check, and both callers return earlier when it is
        // null.
        ChapterRecord record = articleState.chapterRecord;
        if (null != record && null != record.chapter) {
            Analytics.getInstance().trackPlayback(articleState.bookName,
                    record.chapter.titleCn,
                    "原声音频",
                    articleState.bookId,
                    articleState.id,
                    record.chapter.id,
                    audioPlayer.getSpeed());
        }
    }
    private void addSticker(String selectContent, Set<String> sentence_id, Sticker sticker) {
        if (null != articleView) {
            articleView.updateSticker(selectContent, sentence_id, sticker);

        }
    }

    /**
     * The mode 2 counterpart of startAudioPlayback. Pressing it while mode 2 is active pauses and
     * hides the panel. Coming from mode 1, it clears the resumed sentence and switches to the
     * interpretation source.
     */
    private void startTtsPlayback() {
        /*******************播放器重置播放模式*******************/
        if (audioView.isPanelShowing() || audioPlayer.isPlaying() ||
                audioPlayer.isReady()) {
            audioPlayer.pause();

            int mode = audioPlayer.getMode();
            if (mode == 2) {
                actionBar.restoreIconTint(false);
                audioView.hide();
                return;
            } else if (mode == 1) {
                actionBar.restoreIconTint(true);
                resetAudioControls();
            }
        }

        // Without an interpretation source, a fixed toast appears and the player mode is left
        // unchanged.
        if (audioSource == null) {
            showToast("音频资源缺失，请联系管理员~");
            return;
        }

        /*******************播放器初始化*******************/
        audioPlayer.setMode(2);
        audioView.setMode(2);
        if (audioPlayer.isPaused() || audioPlayer.isReady()) {
            audioPlayer.resume();
        } else {
            audioPlayer.playMedia(audioSource, 0, mediaListener);
        }

        //update view
        actionBar.setIconColor(false);
        audioView.show();

        ChapterRecord record = articleState.chapterRecord;
        if (null != record && null != record.chapter) {
            Analytics.getInstance().trackPlayback(articleState.bookName,
                    record.chapter.titleCn,
                    "音频讲解",
                    articleState.bookId,
                    articleState.id,
                    record.chapter.id,
                    audioPlayer.getSpeed());
        }
    }

    private void setFontSizeOf(int sizeSp) {
        if (null != articleView) {
            // The size is applied together with the article's language flag.
            articleView.applyTextSize(sizeSp, articleState.enLanguage);
        }
    }

    private void setTypefaceOf(String theme) {
        if (null != articleView) {
            articleView.applyTypeface(theme);
        }
    }

    private void clearSelection() {
        if (null != articleView) {
            articleView.cancelSelection();
        }
    }

    private void clearMarks() {
        if (null != articleView) {
            articleView.cancelSelection();
        }
    }

    /**
     * Clears the article view's highlight of the sentence being played.
     */
    private void resetAudioControls() {
        if (null != articleView) {
            articleView.clearResumedSentence();
        }
    }

    /**
     * Each call closes one layer, in priority order: the note editor, then the search panel. Only
     * when neither is open does it toggle the menu.
     */
    private void dismissPanels() {
        if (hideNoteView()) {
            return;
        } else if (floatingPanel != null && floatingPanel.isShowing()) {
            floatingPanel.dismiss();
        } else if (actionBar != null) {
            actionBar.toggleMenu();
        }
    }

    /**
     * Closes the catalog, menu, translate widget, search bar and search panel. The return value
     * reflects only whether the search panel was open.
     */
    public boolean dismissAll() {
        dismissCatalog();
        dismissMenu();
        dismissTranslateWidget();
        dismissSearchBar();
        return dismissSearchPanel();
    }

    /**
     * Translation, sharing and stickers are all enabled or disabled together by the same flag. The
     * widget attaches to the activity's content root.
     */
    private void initTranslateWidget(boolean enable, ViewGroup root) {
        smartTranslateWidget = new SmartTranslateWidget(getActivity(), true);
        smartTranslateWidget.setCallback(sentenceShareListener);
        smartTranslateWidget.setTranslateEnabled(enable);
        smartTranslateWidget.setShareEnabled(enable);
        smartTranslateWidget.setStickerEnabled(enable);
        smartTranslateWidget.attachTo(root);
    }

    public boolean dismissTranslateWidget() {
        // Before the widget closes, the selection is cleared and paused audio resumes.
        if (smartTranslateWidget != null && smartTranslateWidget.isShowing()) {
            clearMarks();
            clearSelection();
            resumeAudio();
            smartTranslateWidget.dismiss();
            return true;
        }
        return false;
    }

    public boolean dismissMenu() {
        if (actionBar != null && actionBar.isMenuShowing()) {
            actionBar.hideMenu();
            return true;
        }
        return false;
    }

    public boolean dismissSearchBar() {
        ArticleSearchController popup = annotationHelper;
        if (popup != null && popup.isSearchShowing()) {
            annotationHelper.dismiss();
            return true;
        }
        return false;
    }

    SearchBarHolder getAnnotationHelper() {
        return annotationHelper;
    }

    @Override
    public void showLoading() {
        if (null == timerHelper) {
            return;
        }
        timerHelper.showLoading();
    }

    @Override
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void showArticle(final ArticleView.ArticleConfig config, ArticleView.ArticleData renderData) {
        // A config without a chapter record or catalog shows the error overlay and leaves the
        // previous articleState bound.
        if (null == config || null == config.chapterRecord || null == config.catalog) {
            showError();
            return;
        }
        articleState = config;
        // && binds tighter than ||, so each flag means purchased, or free for members while the
        // user is a member. For example, notePurchased false, noteFreeForMembership true and
        // membership true gives true.
        final boolean ttsForTriple = (articleState.notePurchased || articleState.noteFreeForMembership
                && articleState.membership);
        boolean tsForComplete = (articleState.translationPurchased || articleState.translationFreeForMembership
                && articleState.membership);
        // The players are set up from the annotation and interpretation flags before any audio can
        // start for this article.
        audioPlayer.initPlayers(articleState.hasAnnotationService, articleState.hasInterpretation);

        audioView.setTrailFlags(ttsForTriple, tsForComplete);

        Map<String, String> map = renderData.translations;
        // Translations are treated as locked when the map is null or empty, or when the article
        // grants full read permission.
        locked = map == null || map.isEmpty() || config.fullReadPermission;
        // Translation is usable when the article is bought, free for members with membership, or
        // when the article service is off.
        boolean transEnable = config.articlePurchased
                || config.articleFreeForMembership && config.membership
                || !config.articleServiceEnabled;
        // Requires the translation service and a presenter that reports audio as enabled. This
        // same value goes to the action bar and the article view.
        final boolean isPermission = config.hasTranslationService && null != getListener() && getListener().isAudioEnabled();
        actionBar.setBilingualState(locked, transEnable, isPermission);
        if (null == displaySettings) {
            displaySettings = new com.solvilix.biz.reading.book.article.ArticleConfig();
        }
        com.solvilix.biz.reading.book.article.ArticleConfig configWrapper = displaySettings;
        // Each menu flag stays on only if the article supports it. Annotation, translation and
        // share also require an English article, and share additionally needs the feature flag.
        configWrapper.noteFlag = configWrapper.noteFlag && config.catalogServiceEnabled;
        configWrapper.stickerFlag = configWrapper.stickerFlag && config.hasWordBook;
        configWrapper.highlightFlag = configWrapper.highlightFlag && config.hasWordQuery;
        configWrapper.annotationFlag = configWrapper.annotationFlag && config.enLanguage;
        configWrapper.translateFlag = configWrapper.translateFlag && config.enLanguage;
        configWrapper.shareFlag = configWrapper.shareFlag && config.enLanguage && FeatureFlags.INSTANCE.isEnabled(getActivity());
        actionBar.setMenuItemsVisibility(displaySettings);
        popupHelper.bindBook(config.catalog);
        noteView.setArticleId(config.id);
        noteView.setInputEnabled(config.enLanguage);
        purchaseWindow.setVisibility(config.fullReadPermission ? View.VISIBLE : View.GONE);
        // setup audios
        audioSource = null;
        // The interpretation source is cached under a per-user directory, with a file name from
        // the hashed interpretation id. Without interpretation it stays null, which disables mode
        // 2.
        if (config.hasInterpretation && renderData.interpretation != null) {
            audioSource = new AudioRequest.Builder()
                    .setUrls(Collections.singletonList(renderData.interpretation.getAudioUrl()))
                    .setCache(StorageUtils.buildDir(CacheDirUtils.getUser(getActivity()).userIdStr, 8, "interpretation"), HashUtils.hash(renderData.interpretation.getId()))
                    .build();
        }
        // update note book num
        setNotebookNum(renderData.wordAmount);

        // These two flags only matter when the article view is first constructed.
        boolean hasHandBook = config.handBookSettings != null;
        boolean supportCatalog = config.enLanguage || config.displayLanguage;
        // bind article view
        if (null == articleView) {
            // create the article view only once
            articleView = new ArticlePeruseController(getActivity(), supportCatalog, hasHandBook);
            articleView.setListener(articleListener);
            // The sentence popup goes over the whole screen, so a bubble by a sentence at the top is
            // not hidden under the top bar.
            ViewGroup root = getActivity().findViewById(android.R.id.content);
            initTranslateWidget(config.enLanguage, root);
        }
        // Every call renders new content into the same article view, passing the pending key and
        // play queue set earlier.
        articleView.updateContent(config, renderData, pendingKey, playQueue, isPermission);

        String[] titles;
        // The handbook tab needs the reader feature flag, handbook settings and a non-empty URL.
        // Otherwise only the reading tab shows and the indicator is hidden.
        if (ReaderFeatureFlags.INSTANCE.isEnabled(getActivity()) && articleState.handBookSettings != null && !TextUtils.isEmpty(articleState.handBookSettings.getWebUrl())) {
            // bind to hand book view
            if (null == webViewHolder) {
                webViewHolder = new WebViewHolder((BizActivity) getActivity());
                webViewHolder.setActionListener(webViewListener);
                // The top padding clears the action bar plus a fixed dimension, rounded to the
                // nearest pixel. For example, 168 + 54.3 + 0.5 gives 222.
                int padding = (int) (actionBarSize + getActivity().getResources().getDimension(DimenRes.height18) + 0.5f);
                webViewHolder.getView().setPadding(0, padding, 0, 0);
            }
            webViewHolder.loadUrl(config.handBookSettings.getWebUrl());

            titles = new String[]{"阅读模式", "手帐模式"};
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            titles = new String[]{"阅读模式"};
            tabIndicator.setVisibility(View.GONE);
        }
        // The pager adapter and the tab navigator are both notified, so the page count and the tab
        // titles change together.
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.getNavigator().notifyDataSetChanged();
        // English articles get the new-word preview when one is supplied, and otherwise the
        // permission tip.
        showPreviewOrPermission(config);

        // report layout idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Starts the presenter's timer on the first idle moment after layout. Returning
                // false removes the handler, so it runs only once per showArticle.
                getListener().enableTimer();
                return false;
            }
        });
    }

    @Override
    public void refreshNote() {
        if (noteView != null) {
            noteView.checkBoundPhone();
        }
    }

    @Override
    public void hideLoading() {
        if (null == timerHelper) {
            return;
        }
        timerHelper.hideLoading();
    }

    /**
     * Releases the article view, web page, content loader, player and search panel, hides the
     * bilingual panel and then clears the loading overlay.
     */
    @Override
    public void detach() {
        if (null != articleView) {
            articleView.release();
        }
        if (null != webViewHolder) {
            webViewHolder.release();
        }
        if (null != contentLoader) {
            contentLoader.release();
        }
        if (null != audioPlayer) {
            audioPlayer.release();
        }
        if (null != actionBar) {
            actionBar.hideBilingualPanel();
        }
        if (null != floatingPanel) {
            floatingPanel.release();
        }
        hideLoading();
    }

    @Override
    public void showError() {
        if (null == timerHelper) {
            return;
        }
        timerHelper.showError();
    }

    @Override
    public void onResume() {
        // Audio stays paused while the translate widget or note editor is open. Closing those
        // layers is what resumes it.
        if (smartTranslateWidget != null && smartTranslateWidget.isShowing()) {
            // 保持原文选区
            return;
        }

        if (noteView != null && !noteView.isIdle()) {
            // 笔记编辑界面已打开
            return;
        }

        resumeAudio();
    }

    @Override
    public void onPause() {
        if (null != articleView) {
            articleView.pauseView();
        }
        // While the activity is recovering, audio is not paused, so playback continues through the
        // recovery.
        if (!ReadRecoverUtil.getInstance().isRecovering(getActivity().getClass().getSimpleName())) {
            pauseAudio();
        }
    }

    /**
     * Only a playing or ready player is paused and flagged. A stopped player leaves the flag
     * unchanged.
     */
    private void pauseAudio() {
        if (audioPlayer.isPlaying() || audioPlayer.isReady()) {
            audioPlayer.pause();
            resumeAudioOnShow = true;
        }
    }

    private void syncSearchConfig() {
        // Copies all four context fields into the live search config, so later searches use them.
        NewsWordSearchDialog.SearchConfig config = floatingPanel.getSearchConfig();
        config.specialWords = readerStyle.wordIds;
        config.bookId = readerStyle.bookId;
        config.source = readerStyle.themeKey;
        config.history = readerStyle.themeFiles;
    }

    private void addGroupAndRefresh(WordGroup group) {
        if (null != articleView) {
            articleView.onWordGroupAdded(group);
        }
    }

    @Override
    public boolean isAudioPlaying() {
        // Only playing counts; paused or loading does not.
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    @Override
    public void onPermissionChecked(UserBookPermission permission) {
        if (permission == null) {
            return;
        }
        // Only a permission status of 3 leads to a dialog. A null permission or any other status
        // returns silently.
        if (permission.getPermissionStatus() != 3) {
            return;
        }
        // Books free for members offer the membership page or the book page. Other books offer
        // only the purchase path, which opens the book.
        if (permission.getFreeForMembership()) {
            PurchaseDialogs.showMembershipDialog(
                    getActivity(),
                    this::openMembershipPage,
                    () -> onPermissionFree(permission)
            );
        } else {
            PurchaseDialogs.showPurchaseBookDialog(
                    getActivity(),
                    () -> onPermissionPurchase(permission)
            );
        }
    }

    public void setDisplaySettings(com.solvilix.biz.reading.book.article.ArticleConfig displaySettings) {
        this.displaySettings = displaySettings;
    }

    @Override
    public void openReader(String targetUrl, String name, boolean purchased, String sharePage) {
        if (null != navigationHelper) {
            navigationHelper.openPage(getActivity(), targetUrl, name, purchased, true, sharePage);
        }
    }

    /**
     * Does nothing while the widget is showing, so an open widget keeps its original selection.
     * Share is on only for a non-empty selection in an English article, unless the share config
     * turns off its display button.
     */
    public void updateTranslateWidget(SentenceMarkState markState) {
        if (smartTranslateWidget.isShowing()) {
            return;
        }
        boolean enableShare;
        if (!TextUtils.isEmpty(markState.selectedText)) {
            // if need show share button
            ArticleShareConfigModel shareConfig;
            if (articleState != null && (shareConfig = articleState.shareConfig) != null && shareConfig.getSentenceShareInfo() != null
                    && !articleState.shareConfig.getSentenceShareInfo().getDisplayButton()) {
                enableShare = false;
            } else {
                enableShare = articleState != null && articleState.enLanguage;
            }
        } else {
            enableShare = false;
        }
        smartTranslateWidget.setShareEnabled(enableShare);
        if (smartTranslateWidget != null) {
            smartTranslateWidget.bindData(markState);
        }
    }

    @Override
    public void onQueryChanged(final String selectedContent) {
        dismissSearchBar();
        // Each typed query closes the search bar and starts a search with business type 1 in the
        // word search panel.
        NewsWordSearchDialog.SearchParams params = new NewsWordSearchDialog.SearchParams();
        params.word = selectedContent;
        params.businessType = 1;
        floatingPanel.search(params, true);
    }

    @Override
    public void setAudioPackage(String key, List<String> dict) {
        readerStyle.themeKey = key;
        // The cast needs the caller to pass an ArrayList, since any other List type throws
        // ClassCastException here.
        readerStyle.themeFiles = (ArrayList<String>) dict;
        contentLoader.setData(dict, key);
        // onReset returns every component to its default look. onLoaded applies each part of the
        // result only when that part is present.
        contentLoader.load(new ArticleContentLoader.ContentCallback() {
            @Override
            public void onReset() {
                audioUiState = null;
                actionBar.resetTheme();
                //reset audio view
                audioView.applyTheme();
                annotationHelper.resetTheme();
                popupHelper.applyTheme();
                if (null != articleView) {
                    articleView.resetTheme();
                }
                //reset search panel
                if (floatingPanel != null) {
                    floatingPanel.resetState();
                }
            }

            @Override
            public void onError() {
                if (getListener() != null) {
                    getListener().showSkinError();
                }
            }

            @Override
            public void onLoaded(ArticleContentLoader.ContentResult result) {
                audioUiState = result;
                if (result.config != null) {
                    actionBar.applyTheme(result.config);
                    audioView.applyData(result.config, result.themeConfig);
                    annotationHelper.applyTheme(result.config);
                }
                // The article theme is applied only when word data came back and the article view
                // exists.
                if (result.wordData != null && articleView != null) {
                    articleView.setTheme(result.config, result.accentTheme, result.articleTheme);
                }
                if (result.catalog != null) {
                    popupHelper.applyStyle(result.catalog);
                }
                if (null != floatingPanel) {
                    if (result.config != null) {
                        floatingPanel.applyWordData(result.config);
                    }
                    if (result.wordData != null) {
                        floatingPanel.applyWordData(result.wordData);
                    }
                }
            }
        });
        // This runs right after the load starts, not after it finishes, so the new theme key and
        // files reach the search config at once.
        syncSearchConfig();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setNotebookNum(int num) {
        actionBar.postNotebookNum(num);
    }

    public void setPendingKey(String pendingKey) {
        this.pendingKey = pendingKey;
    }

    @Override
    public boolean dismissSearchPanel() {
        // Returns whether the panel was showing. dismissAll passes this result on as its own.
        if (floatingPanel != null && floatingPanel.isShowing()) {
            floatingPanel.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void showSearch(NewsWordSearchDialog.SearchParams params) {
        floatingPanel.showSearch(params);
        // Opening a search closes the note editor so the two panels do not overlap.
        hideNoteView();
    }

    @Override
    public void showWordGroups(List<WordGroup> purchased) {
        if (null != articleView) {
            articleView.updateWordGroups(purchased);
        }
    }

    public void setPlayQueue(List<String> playQueue) {
        this.playQueue = playQueue;
    }

    @Override
    public void scrollToStart() {
        if (null != articleView) {
            articleView.scrollToIndex(0, false);
        }
    }

    void openCatalog() {
        if (!popupHelper.isShowing()) {
            popupHelper.toggle();
        }
    }

    /**
     * Holds the two pages. Position 0 is the article view and position 1 is the handbook web view,
     * and the title array decides how many exist.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private String[] titles;

        @Override
        public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return (null == titles) ? 0 : titles.length;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // A missing title array or an out-of-range index returns an empty title instead of
            // throwing.
            return null == titles || i >= titles.length ? "" : titles[i];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // Returns null, and adds nothing, when the view for that position has not been built.
            if (position == 0 && articleView != null) {
                view = articleView.getRootView();
            } else if (position == 1 && webViewHolder != null) {
                view = webViewHolder.getView();
            }
            if (null != view) {
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }
    }
    /**
     * The tap is logged before the editor opens. The web page is told only when a handbook page
     * exists.
     */
    private void showNoteMenu(String selectContent, boolean isMark, float height) {
        Analytics.getInstance().trackWordTap(true);
        if (null == noteView) {
            return;
        }
        noteView.openNoteEditor(selectContent, isMark, (int) height);
        if (!hasWebViewHolder()) {
            return;
        }
        webViewHolder.onNoteShown();
    }
    private boolean hasWebViewHolder() {
        return webViewHolder != null;
    }
    @Override
    public void showMatchedWords(MatchedWordsRes result) {
        if (articleView != null) {
            articleView.updateMatchedWords(result);
        }
        actionBar.refreshWordsFilterText();
    }

    @Override
    public void showWordQuery(ArticleView.WordQuery wordQuery) {
        if (readerStyle == null) {
            return;
        }
        readerStyle.bookId = wordQuery.bookId;
        readerStyle.wordIds = wordQuery.wordIds;
        syncSearchConfig();
    }

    /**
     * The catalog highlight and the article view's finish step run only when the feature flag is
     * on and the article view exists.
     */
    @Override
    public void refreshAudio() {
        if (hasWebViewHolder()) {
            webViewHolder.refresh();
        }
        if (FeatureFlags.INSTANCE.isEnabled(getActivity()) && articleView != null) {
            popupHelper.highlightItem(articleState.id);
            articleView.finishReading();
        }
    }

    @Override
    public boolean dismissCatalog() {
        if (popupHelper != null && popupHelper.isShowing()) {
            popupHelper.toggle();
            return true;
        }
        return false;
    }
    @Override
    public void showSearchResult(String word) {
        if (articleView != null) {
            articleView.onNoteUpdated(word);
        }
    }
    @Override
    public void dismissDialog() {
        EasyDialog dialog = previewDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Queues the new items after the current one. With currentAudioIndex at -1, they start from
     * position 0.
     */
    @Override
    public void appendAudioItems(List<WordItem> items) {
        audioPlayer.queueAudios(items, currentAudioIndex + 1, playlistListener);
    }

    @Override
    public void onStart() {
        updatePermissionTip(articleState);
    }

    /**
     * A chapter that is not unlocked shows the unlock toast, and an empty id shows the error
     * toast. Otherwise the translate widget closes and audio is fully reset before the presenter
     * opens the preview.
     */
    private void openChapter(String chapterId, boolean needPurchase) {
        if (!needPurchase) {
            showToast(getActivity().getString(StringRes2.biz_reading_article_unlock_chapter));
            return;
        }
        if (TextUtils.isEmpty(chapterId)) {
            showToast(getActivity().getString(StringRes2.biz_reading_article_error_tip));
            return;
        }
        if (smartTranslateWidget != null && smartTranslateWidget.isShowing()) {
            smartTranslateWidget.dismiss();
        }
        resetAudio();
        if (getListener() != null) {
            getListener().openPreview(chapterId);
        }
    }
    private void markWordGroup(String vocabId, String paragraphId, WordGroup group) {
        // Asks the presenter to reload the article's words, marks the word as logged, and adds its
        // group to the article view.
        getListener().loadWords(articleState.id);
        if (null != articleView) {
            articleView.updateWordLogState(vocabId, paragraphId, true);
        }
        addGroupAndRefresh(group);
        if (getListener() != null) {
            getListener().onShareStarted();
        }
    }
    private void unmarkWord(String query) {
        // Reloads the words and clears the logged state of every occurrence of the query.
        getListener().loadWords(articleState.id);
        if (null != articleView) {
            articleView.updateAllWordLogStates(query, false);
        }
    }

    /**
     * Returns true only when it closed an open editor. dismissPanels uses that to stop after
     * closing one layer.
     */
    public boolean hideNoteView() {
        if (noteView == null || noteView.isIdle()) {
            return false;
        }
        noteView.dismiss();
        return true;
    }
    private void removeSentenceMark(String recoverBean, @androidx.annotation.Nullable Set<String> sentence_id) {
        if (null != articleView) {
            articleView.removeMarkedSentence(recoverBean, sentence_id);
        }
    }
    /**
     * The "saved" toast appears only the first time, until the guide key is recorded.
     */
    private void addSentenceMark(MarkedSentence recoverBean) {
        if (null != articleView) {
            articleView.addMarkedSentences(recoverBean.sentenceIds, recoverBean);
        }
        if (GuideRecord.isShown(getActivity(), "book_mark_sentence")) {
            return;
        }
        showToast("已保存到「我的-笔记&划线」");
        GuideRecord.markShown(getActivity(), "book_mark_sentence");
    }

    /**
     * Releases the player and clears the playlist index and interpretation source. Mode 2 stays
     * unavailable until the next showArticle rebuilds the source.
     */
    private void resetAudio() {
        actionBar.applyIconTints();
        audioView.hide();
        audioPlayer.release();
        currentAudioIndex = -1;
        audioSource = null;
    }
    /**
     * Resumes only after a pauseAudio that actually paused, and clears the flag first, so a second
     * call does nothing.
     */
    private void resumeAudio() {
        // resume play
        if (resumeAudioOnShow) {
            resumeAudioOnShow = false;
            audioPlayer.resume();
        }
    }
    /**
     * Confirming closes both the confirm dialog and the preview dialog and stores a user-prefixed
     * flag in the reading preferences. Cancel only closes the confirm dialog.
     */
    private void showCloseConfirm() {
        String title = getActivity().getString(StringRes2.biz_reading_confirm_close_feature);
        int titleTextColor = ColorRes.biz_reading_color_222222;
        String description = getActivity().getString(StringRes2.biz_reading_close_can_not_reverse);
        int descriptionTextColor = ColorRes.biz_reading_color_222222;
        String cancel = getActivity().getString(StringRes2.biz_reading_let_me_think);
        int cancelTextColor = ColorRes.biz_reading_color_007aff;
        String confirm = getActivity().getString(StringRes2.biz_reading_confirm_close);
        int confirmTextColor = ColorRes.biz_reading_color_fe4c4c_db4444;
        ConfirmDialog.Config config = new ConfirmDialog.Config(
                title, titleTextColor,
                description, descriptionTextColor,
                cancel, cancelTextColor,
                confirm, confirmTextColor
        );
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), config, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(@NotNull ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
                previewDialog.dismiss();

                SharedPrefsHelper.putBooleanToSp(getActivity(), CacheDirUtils.getUserPrefix(getActivity()) + "sp_key_not_show_preview_dialog", true, "solvilix_news_user_reading");

                Analytics.getInstance().trackCloseConfirm();
            }

            @Override
            public void onCancel(@NotNull ConfirmDialog confirmDialog) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Needs an English article. A preview payload shows the new-word dialog, and otherwise the
     * permission tip is shown.
     */
    private void showPreviewOrPermission(ArticleView.ArticleConfig config) {
        // 显示预览或分享单词引导
        if (!config.enLanguage) {
            // 只读文章，不显示
            return;
        }

        PreviewNewsWordsInfoBean previewWordsData = config.previewNewsWords;
        if (previewWordsData != null) {
            showPreviewNewWords(previewWordsData);
        } else {
            // 显示文章未购买时的引导
            updatePermissionTip(articleState);
        }
    }
    private void updatePermissionTip(ArticleView.ArticleConfig config) {
        // The tip shows for non-beginners and is anchored to the tab indicator only for English
        // articles.
        actionBar.showPermissionTip(!config.beginner, config.enLanguage ? tabIndicator : null);
    }
    private void reloadData() {
        // Once an article is bound, only the catalog and annotations are loaded again.
        if (articleState != null && onReload != null) {
            // With no article bound, or no reload runnable set, the presenter reloads the whole
            // article.
            onReload.run();
        } else if (null != getListener()) {
            getListener().reloadArticle();
        }
    }

    /** Resets the screen for the article about to load: no audio, no open layer, no purchase window. */
    @Override
    public void initViews() {
        resetAudio();
        dismissAll();
        hideNoteView();
        purchaseWindow.setVisibility(View.GONE);
    }

    /** Tells the presenter each time the screen's window gains the focus (once per view). */
    @Override
    public void bindListeners() {
        if (focusListenerBound) {
            return;
        }
        focusListenerBound = true;
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(hasFocus -> {
            if (hasFocus && getListener() != null) {
                getListener().onWindowFocus();
            }
        });
    }

    /** While not interactive (a record being saved), the screen shows the progress dialog and takes no taps. */
    @Override
    public void setInteractive(boolean interactive) {
        // Disabling the pager also shows the progress dialog. Enabling it does not dismiss the
        // dialog, which needs dismissProgressDialog.
        viewPager.setEnabled(interactive);
        if (!interactive) {
            showProgressDialog();
        }
    }

    @Override
    public void setOnReload(Runnable onReload) {
        this.onReload = onReload;
    }

    @Override
    public void showToast(String message) {
        ((BizActivity) getActivity()).showToast(message);
    }

    @Override
    public void showProgressDialog() {
        ((BizActivity) getActivity()).showProgressDialog();
    }

    @Override
    public void dismissProgressDialog() {
        ((BizActivity) getActivity()).dismissProgressDialog();
    }
    /**
     * Builds the tab strip from pagerAdapter's titles. A tap selects that page and logs its title,
     * and ViewPagerHelper keeps the indicator in step with the pager.
     */
    private void setupTabIndicator(MagicIndicator tabIndicator) {
        final Typeface NormalTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        final int selectedColor = ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_222222);
        final int normalColor = ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_222222_24p);
        final int lineColor = ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_222222);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the pager adapter, so the tabs change only after
                // notifyDataSetChanged.
                return null == pagerAdapter ? 0 : pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(position));
                titleView.setPadding(0, 0, 0, 0);
                titleView.setTextSize(15);
                titleView.setTypeface(NormalTypeface);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                        Analytics.getInstance().trackTabClick(String.valueOf(pagerAdapter.getPageTitle(position)), true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setColors(lineColor);
                // Indicator sizes are given in dp and converted to pixels for the current screen.
                indicator.setLineWidth(UIUtil.dip2px(getActivity(), 14));
                indicator.setLineHeight(UIUtil.dip2px(getActivity(), 3));
                indicator.setRoundRadius(UIUtil.dip2px(getActivity(), 1.5));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    @SensorsDataInstrumented
    private void onPurchaseClick(View view) {
        if (articleState == null) {
            // The click is still reported to the tracking helper when no article is bound, even
            // though nothing opens.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        openBook(articleState.bookId);
        Analytics.getInstance().trackPurchase(articleState.bookId, articleState.bookName, articleState.id, articleState.enLanguage);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showSentenceAudio(Object content, int startTimeSec) {
        if (null != articleView) {
            // Scrolls the article to the given sentence, with the action bar offset as the final
            // argument.
            articleView.scrollToNote(content, startTimeSec);
        }
    }

    private void playAudioItem(Object url, Object position, int startTimeSec) {
        // Closes the menu before scrolling so it does not cover the sentence being played.
        actionBar.hideMenu();
        if (null != articleView) {
            articleView.scrollToTarget(url, position, startTimeSec);
        }
    }

    /**
     * Both permission dialog actions end by opening the book's page.
     */
    private Unit onPermissionFree(UserBookPermission permission) {
        openBook(permission.getBookId());
        return null;
    }

    private Unit onPermissionPurchase(UserBookPermission permission) {
        openBook(permission.getBookId());
        return null;
    }

    private Unit openMembershipPage() {
        Intent intent = new WebPageBuilder(getActivity())
                .url("https://web.reading.example/reading/sale/membership?version=members-only&utm_source=reader_app&utm_medium=APP&utm_term=%E6%9F%A5%E7%9C%8B%E4%BB%98%E8%B4%B9%E7%AB%A0%E8%8A%82%E7%9A%84%E4%BC%9A%E5%91%98%E5%BC%B9%E7%AA%97&utm_content=%E7%95%85%E8%AF%BB%E5%8D%A1&utm_campaign=%E7%95%85%E8%AF%BB%E5%8D%A1")
                .webViewListener(DefaultWebViewListener.class)
                .build();
        getActivity().startActivity(intent);
        return null;
    }

    /**
     * Switches the action bar to its handbook-page layout. If audio is active, calling the start
     * method for the current mode takes its toggle branch, which pauses the player and hides the
     * panel.
     */
    private void reloadAudioControls() {
        actionBar.setShareVisible(false);
        actionBar.setNoShareVisible(true);
        actionBar.setBilingualEnabled(false);
        actionBar.collapseMenu();
        if (hasWebViewHolder()) {
            webViewHolder.onShown();
        }
        if (audioView.isPanelShowing() || audioPlayer.isPlaying() || audioPlayer.isReady()
        ) {
            if (audioPlayer.getMode() == 2) {
                startTtsPlayback();
            } else if (audioPlayer.getMode() == 1) {
                startAudioPlayback();
            }
        }
    }
    private void refreshOrLogin() {
        // When login is required, a login dialog appears. Otherwise night mode is toggled and the
        // activity is recreated to apply it.
        if (LoginGate.isRequired()) {
            LoginRequiredDialog.show(getActivity());
        } else {
            SettingsUtils.toggleNightMode();
            getActivity().recreate();
        }
    }
}
