package com.solvilix.biz.reading.book.article.view;

import analytics.Analytics;
import confirm.ConfirmDialog;
import content.ArticleContentLoader;
import dict.ArticleModel;
import digest.HashUtils;
import app.storage.DensityUtils;
import feature.FeatureFlags;
import floatwindow.BasePresenter;
import gate.LoginGate;
import log.Logger;
import media.MediaListener;
import media.MediaListenerAdapter;
import media.MediaSource;
import app.navigation.ActivityLauncher;
import paragraph.ParagraphList;
import playlist.PlaylistListener;
import playlist.WordItem;
import res.ColorRes;
import res.DimenRes;
import res.IdRes2;
import res.StringRes2;
import app.reading.sentence.SentenceMarkState;
import app.reading.sentence.SentenceMarkView;
import service.ServiceLocator;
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
import com.solvilix.lib.texas.renderer.RenderFilter;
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

    private final float statusBarHeight;
    private final BookAudioView audioView;
    private final com.solvilix.biz.reading.note.NotePresenter noteView;
    private final MagicIndicator tabIndicator;
    private final View purchaseWindow;
    private final SearchBarHolder annotationHelper;
    private final CatalogPanelView popupHelper;
    private final StatusViewHelper timerHelper;
    private final ArticleView.WordQuery readerStyle;
    private final ArticleContentLoader contentLoader;
    private final int actionBarSize;
    private final NewsWordSearchDialog floatingPanel;

    private final TabPagerAdapter pagerAdapter;
    private final SolvilixViewPager viewPager;

    private final BookMediaPlayerHelper audioPlayer;
    private final ArticleMenuController actionBar;
    private WebViewHolder webViewHolder = null;

    private String pendingKey;
    private List<String> playQueue;
    private boolean resumeAudioOnShow;
    private ArticleView.ArticleConfig articleState;
    private com.solvilix.biz.reading.book.article.ArticleConfig displaySettings;

    private PreviewNewWordsDialog previewDialog;
    /**
     * -1 means no item is highlighted by onPlay.
     */
    private int playingIndex = -1;
    // current audio info
    private int currentAudioIndex;
    private long audioPositionMs;
    private long audioDurationMs;
    private MediaSource audioSource;
    private boolean autoPlay;
    private ArticleContentLoader.ContentResult audioUiState;
    private SmartTranslateWidget smartTranslateWidget;
    private final ActivityLauncher navigationHelper;
    private ArticlePeruseController articleView;
    private BookSentenceShareDialog sentenceShareDialog;
    private final WebViewHolder.WebViewActionListener webViewListener = new WebViewHolder.WebViewActionListener() {
        @Override
        public void onWordSelected(@NotNull String selection, @Nullable String definitions, @Nullable String entry_id, @Nullable String sentence_id, @Nullable String sentence_text, @Nullable String definition_text, @Nullable String webview_pos) {
            if (getPresenter() != null) {
                NewsWordSearchDialog.SearchParams params = getPresenter().createSearchParams(selection, definitions, entry_id, sentence_id, sentence_text, definition_text, webview_pos);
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
            // The touch y is moved from screen to content coordinates by removing the status bar
            // height. For example, 900 - 72 = 828.
            float offset = webViewHolder.getTouchPoint().y - statusBarHeight;
            showNoteMenu(word, articleState.markedWords.contains(word), (int) offset);
        }

        @Override
        public void onPageJump(int position) {
            if (getPresenter() != null) {
                getPresenter().jumpToPage(position, true);
            }
        }

        @Override
        public void onSelectionCleared() {
            if (getPresenter() != null) {
                getPresenter().onSelectionCleared();
            }
        }

        @Override
        public void onTouched() {
            floatingPanel.dismiss();
            noteView.hide();
        }
    };

    private final ArticlePeruseController.PeruseListener articleListener = new ArticlePeruseController.PeruseListener() {
        @Override
        public void onDismissRequested() {
            if (getPresenter() != null) {
                getPresenter().dismissRequested();
            }
        }

        @Override
        public String[] getMenuItems() {
            return getPresenter() != null ? getPresenter().getMenuItems() : null;
        }

        @Override
        public void onPlayStarted() {
            if (getPresenter() != null) {
                getPresenter().onPlayStarted();
            }
        }

        @Override
        public void onSelectionCleared() {
            if (getPresenter() != null) {
                getPresenter().onSelectionCleared();
            }
        }

        @Override
        public void onNextChapter() {
            openChapter(articleState.unlockedChapterId, articleState.unlockedChapterId != null);
        }

        @Override
        public void onTextMarked(String sentenceId, String sentenceText, CharSequence charSequence, int length, int start, CharSequence charSequence1, List<int[]> list) {
            if (getPresenter() != null) {
                getPresenter().onTextMarked(sentenceId, sentenceText, charSequence, length, start, charSequence1, list);
            }
        }

        @Override
        public void onContentTapped() {
            actionBar.toggleToolbar();
        }

        @Override
        public void onLoading(boolean b) {
            showLoading();
        }

        @Override
        public void onLoaded() {
            if (getPresenter() != null) {
                getPresenter().onLoadingStarted();
            }
            // The loading view is hidden 100 ms after load, not at once.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 100);
            // With auto-play, the view scrolls to the first queued key. The offset is the full
            // action bar height while the toolbar shows, and half of it otherwise.
            if (autoPlay && playQueue != null && !playQueue.isEmpty()) {
                showSentenceAudio(playQueue.get(0), actionBar.isToolbarShowing() ? actionBarSize : actionBarSize / 2);
            }
        }

        @Override

        public void onLoadFailed(String s) {
            showError();
            if (!TextUtils.isEmpty(s)) {
                showToast(s);
            }
        }

        @Override
        public void onWordGroupAdded(String sentenceId, String content, WordGroup wordGroup) {
            markWordGroup(sentenceId, content, wordGroup);
        }

        @Override
        public void onMarksRemoved(List<String> list) {
            if (getPresenter() != null) {
                getPresenter().removeMarks(list);
            }
        }

        @Override
        public void onBackRequested() {
            dismissPanels();
        }

        @Override
        public void onNoteClicked(String noteId) {
            if (null == articleView) {
                return;
            }
            Analytics.getInstance().trackSentenceNote(
                    false,
                    articleState.articleId,
                    articleState.bookName,
                    articleState.sourceId,
                    articleView.getSelectedSentenceId(),
                    articleState.bookId,
                    articleState.shelfId
            );
            articleView.showNote(noteId, true);
        }

        @Override
        public void onLinkClicked(String url) {
            openWebPage(getActivity(), url);
        }

        @Override
        public void onSelectionDismissed() {
            if (null != articleView) {
                articleView.clearSelection();
            }
            resumeAudio();
        }

        @Override
        public void onSelectionChanged(SentenceMarkState markState) {
            updateTranslateWidget(markState);

        }

        @Override
        public void onNoteMarkClicked(SpanRangeKey selection, float height) {
            if (articleState == null) {
                return;
            }
            dismissAll();
            String query = selection.getText();
            showNoteMenu(query, articleState.markedWords.contains(query), height);

        }
    };

    // single instance of media listener
    @SuppressLint("FieldCodeStyle")
    private MediaListener mediaListener = new MediaListenerAdapter() {
        @Override
        public void onCompleted(MediaSource mediaSource) {
            audioView.setPlaying(false);
            if (getPresenter() != null) {
                getPresenter().onAudioStopped();
            }
            if (null != articleState && null != articleState.chapterRecord && null != articleState.chapterRecord.chapter) {
                Analytics.getInstance().trackListen(
                        articleState.shelfId,
                        articleState.chapterRecord.chapter.titleCn,
                        "音频讲解",
                        articleState.articleId,
                        articleState.bookId,
                        articleState.chapterRecord.chapter.id
                );
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            // These are the only writers of the mode 2 position and duration used by the 5-second
            // skip.
            audioPositionMs = position;
            audioDurationMs = duration;
            // Values are cast to int, which holds up to 2,147,483,647 ms (about 24.8 days).
            audioView.setDuration((int) duration);
            audioView.setProgress((int) position);
        }

        @Override
        public void onStarted(MediaSource mediaSource) {
            audioView.setPlaying(true);
        }

        @Override
        public void onPaused(MediaSource mediaSource) {
            audioView.setPlaying(false);
        }
    };

    // single instance of audio listener
    private PlaylistListener playlistListener = new PlaylistListener() {
        // The listener is a single instance, so this throttle covers the whole life of the view.
        @SuppressLint("FieldCodeStyle")
        long lastErrorTime = 0;

        @Override
        public void onProgress(long position, long duration) {
            audioView.setDuration((int) duration);
            audioView.setProgress((int) position);
        }

        @Override
        public void onError(Throwable ex) {
            // A 403 or 404 returns before the toast and resetAudioControls, so the sentence
            // highlight stays in place. Any other error, or a non-HTTP one, shows its message and
            // clears the highlight.
            if (ex instanceof HttpException) {
                HttpException ee = (HttpException) ex;
                if (ee.getCode() == 404 || ee.getCode() == 403) {
                    // Throttle the error reporting to 1 per 10 minutes
                    long currentTime = System.currentTimeMillis();
                    // 1000 * 60 * 10 = 600,000 ms, so a 403 or 404 is reported at most once per
                    // ten minutes. lastErrorTime starts at 0, so the first such error always
                    // passes. The stamp is only updated when a presenter is attached, so an error
                    // with no presenter does not use up the window.
                    if ((currentTime - lastErrorTime) < 1000 * 60 * 10) {
                        return;
                    }
                    if (getPresenter() != null) {
                        lastErrorTime = currentTime;
                        getPresenter().onAudioUnavailable();
                    }
                    return;
                }
            }
            if (ex != null) {
                showToast(ex.getMessage());
            }
            resetAudioControls();
        }

        @Override
        public void onStopped(WordItem item) {
            playingIndex = -1;
            audioView.setPlaying(false);
        }

        @Override
        public void onPlay(WordItem item) {
            // The same index can be reported repeatedly. Only a change of item re-highlights.
            // onStopped resets playingIndex to -1, so the same item can play again later.
            if (item.getIndex() == playingIndex) {
                return;
            }
            playingIndex = item.getIndex();
            currentAudioIndex = item.getIndex();
            Logger.debug("onPlay", "onPlay: " + item.getIndex());
            playAudioItem(item.getAudioUrl(), item.getTitle(), actionBarSize / 2);
            audioView.setPlaying(true);
        }

        @Override
        public void onCompleted() {
            // -1 marks the list as finished. Previous then jumps to the last item, Next to the
            // first, and play-pause restarts at 0.
            currentAudioIndex = -1;
            audioView.setPlaying(false);
            // 100 of 100 shows a full progress bar after the last item.
            audioView.setDuration(100);
            audioView.setProgress(100);
            resetAudioControls();
            if (null != articleState && null != articleState.chapterRecord && null != articleState.chapterRecord.chapter) {
                Analytics.getInstance().trackListen(
                        articleState.shelfId,
                        articleState.chapterRecord.chapter.titleCn,
                        "原声音频",
                        articleState.articleId,
                        articleState.bookId,
                        articleState.chapterRecord.chapter.id
                );
            }
            if (getPresenter() != null) {
                getPresenter().onAudioStopped();
            }
        }
    };
    private final SentenceMarkView sentenceShareListener = new SentenceMarkView() {

        @Override
        public void onBuyClicked() {
            if (navigationHelper != null && articleState != null) {
                navigationHelper.openWithFlags(getActivity(), articleState.bookId, true, 2);
            }
        }

        @Override
        public void onShareClicked(String vocabularyItem, String selectedTextColor) {
            // Sharing needs a bound article and a logged-in user.
            if (articleState == null || !CacheDirUtils.isLoggedIn(getActivity())) {
                return;
            }
            // A dialog that is already showing is left as is. The dialog is built once and later
            // only gets new data.
            if (sentenceShareDialog != null && sentenceShareDialog.isShowing()) {
                return;
            }
            String userAvatar = CacheDirUtils.getCurrentUser(getActivity()).avatar;
            String nickName = CacheDirUtils.getCurrentUser(getActivity()).nickname;
            Book book = articleState.bookDetail.bookRecord.book;
            // The first cover URL is used, so the list must not be empty. A book with no authors
            // gets an empty author name.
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
            if (sentenceShareDialog == null) {
                sentenceShareDialog = new BookSentenceShareDialog(getActivity(), data, new BookSentenceShareDialog.ShareCallback() {
                    @Override
                    public void onSaveImage(@NonNull String sourceName, @androidx.annotation.Nullable String hostId, @NonNull BookSentenceShareDialog shareDialog) {
                        if (articleState != null && articleState.chapterRecord != null && articleState.chapterRecord.chapter != null) {
                            Analytics.getInstance().trackShareImage(
                                    sourceName,
                                    "保存图片",
                                    articleState.bookId,
                                    articleState.articleId,
                                    articleState.chapterRecord.chapter.id,
                                    articleState.editable
                            );
                        }
                    }

                    @Override
                    public void onShare(int platformId, @NonNull String sourceName, String source, @NonNull BookSentenceShareDialog shareDialog, @NonNull ArrayList<File> files) {
                        getPresenter().shareImage(sourceName, files, platformId);
                        if (articleState != null && articleState.chapterRecord != null && articleState.chapterRecord.chapter != null) {
                            Analytics.getInstance().trackShareImage(
                                    sourceName,
                                    ShareChannelHelper.INSTANCE.channelName(platformId),
                                    articleState.bookId,
                                    articleState.articleId,
                                    articleState.chapterRecord.chapter.id,
                                    articleState.editable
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
                        articleState.articleId,
                        articleState.chapterRecord.chapter.id,
                        articleState.editable)
                ;
            }

        }

        @Override
        public void onTranslated(SentenceTranslation translation, String text) {
            // Only sentence ranges whose id belongs to this translation are rendered. Every
            // paragraph is accepted.
            RenderFilter filter = new RenderFilter() {
                @Override
                public boolean accept(@androidx.annotation.Nullable Object selectionRange) {
                    // filter sentence
                    if (!(selectionRange instanceof SelectionRange)) {
                        return false;
                    }
                    SelectionRange range = (SelectionRange) selectionRange;
                    return translation.sentenceIds.contains(range.sentenceId);
                }

                @Override
                public boolean acceptParagraph(@androidx.annotation.Nullable Object spanKey) {
                    return true;
                }
            };
            if (articleView != null) {
                articleView.applySentenceFilter(filter);
            }
        }

        @Override
        public void onSentenceMarked(MarkedSentence marked) {
            if (getPresenter() != null) {
                getPresenter().addMarkedSentence(marked);
            }
            addSentenceMark(marked);
        }

        @Override
        public ParagraphList getParagraphs() {
            return articleView != null ? articleView.getParagraphs() : null;
        }

        @Override
        public void onShown() {
            pauseAudio();
        }

        @Override
        public void onStickerAdded(String text, @androidx.annotation.Nullable Set<String> sentenceId, Sticker sticker) {
            if (getPresenter() != null) {
                getPresenter().onStickerAdded(text, sticker);
            }
            addSticker(text, sentenceId, sticker);
        }

        @Override
        public void onMarkRemoved(String selectionText, @androidx.annotation.Nullable Set<String> selection) {
            if (getPresenter() != null) {
                getPresenter().removeMarks(Collections.singletonList(selectionText));
            }
            removeSentenceMark(selectionText, selection);
        }

    };
    /**
     * Set in bindArticle and read on every page change to enable or disable word items.
     */
    boolean locked;

    public DictArticleViewImpl(BizActivity bizActivity) {
        super(bizActivity);
        // Used to convert web view touch points into content offsets.
        statusBarHeight = DensityUtils.getStatusBarHeight(bizActivity);
        // init some fields
        readerStyle = new ArticleView.WordQuery();
        // init annotation helper
        annotationHelper = new SearchBarHolder(bizActivity);
        annotationHelper.bindView(this);
        // init article content loader
        contentLoader = new ArticleContentLoader(bizActivity);

        // compute action bar size from theme
        TypedValue tv = new TypedValue();
        bizActivity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
        // Theme attribute converted to pixels. It is used for menu and padding offsets.
        actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getActivity().getResources().getDisplayMetrics());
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
        // Swiping is off, so pages change only through tab clicks.
        viewPager.setScrollable(false);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = bizActivity.findViewById(IdRes2.magic_indicator);
        // Hidden until bindArticle has two titles to show.
        tabIndicator.setVisibility(View.GONE);
        setupTabIndicator(tabIndicator);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // do nothing

            }

            @Override
            public void onPageSelected(int position) {
                noteView.onPageSelected(position);
                hideNoteView();
                dismissSearchPanel();
                if (articleView != null) {
                    articleView.onPageSelected(position);
                }
                actionBar.setReaderItemsVisible(true);
                actionBar.setHandBookItemsVisible(false);
                actionBar.setWordItemsEnabled(!locked);
                // Page 1 is the hand book page. reloadAudioControls runs after the reader items
                // are made visible above, so it overrides them for this page.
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
        navigationHelper = ServiceLocator.getInstance().get(ActivityLauncher.class);
        actionBar = new ArticleMenuController(bizActivity, this);
        actionBar.setMenuListener(new ArticleMenuController.MenuListener() {
            // These return null Unit to satisfy the Kotlin lambda type.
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
            public void onMenuClicked() {
                if (getPresenter() != null) {
                    getPresenter().onSearchClicked();
                }
            }

            @Override
            public void onOriginalAudioClicked(View targetView) {
                if (articleState == null) {
                    return;
                }
                if (getPresenter() != null) {
                    if (getPresenter().getWordItems().isEmpty()) {
                        getPresenter().loadAudios(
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
                                    public void onForbidden() {
                                        PurchaseDialogs.showMembershipDialogOptional(
                                                articleState.membershipFree,
                                                getActivity(),
                                                () -> openHelpPage(),
                                                () -> openBookPage()
                                        );
                                    }

                                    @Override
                                    public void onLoaded(List<WordItem> list) {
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
            public void onNightModeClicked() {
                if (articleState == null) {
                    return;
                }
                refreshOrLogin();
            }

            @Override
            public void onBilingualClicked() {
                showFontSettings();
                if (articleState != null && articleState.chapterRecord != null && articleState.chapterRecord.chapter != null) {
                    Analytics.getInstance().trackInterpretation(
                            articleState.sentenceMode,
                            articleState.hasPrivilege && articleState.isPaid,
                            articleState.bookId,
                            articleState.articleId,
                            articleState.chapterRecord.chapter.id,
                            articleState.needsPermission
                    );
                }
            }

            @Override
            public void onSettingsClicked(View anchorView) {
                if (getPresenter() != null) {
                    getPresenter().onSettingsClicked();
                }
            }

            @Override
            public void onInterpretationClicked(View anchorView) {
                if (articleState == null) {
                    return;
                }
                if (articleState.hasInterpretation) {
                    startTtsPlayback();
                } else {
                    PurchaseDialogs.showMembershipDialogOptional(
                            articleState.membershipFree,
                            getActivity(),
                            () -> openHelpPage(),
                            () -> openBookPage()
                    );
                }
            }

            @Override
            public void onCatalogClicked(View anchorView) {
                Analytics.getInstance().trackPageSelect(String.valueOf(pagerAdapter.getPageTitle(viewPager.getCurrentItem())), true);
                if (getPresenter() != null) {
                    getPresenter().onCatalogClicked();
                }
            }

            // The activity finishes with the result even without a bound article. Only the
            // analytics call needs articleState.
            @Override
            public void onNotebookClicked() {
                if (null != navigationHelper) {
                    navigationHelper.finishWithResult(bizActivity, 556);
                }
                if (articleState == null) {
                    return;
                }
                Analytics.getInstance().trackNotebook(articleState.bookId, articleState.shelfId, articleState.articleId, articleState.sourceId);
            }

            @Override
            public void onFindClicked(View v) {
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
                if (getPresenter() == null) {
                    return;
                }
                int mode = audioPlayer.getMode();
                if (mode == 1) {
                    List<WordItem> items = getPresenter().getWordItems();
                    // For example, currentAudioIndex 3 gives 2. After completion (-1) with 5 items
                    // this gives 4, the last item. An index of 0, or an empty list, ends below 0
                    // and returns.
                    int playIndex = currentAudioIndex - 1;
                    if (currentAudioIndex == -1) {
                        playIndex = items.size() - 1;
                    }

                    if (playIndex < 0) {
                        return;
                    }
                    audioPlayer.queueAudios(items, playIndex, playlistListener);
                } else if (mode == 2) {
                    // Mode 2 rewinds 5,000 ms from the last reported position, clamped at 0. For
                    // example, 3,200 becomes -1,800 and then 0.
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
                audioPlayer.pause();
                resetAudioControls();
                actionBar.showAudioStopped(audioPlayer.getMode() == 1);
            }

            @Override
            public void onNext() {
                if (getPresenter() == null) {
                    return;
                }
                int mode = audioPlayer.getMode();
                if (mode == 1) {
                    // A currentAudioIndex of -1 gives 0, so Next after completion starts the list
                    // again. Past the last item nothing happens.
                    int nextIndex = currentAudioIndex + 1;
                    List<WordItem> items = getPresenter().getWordItems();
                    if (nextIndex >= items.size()) {
                        return;
                    }
                    audioPlayer.queueAudios(items, nextIndex, playlistListener);
                } else if (mode == 2) {
                    // Mode 2 skips 5,000 ms ahead, clamped to the last reported duration. For
                    // example, 58,000 + 5,000 = 63,000 becomes 60,000 for a 60 s track.
                    long playPositionMs = audioPositionMs + 5 * 1000;
                    if (null == audioSource) {
                        return;
                    }
                    playPositionMs = playPositionMs > audioDurationMs ? audioDurationMs : playPositionMs;
                    audioPlayer.playMedia(audioSource, playPositionMs, mediaListener);
                }
            }

            @Override
            public void onPlayPause() {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                    return;
                }

                int mode = audioPlayer.getMode();
                // Paused or loading resumes. Stopped restarts mode 1 at currentAudioIndex, or mode
                // 2 at 0. Any other state queues from the start.
                if (audioPlayer.isPaused() || audioPlayer.isLoading()) {
                    audioPlayer.resume();
                } else if (audioPlayer.isStopped()) {
                    if (mode == 1) {
                        if (getPresenter() == null) {
                            return;
                        }
                        List<WordItem> list = getPresenter().getWordItems();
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
                        if (getPresenter() == null) {
                            return;
                        }
                        List<WordItem> list = getPresenter().getWordItems();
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
        purchaseWindow.setOnClickListener(this::onPurchaseClick);
        popupHelper = new CatalogPanelView(bizActivity);
        popupHelper.setItemListener(new CatalogPanelView.CatalogItemListener() {
            @Override
            public void onChapterSelected(String chapterId, boolean unlocked) {
                openChapter(chapterId, unlocked);
            }
        });
        // bind status view helper
        timerHelper = StatusViewHelper.create(bizActivity);
        timerHelper.setRetryListener(this::reloadData);
        SectionFlags config = new SectionFlags();
        config.hasAi = true;
        config.hasOld = true;
        floatingPanel = new NewsWordSearchDialog(getActivity(), config);
        floatingPanel.setIndicateColor(ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_ffffff_1f1f1f));
        floatingPanel.setWindowListener(new BasePresenter.WindowStateListener() {
            @Override
            public void onAttributeChanged(BasePresenter<?> presenter, WindowAttribute attr) {
                // Before a theme has loaded (or after onReset) there is nothing to apply.
                // Expanding also applies the expanded data sets on top of the panel data.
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
                unmarkWord(query);
                if (hasWebViewHolder()) {
                    webViewHolder.removeWordMark(query);
                }
            }

            @Override
            public void onWordAdded(String foundWordLabel, String sentenceId, @NotNull WordGroupInfo wordGroupInfo, VocabWrapper vocabWrapper) {
                markWordGroup(foundWordLabel, sentenceId, wordGroupInfo.toWordGroup());
                if (hasWebViewHolder()) {
                    // only the first annotation entry is passed on
                    for (Map.Entry<?, ?> entry : wordGroupInfo.indexAnnotation.entrySet()) {
                        webViewHolder.addWordMark(foundWordLabel, vocabWrapper.getContent(), vocabWrapper.getFirstHasCnDefinitionPos(), vocabWrapper.getFirstDefinition(), wordGroupInfo.sentenceId, (List) entry.getValue());
                        break;
                    }
                }
            }
        });

        noteView = new com.solvilix.biz.reading.note.NotePresenter(((BizActivity) getActivity()), true);
        noteView.setListener(new com.solvilix.biz.reading.note.NotePresenter.NotePresenterListener() {
            @Override
            public void onClosed() {
                // Audio resumes only when the note view has really hidden.
                if (noteView.isHidden()) {
                    clearSelection();
                    resumeAudio();
                }
            }

            @Override
            public void onSubmitted(String sentenceId) {
                Analytics.getInstance().trackNoteSubmit(true, articleState.sourceId, sentenceId);
            }

            @Override
            public void onNoteDeleted(String article) {
                if (hasWebViewHolder()) {
                    webViewHolder.refreshNotes();
                }
            }

            @Override
            public void onCancelled() {
                clearSelection();
                resumeAudio();
            }

            @Override
            public void onNoteSaved(String lastWord) {
                if (hasWebViewHolder()) {
                    webViewHolder.refreshNotes();
                }
            }

            @Override
            public void onShown() {
                pauseAudio();
            }
        });
    }
    /**
     * Nothing is shown when there are no preview words. Every word starts selected.
     */
    private void showPreviewNewWords(PreviewNewsWordsInfoBean info) {
        if (info == null || info.getObjects() == null || info.getObjects().isEmpty()) {
            return;
        }

        List<PreviewNewWordsDialog.WordItem> data = new ArrayList<>();
        for (PreviewNewsWordsItem cur : info.getObjects()) {
            data.add(new PreviewNewWordsDialog.WordItem(cur.getWord(), cur.getVocabId(), true));
        }
        // The guide shows until onGuideShown records this key.
        boolean needShowGuide = !GuideRecord.isShown(getActivity(), "biz_preview_new_words_guide_");

        PreviewNewWordsDialog.PreviewData previewData = new PreviewNewWordsDialog.PreviewData(info.getTotal(), info.getTag(), data, needShowGuide, info.getShowClosePreviewServiceBtn());
        previewDialog = new PreviewNewWordsDialog(getActivity(), previewData, new PreviewNewWordsDialog.ListenerAdapter() {
            @Override
            public void onCloseServiceClicked(@NonNull PreviewNewWordsDialog dialog) {
                super.onCloseServiceClicked(dialog);
                showCloseConfirm();
                Analytics.getInstance().trackPreviewDismiss();
            }

            @Override
            public void onSkipClicked(@NotNull PreviewNewWordsDialog dialog, @NotNull PreviewNewWordsDialog.PreviewData previewData) {
                if (getPresenter() != null) {
                    getPresenter().markWords(articleState.articleId, null, true);
                }
                dialog.dismiss();
                updatePermissionTip(articleState);
                Analytics.getInstance().trackPreviewCommit();
            }

            @Override
            public void onConfirmClicked(@NotNull PreviewNewWordsDialog dialog, @NotNull PreviewNewWordsDialog.PreviewData previewData) {
                // Confirm sends the selected vocab ids, which may be an empty list. Skip instead
                // sends null with the flag set.
                List<String> known = new ArrayList<>();
                for (PreviewNewWordsDialog.WordItem item : previewData.getWords()) {
                    if (item.isSelected()) {
                        known.add(item.getVocabId());
                    }
                }
                if (getPresenter() != null) {
                    getPresenter().markWords(articleState.articleId, known, false);
                }
                Analytics.getInstance().trackPreviewSubmit();
            }

            @Override
            public void onGuideShown() {
                GuideRecord.markShown(getActivity(), "biz_preview_new_words_guide_");
            }
        });
        Analytics.getInstance().trackPreview(false, articleState.shelfId, "", info.getTag(), info.getTotal());
        previewDialog.show();
    }
    @Override
    public String getPageTag() {
        return articleView != null ? articleView.getPageTag() : null;
    }

    private void showMenuAnchor(View anchorView) {
        ArticleSearchController searchController = annotationHelper;
        if (searchController != null) {
            searchController.show(anchorView);
        }
    }

    private void showFontSettings() {
        if (null != articleView) {
            articleView.showFontSettings();

        }
    }

    private void openBook(String bookId) {
        if (null == navigationHelper) {
            return;
        }
        navigationHelper.openWithFlags(getActivity(), bookId, false, -1);
    }

    private void openWebPage(Activity context, String path) {
        Intent intent = new WebPageBuilder(context)
                .withListener(DefaultWebViewListener.class)
                .withUrl(path)
                .build();
        context.startActivity(intent);
    }

    void showFontSettingsPanel() {
        if (articleState == null) {
            return;
        }
        FontSettingsPanel.SettingsListener listener = new FontSettingsPanel.SettingsListener() {
            @Override
            public void onLineBreakChanged(boolean flag) {
                if (articleState == null) {
                    return;
                }
                ReaderPrefsUtil.saveLineBreak(getActivity(), flag, false, articleState.editable);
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
                ReaderPrefsUtil.saveFontSize(getActivity(), size, false, articleState.editable);
                setFontSizeOf(size);
            }
        };
        FontSettingsPanel.show(getActivity(), listener, false, articleState.editable);
    }

    private void setLineBreakOf(boolean enable) {
        if (null != articleView) {
            articleView.setLineBreak(enable);
        }
    }

    private void startAudioPlayback() {
        /*******************播放器重置播放模式*******************/
        if (audioView.isShowing() || audioPlayer.isPlaying()
                || audioPlayer.isLoading()) {
            audioPlayer.pause();
            int mode = audioPlayer.getMode();
            if (mode == 1) {
                actionBar.showAudioStopped(true);
                audioView.hide();
                resetAudioControls();
                return;
            } else if (mode == 2) {
                actionBar.showAudioStopped(false);
            }
        }

        if (getPresenter() == null) {
            return;
        }

        /*******************播放器初始化*******************/
        audioPlayer.setMode(1);
        audioView.setMode(1);
        if (audioPlayer.isPaused() || audioPlayer.isLoading()) {
            audioPlayer.resume();
        } else {
            // A stopped player restarts from currentAudioIndex, with -1 clamped to 0. Any other
            // state queues the list from the first item.
            if (audioPlayer.isStopped()) {
                List<WordItem> items = getPresenter().getWordItems();
                if (currentAudioIndex < 0) {
                    currentAudioIndex = 0;
                }
                audioPlayer.playAudios(items, currentAudioIndex, playlistListener);
            } else {
                List<WordItem> items = getPresenter().getWordItems();
                audioPlayer.queueAudios(items, 0, playlistListener);
            }
        }

        //update view
        actionBar.showAudioPlaying(true);
        audioView.show();

        // This expects articleState to be bound already. The chapter and record checks only guard
        // the analytics call.
        ChapterRecord record = articleState.chapterRecord;
        if (null != record && null != record.chapter) {
            Analytics.getInstance().trackPlayback(articleState.shelfId,
                    record.chapter.titleCn,
                    "原声音频",
                    articleState.bookId,
                    articleState.articleId,
                    record.chapter.id,
                    audioPlayer.getSpeed());
        }
    }
    private void addSticker(String selectContent, Set<String> sentence_id, Sticker sticker) {
        if (null != articleView) {
            articleView.addSticker(selectContent, sentence_id, sticker);

        }
    }

    private void startTtsPlayback() {
        /*******************播放器重置播放模式*******************/
        if (audioView.isShowing() || audioPlayer.isPlaying() ||
                audioPlayer.isLoading()) {
            audioPlayer.pause();

            int mode = audioPlayer.getMode();
            if (mode == 2) {
                actionBar.showAudioStopped(false);
                audioView.hide();
                return;
            } else if (mode == 1) {
                actionBar.showAudioStopped(true);
                resetAudioControls();
            }
        }

        // audioSource is only set in bindArticle when the chapter has an interpretation, and
        // resetAudio clears it. Returning here leaves the player mode as it was.
        if (audioSource == null) {
            showToast("音频资源缺失，请联系管理员~");
            return;
        }

        /*******************播放器初始化*******************/
        audioPlayer.setMode(2);
        audioView.setMode(2);
        if (audioPlayer.isPaused() || audioPlayer.isLoading()) {
            audioPlayer.resume();
        } else {
            audioPlayer.playMedia(audioSource, 0, mediaListener);
        }

        //update view
        actionBar.showAudioPlaying(false);
        audioView.show();

        ChapterRecord record = articleState.chapterRecord;
        if (null != record && null != record.chapter) {
            Analytics.getInstance().trackPlayback(articleState.shelfId,
                    record.chapter.titleCn,
                    "音频讲解",
                    articleState.bookId,
                    articleState.articleId,
                    record.chapter.id,
                    audioPlayer.getSpeed());
        }
    }

    private void setFontSizeOf(int sizeSp) {
        if (null != articleView) {
            articleView.setFontSize(sizeSp, articleState.editable);
        }
    }

    private void setTypefaceOf(String theme) {
        if (null != articleView) {
            articleView.setTypeface(theme);
        }
    }

    private void clearSelection() {
        if (null != articleView) {
            articleView.clearSelection();
        }
    }

    private void clearMarks() {
        if (null != articleView) {
            articleView.clearMarks();
        }
    }

    private void resetAudioControls() {
        if (null != articleView) {
            articleView.clearAudioHighlight();
        }
    }

    /**
     * Only one layer closes per call, in this order: note view, then search panel, then the menu
     * toggle.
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
     * Every panel is closed, but the result reflects only whether the search panel was showing.
     */
    public boolean dismissAll() {
        dismissCatalog();
        dismissMenu();
        dismissTranslateWidget();
        dismissSearchBar();
        return dismissSearchPanel();
    }

    private void initTranslateWidget(boolean enable, ViewGroup root) {
        smartTranslateWidget = new SmartTranslateWidget(getActivity(), true);
        smartTranslateWidget.setCallback(sentenceShareListener);
        smartTranslateWidget.setTranslateEnabled(enable);
        smartTranslateWidget.setShareEnabled(enable);
        smartTranslateWidget.setStickerEnabled(enable);
        smartTranslateWidget.attachTo(root);
    }

    /**
     * Marks and the selection are cleared and audio resumed before the widget goes away.
     */
    public boolean dismissTranslateWidget() {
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
        if (popup != null && popup.isShowing()) {
            annotationHelper.dismiss();
            return true;
        }
        return false;
    }

    SearchBarHolder getSearchBarHolder() {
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
    public void bindArticle(final ArticleView.ArticleConfig config, ArticleView.ArticleData renderData) {
        // A missing config, chapter record or book detail shows the error view and leaves the
        // previous articleState in place.
        if (null == config || null == config.chapterRecord || null == config.bookDetail) {
            showError();
            return;
        }
        articleState = config;
        // && binds tighter than ||. This is audioEnabled || (audioAllowed && hasPrivilege), and
        // the next line follows the same pattern.
        final boolean ttsForTriple = (articleState.audioEnabled || articleState.audioAllowed
                && articleState.hasPrivilege);
        boolean tsForComplete = (articleState.interpretationEnabled || articleState.interpretationAllowed
                && articleState.hasPrivilege);
        audioPlayer.configure(articleState.sourceAudio, articleState.hasInterpretation);

        audioView.setEnabled(ttsForTriple, tsForComplete);

        Map<String, String> map = renderData.wordMap;
        // Word features are locked when the chapter has no word map or is read-only.
        // onPageSelected disables the word menu items from this flag.
        locked = map == null || map.isEmpty() || config.readOnly;
        // This reads as bilingualHidden || (bilingualAllowed && hasPrivilege) ||
        // !bilingualSupported.
        boolean transEnable = config.bilingualHidden
                || config.bilingualAllowed && config.hasPrivilege
                || !config.bilingualSupported;
        // This is false whenever no presenter is attached, even if the chapter needs permission.
        final boolean isPermission = config.needsPermission && null != getPresenter() && getPresenter().hasPermission();
        actionBar.setFeatures(locked, transEnable, isPermission);
        if (null == displaySettings) {
            displaySettings = new com.solvilix.biz.reading.book.article.ArticleConfig();
        }
        // Each flag is ANDed with this chapter's config on every bind. Once a chapter clears a
        // flag it stays false for all later binds, unless setDisplaySettings swaps in a new
        // object.
        com.solvilix.biz.reading.book.article.ArticleConfig configWrapper = displaySettings;
        configWrapper.noteFlag = configWrapper.noteFlag && config.noteAllowed;
        configWrapper.stickerFlag = configWrapper.stickerFlag && config.stickerAllowed;
        configWrapper.highlightFlag = configWrapper.highlightFlag && config.highlightAllowed;
        configWrapper.annotationFlag = configWrapper.annotationFlag && config.editable;
        configWrapper.translateFlag = configWrapper.translateFlag && config.editable;
        configWrapper.shareFlag = configWrapper.shareFlag && config.editable && FeatureFlags.INSTANCE.isEnabled(getActivity());
        actionBar.setDisplaySettings(displaySettings);
        popupHelper.setBook(config.bookDetail);
        noteView.setArticleId(config.articleId);
        noteView.setEditable(config.editable);
        purchaseWindow.setVisibility(config.readOnly ? View.VISIBLE : View.GONE);
        // setup audios
        audioSource = null;
        if (config.hasInterpretation && renderData.interpretation != null) {
            audioSource = new MediaSource.Builder()
                    .setUrl(renderData.interpretation.getAudioUrl())
                    .setCache(StorageUtils.buildDir(CacheDirUtils.getCurrentUser(getActivity()).userIdStr, 8, "interpretation"), HashUtils.hash(renderData.interpretation.getId()))
                    .build();
        }
        // update note book num
        setNotebookNum(renderData.notebookNum);

        boolean hasHandBook = config.handBook != null;
        boolean supportCatalog = config.showTabs || config.showChapterList;
        // bind article view
        if (null == articleView) {
            // create the article view only once
            articleView = new ArticlePeruseController(getActivity(), supportCatalog, hasHandBook);
            articleView.setListener(articleListener);
            ViewGroup root = (ViewGroup) articleView.getView();
            initTranslateWidget(config.editable, root);
        }
        articleView.bind(config, renderData, pendingKey, playQueue, isPermission);

        String[] titles;
        // The hand book tab needs the reader flag, a hand book and a non-empty web URL. Otherwise
        // only the reading tab is shown and the indicator stays hidden.
        if (ReaderFeatureFlags.INSTANCE.isEnabled(getActivity()) && articleState.handBook != null && !TextUtils.isEmpty(articleState.handBook.getWebUrl())) {
            // bind to hand book view
            if (null == webViewHolder) {
                webViewHolder = new WebViewHolder((BizActivity) getActivity());
                webViewHolder.setActionListener(webViewListener);
                // This is the action bar height plus height18, rounded to the nearest pixel. For
                // example, 147 + 49.4 + 0.5 = 196.9 gives 196.
                int padding = (int) (actionBarSize + getActivity().getResources().getDimension(DimenRes.height18) + 0.5f);
                webViewHolder.getView().setPadding(0, padding, 0, 0);
            }
            webViewHolder.loadUrl(config.handBook.getWebUrl());

            titles = new String[]{"阅读模式", "手帐模式"};
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            titles = new String[]{"阅读模式"};
            tabIndicator.setVisibility(View.GONE);
        }
        // The pager adapter must be updated first, because the navigator's count and titles read
        // from pagerAdapter.
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.getNavigator().notifyDataSetChanged();
        showPreviewOrPermission(config);

        // report layout idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                getPresenter().onLayoutIdle();
                return false;
            }
        });
    }

    @Override
    public void refreshNotes() {
        if (noteView != null) {
            noteView.refresh();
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
     * Releases each owned helper. The loading view is hidden last.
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
            actionBar.release();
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
        if (articleView != null) {
            articleView.onResume();
        }

        // While the translate widget or the note editor is open, audio stays paused. Their own
        // dismiss paths call resumeAudio.
        if (smartTranslateWidget != null && smartTranslateWidget.isShowing()) {
            // 保持原文选区
            return;
        }

        if (noteView != null && !noteView.isHidden()) {
            // 笔记编辑界面已打开
            return;
        }

        resumeAudio();
    }

    @Override
    public void onPause() {
        if (null != articleView) {
            articleView.onPause();
        }
        // No pause while the read-recovery helper reports that this activity is being recovered.
        // The activity is identified by its simple class name.
        if (!ReadRecoverUtil.getInstance().isRecovering(getActivity().getClass().getSimpleName())) {
            pauseAudio();
        }
    }

    /**
     * resumeAudioOnShow is only set when audio was actually playing or loading. A later
     * resumeAudio then restarts only what this call paused.
     */
    private void pauseAudio() {
        if (audioPlayer.isPlaying() || audioPlayer.isLoading()) {
            audioPlayer.pause();
            resumeAudioOnShow = true;
        }
    }

    private void syncSearchConfig() {
        NewsWordSearchDialog.SearchConfig config = floatingPanel.getSearchConfig();
        config.colorMode = readerStyle.colorMode;
        config.displayMode = readerStyle.displayMode;
        config.themeKey = readerStyle.themeKey;
        config.themeFiles = readerStyle.themeFiles;
    }

    private void addGroupAndRefresh(WordGroup group) {
        if (null != articleView) {
            articleView.addWordGroup(group);
        }
    }

    @Override
    public boolean isAudioIdle() {
        // Any state other than playing counts as idle, including paused.
        return audioPlayer != null && !audioPlayer.isPlaying();
    }

    /**
     * Only permission status 3 shows a dialog. Membership-free books offer the membership page or
     * the book page, and all others offer purchase.
     */
    @Override
    public void onPermissionChecked(UserBookPermission permission) {
        if (permission == null) {
            return;
        }
        if (permission.getPermissionStatus() != 3) {
            return;
        }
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
    public void openPage(String targetUrl, String name, boolean purchased, String sharePage) {
        if (null != navigationHelper) {
            navigationHelper.openPage(getActivity(), targetUrl, name, purchased, true, sharePage);
        }
    }

    public void updateTranslateWidget(SentenceMarkState markState) {
        // If the widget is already showing, the share flag is left unchanged for the selection on
        // screen.
        if (smartTranslateWidget.isShowing()) {
            return;
        }
        boolean enableShare;
        // Share needs a non-empty selection and an editable article, unless the share config
        // explicitly hides the button. A missing share config falls back to the editable check
        // alone.
        if (!TextUtils.isEmpty(markState.selectedText)) {
            // if need show share button
            ArticleShareConfigModel shareConfig;
            if (articleState != null && (shareConfig = articleState.shareConfig) != null && shareConfig.getSentenceShareInfo() != null
                    && !articleState.shareConfig.getSentenceShareInfo().getDisplayButton()) {
                enableShare = false;
            } else {
                enableShare = articleState != null && articleState.editable;
            }
        } else {
            enableShare = false;
        }
        smartTranslateWidget.setShareEnabled(enableShare);
        if (smartTranslateWidget != null) {
            smartTranslateWidget.updateSelection(markState);
        }
    }

    @Override
    public void searchWord(final String selectedContent) {
        dismissSearchBar();
        NewsWordSearchDialog.SearchParams params = new NewsWordSearchDialog.SearchParams();
        params.query = selectedContent;
        params.sourceType = 1;
        floatingPanel.search(params, true);
    }

    /**
     * dict must be an ArrayList, or the cast throws. The search config is synced right away,
     * before the asynchronous load finishes.
     */
    @Override
    public void applyTheme(String key, List<String> dict) {
        readerStyle.themeKey = key;
        readerStyle.themeFiles = (ArrayList<String>) dict;
        contentLoader.setData(dict, key);
        contentLoader.load(new ArticleContentLoader.ContentCallback() {
            @Override
            public void onReset() {
                // Clearing audioUiState makes the search window listener skip restyling until
                // onLoaded stores a new result.
                audioUiState = null;
                actionBar.resetTheme();
                //reset audio view
                audioView.resetTheme();
                annotationHelper.resetTheme();
                popupHelper.resetTheme();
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
                if (getPresenter() != null) {
                    getPresenter().onContentReady();
                }
            }

            @Override
            public void onLoaded(ArticleContentLoader.ContentResult result) {
                audioUiState = result;
                if (result.config != null) {
                    actionBar.applyTheme(result.config);
                    audioView.applyTheme(result.config, result.themeConfig);
                    annotationHelper.applyTheme(result.config);
                }
                if (result.wordData != null && articleView != null) {
                    articleView.applyTheme(result.wordData, result.config, result.themeConfig);
                }
                if (result.catalog != null) {
                    popupHelper.applyTheme(result.catalog);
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
        syncSearchConfig();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void setNotebookNum(int num) {
        actionBar.setNotebookNum(num);
    }

    public void setPendingKey(String pendingKey) {
        this.pendingKey = pendingKey;
    }

    @Override
    public boolean dismissSearchPanel() {
        if (floatingPanel != null && floatingPanel.isShowing()) {
            floatingPanel.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void showSearch(NewsWordSearchDialog.SearchParams params) {
        floatingPanel.showSearch(params);
        hideNoteView();
    }

    @Override
    public void setWordGroups(List<WordGroup> purchased) {
        if (null != articleView) {
            articleView.setWordGroups(purchased);
        }
    }

    public void setPlayQueue(List<String> playQueue) {
        this.playQueue = playQueue;
    }

    @Override
    public void scrollToTop() {
        if (null != articleView) {
            articleView.scrollToPosition(0, false);
        }
    }

    void toggleCatalog() {
        // This only ever opens the catalog. dismissCatalog closes it.
        if (!popupHelper.isShowing()) {
            popupHelper.toggle();
        }
    }

    /**
     * Page 0 holds the article view and page 1 the hand book web view. Pages exist only once their
     * holders do.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private String[] titles;

        @Override
        public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Zero pages until bindArticle sets titles.
            return (null == titles) ? 0 : titles.length;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // Out-of-range positions get an empty title.
            return null == titles || i >= titles.length ? "" : titles[i];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns null when the holder for that position has not been created yet.
            View view = null;
            if (position == 0 && articleView != null) {
                view = articleView.getView();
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
     * The tap is tracked even when there is no note view.
     */
    private void showNoteMenu(String selectContent, boolean isMark, float height) {
        Analytics.getInstance().trackWordTap(true);
        if (null == noteView) {
            return;
        }
        noteView.show(selectContent, isMark, (int) height);
        if (!hasWebViewHolder()) {
            return;
        }
        webViewHolder.onNoteShown();
    }
    private boolean hasWebViewHolder() {
        return webViewHolder != null;
    }
    @Override
    public void onMatchedWords(MatchedWordsRes result) {
        if (articleView != null) {
            articleView.setMatchedWords(result);
        }
        actionBar.refreshMatchedWords();
    }

    @Override
    public void updateStyle(ArticleView.WordQuery wordQuery) {
        if (readerStyle == null) {
            return;
        }
        readerStyle.displayMode = wordQuery.displayMode;
        readerStyle.colorMode = wordQuery.colorMode;
        syncSearchConfig();
    }

    @Override
    public void refreshPreview() {
        if (hasWebViewHolder()) {
            webViewHolder.refresh();
        }
        if (FeatureFlags.INSTANCE.isEnabled(getActivity()) && articleView != null) {
            popupHelper.refreshArticle(articleState.articleId);
            articleView.refreshPreview();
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
    public void locateWord(String word) {
        if (articleView != null) {
            articleView.locateWord(word);
        }
    }
    @Override
    public void dismissPreviewDialog() {
        EasyDialog dialog = previewDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    @Override
    public void playNextAudios(List<WordItem> items) {
        // Continues after the current item. After completion (-1) this starts at 0.
        audioPlayer.queueAudios(items, currentAudioIndex + 1, playlistListener);
    }

    @Override
    public void refreshPermissionTip() {
        updatePermissionTip(articleState);
    }

    /**
     * If the second flag is false, the unlock toast is shown and nothing loads. onNextChapter
     * passes false when there is no unlocked chapter id.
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
        // The player is released and the index and source cleared before loading. bindArticle then
        // sets the new chapter's source.
        resetAudio();
        if (getPresenter() != null) {
            getPresenter().loadChapter(chapterId);
        }
    }
    /**
     * Requires an attached presenter and a bound articleState, since both are used unguarded.
     */
    private void markWordGroup(String sentenceId, String selectTextLabel, WordGroup label) {
        getPresenter().onArticleChanged(articleState.articleId);
        if (null != articleView) {
            articleView.markWord(sentenceId, selectTextLabel, true);
        }
        addGroupAndRefresh(label);
        if (getPresenter() != null) {
            getPresenter().refreshWordGroups();
        }
    }
    /**
     * Same precondition as markWordGroup.
     */
    private void unmarkWord(String query) {
        getPresenter().onArticleChanged(articleState.articleId);
        if (null != articleView) {
            articleView.unmarkWord(query, false);
        }
    }

    public boolean hideNoteView() {
        if (noteView == null || noteView.isHidden()) {
            return false;
        }
        noteView.hide();
        return true;
    }
    private void removeSentenceMark(String recoverBean, @androidx.annotation.Nullable Set<String> sentence_id) {
        if (null != articleView) {
            articleView.removeMark(recoverBean, sentence_id);
        }
    }
    private void addSentenceMark(MarkedSentence recoverBean) {
        if (null != articleView) {
            articleView.addMarkedSentence(recoverBean.sentenceIds, recoverBean);
        }
        // The saved-mark toast shows once per guide key.
        if (GuideRecord.isShown(getActivity(), "book_mark_sentence")) {
            return;
        }
        showToast("已保存到「我的-笔记&划线」");
        GuideRecord.markShown(getActivity(), "book_mark_sentence");
    }

    /**
     * currentAudioIndex -1 makes the next list playback start at the first item.
     */
    private void resetAudio() {
        actionBar.resetAudioButtons();
        audioView.hide();
        audioPlayer.release();
        currentAudioIndex = -1;
        audioSource = null;
    }
    /**
     * The flag is cleared before resuming, so each pause is resumed at most once.
     */
    private void resumeAudio() {
        // resume play
        if (resumeAudioOnShow) {
            resumeAudioOnShow = false;
            audioPlayer.resume();
        }
    }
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

                // The key carries the user prefix, so closing the preview applies to the current
                // user only.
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
     * Read-only articles show neither prompt. Preview info takes priority, and the permission tip
     * shows only without it. Skip in the preview dialog shows the tip afterwards.
     */
    private void showPreviewOrPermission(ArticleView.ArticleConfig config) {
        // 显示预览或分享单词引导
        if (!config.editable) {
            // 只读文章，不显示
            return;
        }

        PreviewNewsWordsInfoBean previewWordsData = config.previewInfo;
        if (previewWordsData != null) {
            showPreviewNewWords(previewWordsData);
        } else {
            // 显示文章未购买时的引导
            updatePermissionTip(articleState);
        }
    }
    private void updatePermissionTip(ArticleView.ArticleConfig config) {
        // The tip is anchored to the tab indicator only when tabs are shown.
        actionBar.showPermissionTip(!config.isFree, config.showTabs ? tabIndicator : null);
    }
    private void reloadData() {
        if (null != getPresenter()) {
            getPresenter().refresh();
        }
    }
    private void setupTabIndicator(MagicIndicator tabIndicator) {
        final Typeface NormalTypeface = Typeface.create("sans-serif", Typeface.BOLD);
        final int selectedColor = ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_222222);
        final int normalColor = ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_222222_24p);
        final int lineColor = ContextCompat.getColor(getActivity(), ColorRes.biz_reading_color_222222);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the titles over the full indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                // The line indicator is 14 dp wide and 3 dp high, with a 1.5 dp corner radius.
                indicator.setLineWidth(UIUtil.dip2px(getActivity(), 14));
                indicator.setLineHeight(UIUtil.dip2px(getActivity(), 3));
                indicator.setRoundRadius(UIUtil.dip2px(getActivity(), 1.5));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * The auto-track call runs on both paths, so every click is reported.
     */
    @SensorsDataInstrumented
    private void onPurchaseClick(View view) {
        if (articleState == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        openBook(articleState.bookId);
        Analytics.getInstance().trackPurchase(articleState.bookId, articleState.shelfId, articleState.articleId, articleState.editable);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showSentenceAudio(Object content, int startTimeSec) {
        if (null != articleView) {
            articleView.scrollTo(content, startTimeSec);
        }
    }

    private void playAudioItem(Object url, Object position, int startTimeSec) {
        actionBar.hideMenu();
        if (null != articleView) {
            articleView.highlightAudio(url, position, startTimeSec);
        }
    }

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
                .withUrl("https://web.reading.example/reading/sale/membership?version=members-only&utm_source=reader_app&utm_medium=APP&utm_term=%E6%9F%A5%E7%9C%8B%E4%BB%98%E8%B4%B9%E7%AB%A0%E8%8A%82%E7%9A%84%E4%BC%9A%E5%91%98%E5%BC%B9%E7%AA%97&utm_content=%E7%95%85%E8%AF%BB%E5%8D%A1&utm_campaign=%E7%95%85%E8%AF%BB%E5%8D%A1")
                .withListener(DefaultWebViewListener.class)
                .build();
        getActivity().startActivity(intent);
        return null;
    }

    private void reloadAudioControls() {
        actionBar.setReaderItemsVisible(false);
        actionBar.setHandBookItemsVisible(true);
        actionBar.setWordItemsEnabled(false);
        actionBar.resetMenu();
        if (hasWebViewHolder()) {
            webViewHolder.onShown();
        }
        // startTtsPlayback and startAudioPlayback act as toggles. When audio is active in their
        // own mode they pause, hide and return, so opening the hand book page stops audio that was
        // playing.
        if (audioView.isShowing() || audioPlayer.isPlaying() || audioPlayer.isLoading()
        ) {
            if (audioPlayer.getMode() == 2) {
                startTtsPlayback();
            } else if (audioPlayer.getMode() == 1) {
                startAudioPlayback();
            }
        }
    }
    /**
     * When no login is required, night mode is toggled and the activity is recreated to reload
     * themed resources.
     */
    private void refreshOrLogin() {
        if (LoginGate.isRequired()) {
            LoginRequiredDialog.show(getActivity());
        } else {
            SettingsUtils.toggleNightMode();
            getActivity().recreate();
        }
    }
}
