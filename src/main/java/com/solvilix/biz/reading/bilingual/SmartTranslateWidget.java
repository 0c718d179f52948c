/*
 * Shows a floating bubble over selected article text that offers translation, copy, highlighting,
 * stickers, sharing and an AI explanation entry. The host sets a SentenceMarkView callback,
 * attaches the popup with attachTo and calls bindData for each selection. bindData reads the
 * selection's SelectionRange spans from the callback's ParagraphList to build a MarkSentenceReq,
 * then requests AI settings and a translation through ReadingService. Responses arrive on the main
 * thread and feed refreshText, updateViewVisibility and adjustPopupPosition, which share
 * sentenceData, translation, markRequest, viewMode and bilingualSelected. Button clicks go through
 * onClick, the highlight and sticker actions send further requests, and dismiss fades the popup
 * out and cancels every pending request.
 */
package com.solvilix.biz.reading.bilingual;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.JsonElement;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.bays4.Bays4Handler;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.model.User;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.cview.BubbleLayout;
import com.solvilix.biz.reading.cview.ItemSpaceDecoration;
import com.solvilix.biz.reading.image.ImageLoader;
import com.solvilix.biz.reading.model.api.AISentenceAnalysisSettingsResp;
import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.MarkSentencePos;
import com.solvilix.biz.reading.model.api.MarkSentenceReq;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.SentenceTranslation;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import error.ErrorMessageUtil;
import log.Logger;
import paragraph.ParagraphList;
import app.storage.SharedPrefs;
import res.ColorRes;
import res.DimenRes;
import res.DrawableRes2;
import res.IdRes2;
import res.LayoutRes2;
import res.StringRes2;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import app.reading.view.SelectionRange;
import app.reading.sentence.SentenceMarkState;
import app.reading.sentence.SentenceMarkView;
import app.view.CenteredImageSpan;
import scheduling.SchedulerProvider;
import tracking.Analytics;

/**
 * 文章内容和划词点击时弹出的气泡
 */
public class SmartTranslateWidget implements View.OnClickListener {

    /**
     * Modes record which optional panel is open in the bubble: none, the translation panel or the
     * sticker picker. Only updateViewVisibility assigns viewMode, and it derives the mode from its
     * flags.
     */
    private static final int MODE_DEFAULT = 1;
    private static final int MODE_TRANSLATE = 2;
    private static final int MODE_STICKER = 3;

    /**
     * Preference key holding the last tab picked between bilingual and machine translation. It is
     * read with default true on construction and on every bindData, and written only by the two
     * tab clicks.
     */
    private static final String KEY_BILINGUAL_SELECTED = "is_bilingual_selected";

    /**
     * Used twice: as the side inset when measuring the bubble width, and, through edgeMargin, as
     * the gap kept between the bubble and the selected text.
     */
    private final float horizontalMargin;
    private final float edgeMargin;
    /**
     * Root of the inflated layout. It covers the host parent, and any touch on its empty area
     * dismisses the popup.
     */
    private final DragContainerLayout popupView;
    private final View translateLayout;
    private final BubbleLayout bubbleLayout;
    private final TextView translateText;
    private final TextView titleText;
    private final View bilingualLabel;

    private final View tabBackground;
    private final View bilingualTab;
    private final View mtTab;
    private final View divider;
    private final View translateButton;
    private final View translateButtonBg;
    private final View copyButton;
    private final TextView highlightButton;
    private final View shareButton;
    private final View aiExplainIcon;
    private final View dividerUser;
    private final ImageView userAvatar1;
    private final ImageView userAvatar2;
    private final ImageView userAvatar3;
    private final TextView highlightTotalText;
    private final View contentLayout;
    private final View stickerTitle;
    private final View stickerCancel;
    private final View stickerButton;
    private final RecyclerView stickerList;
    private final StickerAdapter stickerAdapter;
    private final Activity activity;
    private final boolean publisherMode;
    private final ImageLoader imageLoader;
    private final User currentUser;
    private View aiHintText;

    /**
     * Request built from the current selection and reused by highlight, copy and share. It is
     * rebuilt lazily when null. dismiss clears it, and so does a translation that returns visible
     * sentence ids. It is rebuilt after a mark whose positions the server changed.
     */
    private MarkSentenceReq markRequest;
    /**
     * State for the current selection. Most handlers read it without a null check, so they rely on
     * bindData having run first.
     */
    private SentenceMarkState sentenceData;
    private SentenceMarkView callback;
    /**
     * True from the start of the fade-in until the start of the fade-out, not from the moment
     * showPopup is called.
     */
    private boolean popupShown = false;
    /**
     * Set to true when adjustPopupPosition had to place the bubble below the text. While it is
     * set, later repositioning keeps the bubble below as long as it fits there. bindData resets
     * it.
     */
    private boolean bubbleAboveSet;
    /**
     * Current tab choice. For one selection, loadTranslation may flip it when the chosen kind is
     * unsupported, without writing the preference.
     */
    private boolean bilingualSelected;

    @UIMode private int viewMode = MODE_DEFAULT;
    /**
     * These flags are read only on the next visibility update, so the setters below do not redraw
     * a bubble that is already shown.
     */
    private boolean translateEnabled = true;
    private boolean stickerEnabled = true;
    private boolean shareEnabled = false;

    /**
     * Created on first use. dismiss clears it, which unsubscribes pending requests and leaves it
     * usable for later adds.
     */
    private CompositeSubscription subscriptions;
    private SentenceTranslation translation;
    /**
     * Start as empty strings, are set to null by bindData and hold the converted texts once a
     * translation arrives.
     */
    private String bilingualText = "";
    private String mtText = "";

    /**
     * Builds all views once and wires their listeners. The popup stays GONE and detached until
     * attachTo adds it to a parent and bindData shows it.
     */
    public SmartTranslateWidget(Activity activity, boolean isPublisher) {
        this.activity = activity;
        this.publisherMode = isPublisher;

        this.imageLoader = new ImageLoader(activity);
        this.currentUser = CacheDirUtils.getUser(activity);

        // Uses the same default as bindData, so the first use starts on the bilingual tab.
        this.bilingualSelected = SharedPrefs.getBoolean(activity, KEY_BILINGUAL_SELECTED,true);

        Resources res = activity.getResources();
        horizontalMargin = res.getDimension(DimenRes.margin10);
        edgeMargin = horizontalMargin;
        // Inflated without a root, so it gets layout params only when attachTo adds it to a
        // parent.
        popupView = (DragContainerLayout) LayoutInflater.from(activity).inflate(LayoutRes2.biz_reading_layout_widget_popup_smart_translate, null);
        popupView.setListener(new DragContainerLayout.OnEmptyTouchListener() {
            @Override
            public void onEmptyTouch(MotionEvent event) {
                dismiss();
            }
        });
        int arrowWidth = res.getDimensionPixelSize(DimenRes.width34);

        translateLayout = popupView.findViewById(IdRes2.layout_translate);
        bubbleLayout = (BubbleLayout) translateLayout;
        bubbleLayout.setArrowWidth(arrowWidth, false);

        translateText = popupView.findViewById(IdRes2.tv_translate);
        // Plain scrolling handles long translations. refreshText swaps in LinkMovementMethod for
        // bilingual text so that the hint's clickable span works, and that method still scrolls.
        translateText.setMovementMethod(ScrollingMovementMethod.getInstance());

        titleText = popupView.findViewById(IdRes2.tv_title);
        titleText.setVisibility(View.VISIBLE);

        bilingualLabel = popupView.findViewById(IdRes2.tv_bilingual_label);
        bilingualLabel.setVisibility(View.GONE);

        tabBackground = popupView.findViewById(IdRes2.bg_tab);
        bilingualTab = popupView.findViewById(IdRes2.tab_bilingual);
        mtTab = popupView.findViewById(IdRes2.tab_mt);
        mtTab.setOnClickListener(this);
        bilingualTab.setOnClickListener(this);

        divider = popupView.findViewById(IdRes2.divider);

        translateButton = popupView.findViewById(IdRes2.tv_translate_btn);
        translateButton.setOnClickListener(this);
        translateButtonBg = popupView.findViewById(IdRes2.bg_translate_btn);
        // Hidden until updateViewVisibility opens the translation panel.
        translateButtonBg.setVisibility(View.GONE);

        copyButton = popupView.findViewById(IdRes2.tv_copy);
        copyButton.setOnClickListener(this);

        highlightButton = popupView.findViewById(IdRes2.tv_highlight);
        highlightButton.setOnClickListener(this);

        shareButton = popupView.findViewById(IdRes2.tv_share_btn);
        shareButton.setOnClickListener(this);

        aiHintText = popupView.findViewById(IdRes2.tv_ai_hint);
        aiExplainIcon = popupView.findViewById(IdRes2.iv_ai_explain);
        aiExplainIcon.setOnClickListener(this);
        // This is only the initial value; every updateViewVisibility call replaces it with the
        // shareEnabled flag.
        shareButton.setVisibility(isPublisher ? View.VISIBLE : View.GONE);

        dividerUser = popupView.findViewById(IdRes2.divider_user);
        userAvatar1 = popupView.findViewById(IdRes2.iv_user_1);
        userAvatar2 = popupView.findViewById(IdRes2.iv_user_2);
        userAvatar3 = popupView.findViewById(IdRes2.iv_user_3);
        highlightTotalText = popupView.findViewById(IdRes2.tv_highlight_total);
        // The hot-sentence row stays hidden until updateViewVisibility finds a hotSentence on the
        // bound data.
        setUserInfoVisible(false);

        contentLayout = popupView.findViewById(IdRes2.content_layout);
        stickerTitle = popupView.findViewById(IdRes2.tv_sticker_title);
        stickerCancel = popupView.findViewById(IdRes2.tv_sticker_cancel);
        stickerButton = popupView.findViewById(IdRes2.tv_sticker_btn);
        stickerButton.setVisibility(View.GONE);
        stickerButton.setOnClickListener(this::onStickerClick);
        stickerList = popupView.findViewById(IdRes2.rv_sticker);
        // Turning off change animations lets setSelectedPosition rebind items in place without the
        // default crossfade.
        RecyclerView.ItemAnimator itemAnimator = stickerList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        stickerList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        stickerList.addItemDecoration(new ItemSpaceDecoration(res.getDimensionPixelSize(DimenRes.margin7),
                res.getDimensionPixelSize(DimenRes.margin4),
                res.getDimensionPixelSize(DimenRes.margin7)));

        stickerAdapter = new StickerAdapter(activity);
        stickerCancel.setOnClickListener(this::onStickerCancel);
        stickerAdapter.setListener(new StickerAdapter.OnStickerSelectListener() {

            public void onStickerClick(int position) {
            }

            @Override
            public void onStickerSelected(int position, int id, @Nullable Sticker item) {
                stickerAdapter.setSelectedPosition(position);
                stickerCancel.setVisibility(stickerAdapter.getSelectedPosition() != -1 ? View.VISIBLE : View.GONE);
                if (SmartTranslateWidget.this.callback != null) {
                    SmartTranslateWidget.this.callback.showSticker(sentenceData.meaning, sentenceData.tags, item);
                }
                updateSticker(sentenceData.meaning, item != null ? item.id : null);
            }
        });
        stickerList.setAdapter(stickerAdapter);

        // Stays hidden until showPopup fades it in.
        popupView.setVisibility(View.GONE);
    }

    /**
     * Every request goes through here so that dismiss can cancel all of them with one clear.
     */
    private void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Walks every span of every paragraph in the presenter, in order, and turns the SelectionRange
     * spans into a request. The start comes from the first range, the end from the last span, and
     * the sentence ids are kept in first-seen order along with the selected plain text. Returns
     * null when no data is bound or the presenter is empty. The callback must already be set.
     */
    private MarkSentenceReq buildMarkRequest() {
        if (sentenceData == null) {
            Logger.warn("MarkSentence", "mData or selection is null!");
            return null;
        }
        ParagraphList presenter = this.callback.getPresenter();
        if (presenter == null || presenter.isEmpty()) {
            return null;
        }

        MarkSentenceReq result = new MarkSentenceReq();
        StringBuilder sourcePlainText = new StringBuilder();
        final Set<String> allMarkIds = new LinkedHashSet<>();
        final int paragraphSize = presenter.size();
        for (int paragraphIndex = 0; paragraphIndex < paragraphSize; paragraphIndex++) {
            final List<Object> spans = presenter.get(paragraphIndex).getSpans();
            final int spanSize = spans.size();
            for (int spanIndex = 0; spanIndex < spanSize; spanIndex++) {
                Object span = spans.get(spanIndex);
                if (span instanceof SelectionRange) {
                    SelectionRange range = (SelectionRange) span;

                    //大部分情况下 rangeStart 是所有标记的第一个， rangeEnd 是所有标记的最后一个
                    if (result.start == null) {
                        // The first range met fixes the start: its sentence id and its start
                        // offset within that sentence.
                        MarkSentencePos pos = new MarkSentencePos();
                        pos.sentenceId = range.sentenceId;
                        pos.position = range.start;
                        result.start = pos;
                    }
                    // Only the very last span of the last paragraph decides the end, so result.end
                    // stays null while earlier spans are processed.
                    final boolean isLastSpan = (paragraphIndex == paragraphSize - 1) && (spanIndex == spanSize - 1);
                    if (isLastSpan) {
                        MarkSentencePos pos = new MarkSentencePos();
                        pos.sentenceId = range.sentenceId;
                        // An end at the sentence's full length is stored as -1. Example: a
                        // sentence text of 20 chars with range.end 20 gives -1; with range.end 12
                        // it gives 12.
                        pos.position = range.text.length() == range.end ? -1 : range.end;
                        result.end = pos;
                    }
                    //如果allMarkIds已经包含了该id，这表示该Spannable是用来展示划线的，对应的句子只会被添加一次，这里应该删除之前多添加的句子
                    if (allMarkIds.contains(range.sentenceId)) {
                        // A repeated sentence id means its text was already appended when first
                        // seen. Only when this is the last span is the tail past range.end cut
                        // off. Example: text length 30 and end 18 give endLen 12, so the last 12
                        // appended chars are deleted.
                        if (isLastSpan) {
                            int endLen = range.text.length() - range.end;
                            sourcePlainText.delete(sourcePlainText.length() - endLen, sourcePlainText.length());
                        }
                    } else {
                        // For a newly seen sentence, the appended slice depends on whether it is
                        // the start sentence, the end sentence, both or neither.
                        allMarkIds.add(range.sentenceId);
                        // Both start and end fall in this sentence only when this is the last
                        // span, because end is set just above. The slice then runs from the start
                        // offset to the end offset, with -1 meaning the full text.
                        if (result.end != null && TextUtils.equals(range.sentenceId, result.start.sentenceId) && TextUtils.equals(range.sentenceId,
                                result.end.sentenceId)) {
                            final int end = result.end.position == -1 ? range.text.length() : result.end.position;
                            sourcePlainText.append(range.text.subSequence(result.start.position, end));
                        } else if (TextUtils.equals(range.sentenceId, result.start.sentenceId)) {
                            // The start sentence contributes from the start offset to the end of
                            // its text.
                            sourcePlainText.append(range.text.subSequence(result.start.position, range.text.length()));
                        } else if (result.end != null && TextUtils.equals(range.sentenceId, result.end.sentenceId)) {
                            // Reached only for the last span: the end sentence contributes from 0
                            // to the end offset.
                            final int end = result.end.position == -1 ? range.text.length() : result.end.position;
                            sourcePlainText.append(range.text.subSequence(0, end));
                        } else {
                            // Sentences lying fully inside the selection are appended whole.
                            sourcePlainText.append(range.text);
                        }
                    }
                } else {
                    //如果最后一段文字不等于范围文字
                    final boolean isLastSpan = paragraphIndex == paragraphSize - 1 && spanIndex == spans.size() - 1;
                    // When the last span is not a range, the end is taken from the nearest earlier
                    // range in the same paragraph's span list. Without one, result.end stays null.
                    if (isLastSpan) {
                        SelectionRange range = findPreviousMark(spans, spanIndex);
                        if (range != null) {
                            MarkSentencePos pos = new MarkSentencePos();
                            pos.sentenceId = range.sentenceId;
                            pos.position = range.text.length() == range.end ? -1 : range.end;
                            result.end = pos;
                            //同上
                            if (allMarkIds.contains(range.sentenceId)) {
                                // The same trimming rule applies here: a sentence already appended
                                // loses its tail past range.end; otherwise only its head up to
                                // range.end is appended.
                                int endLen = range.text.length() - range.end;
                                sourcePlainText.delete(sourcePlainText.length() - endLen, sourcePlainText.length());
                            } else {
                                sourcePlainText.append(range.text.subSequence(0, range.end));
                            }
                        }
                    }
                }
            }
        }
        // LinkedHashSet keeps the ids unique and in reading order.
        result.sentenceIds = new ArrayList<>(allMarkIds);
        result.sourceContent = sourcePlainText.toString();
        logDebug("marked source content:" + result.sourceContent);
        return result;
    }

    /**
     * Builds the trial-ended hint shown in place of bilingual text. Both strings end with an
     * 8-character call to action followed by two spaces. So the range from length-10 to length-2
     * covers the call to action, which is colored, underlined and made clickable, and the final
     * space is replaced by the arrow image.
     */
    private CharSequence createBilingualHint() {
        String hintText = publisherMode ? "官方翻译均由权威出版社提供\n试用已结束，立即购买继续学习  " : "官方翻译均由青禾内容团队专业编写\n试用已结束，开通会员继续学习  ";
        SpannableString ss = new SpannableString(hintText);
        int color = ContextCompat.getColor(activity, ColorRes.biz_reading_color_bilingual_title);
        int index = ss.length() - 10;
        int start = ss.length() - 2;
        ss.setSpan(new ForegroundColorSpan(color), index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int imageIndex = ss.length() - 1;
        ss.setSpan(new CenteredImageSpan(activity, DrawableRes2.biz_reading_icon_bilingual_white_arrow),
                imageIndex, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View v) {
                // Tapping the call to action only asks the callback to dismiss the popup; the
                // click is then reported to the auto-track helper.
                if (callback != null) {
                    callback.dismissPopup();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, index, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void logDebug(String msg) {
        Logger.debug("SmartTranslateWidget", msg);
    }

    private void loadAiExplainSettings() {
        // With no word to look up, the AI-explain icon is hidden. Otherwise its visibility follows
        // the server's display flag, and any failure hides it. A null result leaves the icon as it
        // was.
        if (this.sentenceData == null || TextUtils.isEmpty(this.sentenceData.word)) {
            aiExplainIcon.setVisibility(View.GONE);
            return;
        }
        addSubscription(ReadingService.getInstance(activity).fetchAiSentenceAnalysisSettings(this.sentenceData.word)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SBRespController.create(activity, new SBRespHandler<AISentenceAnalysisSettingsResp>() {
                    @Override
                    public void onSuccess(AISentenceAnalysisSettingsResp result) {
                        if (result != null) {
                            aiExplainIcon.setVisibility(result.getDisplay_button() ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        aiExplainIcon.setVisibility(View.GONE);
                    }
                })));
    }

    private void loadTranslation() {
        // Fetches the translation for the bound sentence. The map comes after observeOn, so
        // convertTranslation runs on the main thread. Every outcome ends in refreshText and then
        // showPopup, so the bubble appears even when translation fails.
        addSubscription(ReadingService.getInstance(activity).fetchSentenceTranslations(sentenceData.translation, sentenceData.word, publisherMode)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .map(SmartTranslateWidget::convertTranslation)
                .subscribe(SBRespController.create(activity, new SBRespHandler<SentenceTranslation>() {

                    @Override
                    public void onSuccess(SentenceTranslation result) {
                        // A null result is treated as no translation, and the bubble is still
                        // shown with its action row.
                        if (result == null) {
                            translation = null;
                            refreshText();
                            showPopup();
                            return;
                        }
                        bilingualText = result.bilingualText;
                        mtText = result.mtText;
                        // Keeps the reader's tab when possible and switches only when the chosen
                        // kind is unsupported and the other one is supported. Example: bilingual
                        // chosen, bilingualSupport false and mtSupport true gives the machine tab.
                        if (bilingualSelected) {
                            //筛选不合法默认选中另一个
                            if (!result.bilingualSupport() && result.mtSupport()) {
                                bilingualSelected = false;
                            }
                        } else {
                            //筛选合法默认选中
                            if (!result.mtSupport() && result.bilingualSupport()) {
                                bilingualSelected = true;
                            }
                        }
                        //用返回的 sentenceIds 更新选中的句子
                        if (result.sentenceIds != null) {
                            // Replaces the selection's tags with the ids the server resolved.
                            sentenceData.tags = new HashSet<>(result.sentenceIds);
                        }
                        if (callback != null) {
                            callback.showTranslation(result, result.sourceContent);
                        }
                        List<String> ids = result.sentenceIds;
                        // 返回了 sentenceIds 时，清除已构建的划线请求
                        boolean highLight = ids != null && !ids.isEmpty() && sentenceData.visible;
                        // When the server returns ids and the sentence is visible, the cached
                        // request is dropped so the next highlight or copy rebuilds it.
                        if (highLight) {
                            markRequest = null;
                        }
                        translation = result;
                        refreshText();
                        showPopup();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        translation = null;
                        refreshText();
                        showPopup();
                    }
                })));
    }

    private boolean hasStickers() {
        // Requires stickers to be enabled and a non-empty sticker list on the bound data.
        return stickerEnabled && sentenceData != null && sentenceData.stickers != null && !sentenceData.stickers.isEmpty();
    }

    private void adjustPopupPosition() {
        // Places the bubble above the selection when it fits, otherwise below, otherwise at the
        // top. Space above is minY − edgeMargin and space below is popupHeight − maxY −
        // edgeMargin. Example: with edgeMargin 30, bounds 500–560, a popup 2000 tall and a bubble
        // of 400, the 470 above fits and the top margin is 70. With a top of 300, the 270 above
        // fails, the 1410 below fits, the top margin is 590 and bubbleAboveSet becomes true.
        // Missing bounds count as 0.
        if (sentenceData == null) {
            return;
        }
        ParagraphList presenter = this.callback.getPresenter();
        if (presenter == null || presenter.isEmpty()) {
            return;
        }
        float minY = 0f, maxY = 0f;
        ParagraphList.Point bounds = presenter.getBounds();
        if (bounds != null) {
            minY = bounds.top;
            maxY = bounds.bottom;
        }
        // A popup shown for the first time since it was hidden (GONE) has no size until its next
        // layout; it fills its parent, so the parent's size is used.
        View frame = popupView.getHeight() > 0 || popupView.getParent() == null ? popupView : (View) popupView.getParent();
        int popupWidth = frame.getWidth();
        int popupHeight = frame.getHeight();

        //优先向上布局，具体的计算方法要配合xml布局一起理解
        final int widthSpec = View.MeasureSpec.makeMeasureSpec((int) (popupWidth - horizontalMargin * 2), View.MeasureSpec.EXACTLY);
        // The width is the popup width less the margin on both sides. A height spec of 0 is
        // UNSPECIFIED, so the bubble reports its full content height.
        translateLayout.measure(widthSpec, 0);
        int marginTop;
        int measuredHeight = translateLayout.getMeasuredHeight();
        float yAbove = minY - edgeMargin;
        float yBelow = popupHeight - maxY - edgeMargin;
        // Once placed below, the bubble stays below while it fits there, instead of going back
        // above.
        if (bubbleAboveSet && yBelow > measuredHeight) {
            //如果之前设置过在文字下方
            marginTop = (int) (maxY + edgeMargin);
            positionBelow(marginTop);
        } else {
            if (yAbove > measuredHeight) {
                marginTop = (int) (yAbove - measuredHeight);
                positionAbove(marginTop);
            } else {
                // 上方放不下，检查是否放下边
                if (yBelow > measuredHeight) {
                    marginTop = (int) (maxY + edgeMargin);
                    positionBelow(marginTop);
                    bubbleAboveSet = true;
                } else {
                    // When neither side fits, the bubble is pinned to the top with the above-style
                    // arrow.
                    marginTop = 0;
                    positionAbove(marginTop);
                }
            }
        }
    }

    private boolean isBilingualEnabled() {
        // Bilingual text counts as usable only when the translation allows both translating and
        // bilingual content and this widget has translation enabled.
        return translation != null && translation.translateEnable() && translateEnabled && translation.bilingualEnable();
    }

    private boolean isTranslateEnabled() {
        return translation != null && translation.translateEnable() && translateEnabled;
    }

    private static SentenceTranslation convertTranslation(SentenceTranslation result) {
        // Runs Bays4Handler.convert on each text whose kind is supported, changing the result in
        // place. Unsupported texts are left as received.
        if (result == null) {
            return null;
        }
        if (result.bilingualSupport()) {
            result.bilingualText = Bays4Handler.convert(result.bilingualText);
        }
        if (result.mtSupport()) {
            result.mtText = Bays4Handler.convert(result.mtText);
        }
        return result;
    }

    @SensorsDataInstrumented
    private void onStickerClick(View v) {
        // Switches to the sticker picker. With no stickers, hasStickers is false and this falls
        // back to the default mode.
        updateViewVisibility(false, hasStickers(), isTranslateEnabled());
        adjustPopupPosition();
        if (sentenceData != null) {
            Analytics.getInstance().track(publisherMode, sentenceData.source, sentenceData.content,
                    sentenceData.sentenceId, sentenceData.title, "贴纸", sentenceData.selectedText);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onStickerCancel(View v) {
        // Deselects the sticker, hides cancel, tells the callback to show no sticker and saves a
        // null sticker id. Like the select path, it needs bound sentenceData.
        stickerAdapter.setSelectedPosition(-1);
        stickerCancel.setVisibility(View.GONE);
        if (callback != null) {
            callback.showSticker(sentenceData.meaning, sentenceData.tags, null);
        }
        updateSticker(sentenceData.meaning, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openUserList(String userListUrl, View v) {
        // Without a list URL the click is only reported and nothing opens.
        if (TextUtils.isEmpty(userListUrl)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        Intent intent = new WebPageBuilder(activity)
                .url(userListUrl)
                .webViewListener(DefaultWebViewListener.class)
                .build();
        activity.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toggleHighlight() {
        // Unmarks the sentence when it is marked and marks it otherwise. Both calls are
        // asynchronous: local state and buttons change only in onSuccess, and failures only show a
        // toast.
        if (sentenceData == null) {
            return;
        }
        if (sentenceData.selected) {
            addSubscription(ReadingService.getInstance(this.activity)
                    .deleteMarkedSentence(this.sentenceData.meaning, publisherMode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(SBRespController.create(this.activity, new SBRespHandler<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement result) {
                            if (callback != null) {
                                // After unmarking, the callback redraws the words and the counts
                                // and avatars drop the current user. The sticker picker closes,
                                // and an open translation panel stays open.
                                callback.showWords(sentenceData.meaning, sentenceData.tags);
                            }
                            sentenceData.selected = false;
                            updateHighlightButton(false);
                            updateHighlightUsers(false);
                            updateViewVisibility(viewMode == MODE_TRANSLATE, false, isTranslateEnabled());
                            stickerAdapter.setSelectedPosition(-1);
                            adjustPopupPosition();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            showToast(ErrorMessageUtil.getMessage(error));
                        }
                    })));

        } else {
            // Reuses the request cached by bindData so the highlight matches the selection the
            // bubble opened on. A null request means no ranges were found.
            if (markRequest == null) {
                markRequest = buildMarkRequest();
            }
            final MarkSentenceReq request = markRequest;
            if (request == null) {
                showToast(AppContext.getContext().getString(StringRes2.biz_reading_data_exception));
                return;
            }
            addSubscription(ReadingService.getInstance(this.activity)
                    .postMarkedSentence(this.sentenceData.sentenceId, request, publisherMode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(SBRespController.create(this.activity, new SBRespHandler<MarkedSentence>() {
                        @Override
                        public void onSuccess(MarkedSentence result) {
                            // Compares the start and end that were sent with those in the
                            // response; any difference counts as a moved range.
                            final boolean posChanged = !(request.start.equals(result.start) && java.util.Objects.equals(request.end, result.end));
                            if (callback != null) {
                                callback.showMarkedSentence(result);
                            }
                            if (posChanged) {
                                // A moved range invalidates local state: the sentence state is
                                // reset, the request is rebuilt from the spans and the translation
                                // is dropped.
                                sentenceData.reset();
                                markRequest = buildMarkRequest();
                                translation = null;
                            }
                            sentenceData.selected = true;
                            // meaning holds the returned id, which later serves as the marked id
                            // for deletion and sticker updates.
                            sentenceData.meaning = result.id;
                            sentenceData.translation = result.underlineId;
                            sentenceData.tags = result.sentenceIds != null ? new HashSet<>(result.sentenceIds) : sentenceData.tags;
                            // This is empty when the mark has no sticker, and selectStickerById
                            // then receives the empty value.
                            sentenceData.audioUrl = result.sticker != null ? result.sticker.id : "";
                            stickerAdapter.selectStickerById(sentenceData.audioUrl);
                            updateHighlightButton(true);
                            updateHighlightUsers(true);
                            // After marking, the sticker picker opens if there are stickers.
                            // Otherwise the default mode is used, where the sticker button now
                            // shows because selected is true.
                            updateViewVisibility(false, hasStickers(), isTranslateEnabled());
                            adjustPopupPosition();
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            showToast(ErrorMessageUtil.getMessage(error));
                        }
                    })));
        }
    }

    private void refreshText() {
        // Chooses the text for the translation panel. That is bilingual text when its tab is
        // chosen and supported (or the trial hint when it is not enabled), else machine text when
        // supported, else nothing. Empty text closes the translation panel but keeps the sticker
        // picker if it is open.
        CharSequence text = "";
        if (isTranslateEnabled()) {
            if (bilingualSelected && translation.bilingualSupport()) {
                if (translation.bilingualEnable()) {
                    text = bilingualText;
                } else {
                    text = createBilingualHint();
                }
                // The scroll reset and link setup run on the bilingual path because the hint
                // carries a clickable span. The transparent highlight keeps a tap from painting
                // the link background.
                translateText.scrollTo(0, 0);
                translateText.setMovementMethod(LinkMovementMethod.getInstance());
                translateText.setLinkTextColor(ContextCompat.getColor(activity, ColorRes.biz_reading_color_bilingual_title));
                translateText.setHighlightColor(Color.TRANSPARENT);
            } else if (translation.mtSupport()) {
                text = mtText;
            }
        }
        if (TextUtils.isEmpty(text)) {
            updateViewVisibility(false, viewMode == MODE_STICKER, isTranslateEnabled());
        } else {
            updateViewVisibility(viewMode == MODE_TRANSLATE, viewMode == MODE_STICKER, isTranslateEnabled());
            translateText.setText(text);
            // Scrolled back to the top after the new text so that a previous long text's offset
            // does not carry over.
            translateText.scrollTo(0, 0);
        }
    }

    private void updateHighlightUsers(boolean isMarked) {
        // Updates the hot-sentence data in place after a mark or unmark, so counts stay consistent
        // across repeated toggles. The current user is first removed from recent users, and the
        // count changes only when hasMarked flips. Example: markedNum 5, hasMarked false and
        // isMarked true give 6, with the user put first; unmarking then gives 5 again.
        HotMarkedSentence hotMarkedSentence = this.sentenceData != null ? this.sentenceData.hotSentence : null;
        if (hotMarkedSentence == null || hotMarkedSentence.recentUsers == null) {
            return;
        }
        final Iterator<HotMarkedSentence.HotMarkedUser> iterator = hotMarkedSentence.recentUsers.iterator();
        while (iterator.hasNext()) {
            HotMarkedSentence.HotMarkedUser hotMarkedUser = iterator.next();
            if (currentUser != null && TextUtils.equals(hotMarkedUser.userId, currentUser.userIdStr)) {
                iterator.remove();
                break;
            }
        }
        int underlineNum = hotMarkedSentence.markedNum;
        Logger.debug("SmartTranslateWidget", "underlineNum:" + underlineNum + "\t" + "hasMarked:" + hotMarkedSentence.hasMarked);
        if (isMarked) {
            if (!hotMarkedSentence.hasMarked) {
                underlineNum++;
            }
        } else {
            if (hotMarkedSentence.hasMarked) {
                underlineNum--;
            }
        }
        hotMarkedSentence.hasMarked = isMarked;
        hotMarkedSentence.markedNum = underlineNum;
        Logger.debug("SmartTranslateWidget", "isMarked:" + isMarked + "\t\t" + "markedNum:" + underlineNum);

        highlightTotalText.setText(String.format(Locale.CHINA, "%d人已划线", underlineNum));
        if (isMarked && currentUser != null) {
            HotMarkedSentence.HotMarkedUser hotMarkedUser = new HotMarkedSentence.HotMarkedUser();
            hotMarkedUser.avatarUrl = this.currentUser.avatar;
            hotMarkedUser.userId = this.currentUser.userIdStr;
            hotMarkedUser.nickname = this.currentUser.nickname;
            hotMarkedSentence.recentUsers.add(0, hotMarkedUser);
        }

        int userSize = hotMarkedSentence.recentUsers.size();

        // Indexes 0 to 2 map to the three avatar views. Slots beyond the list size are hidden, and
        // users without an avatar URL get the placeholder.
        for (int index = 0; index < 3; index++) {
            ImageView view = index == 0 ? userAvatar1 : index == 1 ? userAvatar2 : userAvatar3;
            if (userSize <= index) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                HotMarkedSentence.HotMarkedUser user = hotMarkedSentence.recentUsers.get(index);
                if (TextUtils.isEmpty(user.avatarUrl)) {
                    imageLoader.loadResource(DrawableRes2.biz_reading_icon_avatar).circleCrop().into(view);
                } else {
                    imageLoader.load(user.avatarUrl).circleCrop().into(view);
                }
            }
        }
    }

    private void renderUserInfo(HotMarkedSentence hotMarkedSentence) {
        // Initial render of the hot-sentence row from bound data; tapping the total opens the user
        // list. If recentUsers is null, the avatar views keep their current visibility.
        if (hotMarkedSentence == null) {
            return;
        }
        Logger.debug("SmartTranslateWidget", "renderUserInfo underlineNum:" + hotMarkedSentence.markedNum + "\t" + "hasMarked:" + hotMarkedSentence.hasMarked);
        final String userListUrl = hotMarkedSentence.userListUrl;
        highlightTotalText.setText(String.format(Locale.CHINA, "%d人已划线", hotMarkedSentence.markedNum));
        highlightTotalText.setOnClickListener(v -> openUserList(userListUrl, v));
        if (hotMarkedSentence.recentUsers != null) {
            int userSize = hotMarkedSentence.recentUsers.size();
            for (int index = 0; index < 3; index++) {
                ImageView view = index == 0 ? userAvatar1 : index == 1 ? userAvatar2 : userAvatar3;
                if (userSize <= index) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    HotMarkedSentence.HotMarkedUser user = hotMarkedSentence.recentUsers.get(index);
                    if (TextUtils.isEmpty(user.avatarUrl)) {
                        imageLoader.loadResource(DrawableRes2.biz_reading_icon_avatar).circleCrop().into(view);
                    } else {
                        imageLoader.load(user.avatarUrl).circleCrop().into(view);
                    }
                }
            }
        }
    }

    private SelectionRange findPreviousMark(List<Object> spans, int fromIndex) {
        // Scans backwards from the slot before fromIndex and returns the nearest SelectionRange,
        // or null when none precedes it.
        for (int index = fromIndex - 1; index >= 0; index--) {
            Object span = spans.get(index);
            if (span instanceof SelectionRange) {
                return (SelectionRange) span;
            }
        }
        return null;
    }

    private void updateHighlightButton(boolean highlighted) {
        // The label and top icon switch between the mark pair and the delete-mark pair.
        highlightButton.setText(highlighted ? StringRes2.biz_reading_translate_btn_delete_mark : StringRes2.biz_reading_translate_btn_mark);
        highlightButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                highlighted ? DrawableRes2.biz_reading_icon_bilingual_cancel_highlight : DrawableRes2.biz_reading_icon_bilingual_highlight,
                0, 0);
    }

    private void updateViewVisibility(boolean showTranslate, boolean showSticker, boolean showAi) {
        // The only place that sets which parts of the bubble are visible, and it derives viewMode
        // too. showAi means translating is allowed, and the translation panel needs both it and
        // showTranslate. Example: showTranslate true with showAi false gives MODE_DEFAULT and
        // hides the content area. The two panels are exclusive, and asking for both throws.
        if (showTranslate && showSticker) {
            throw new IllegalArgumentException("Cannot be shown together!");
        }
        viewMode = showTranslate && showAi ? MODE_TRANSLATE : showSticker ? MODE_STICKER : MODE_DEFAULT;

        final boolean bilingualSupport = translation != null && translation.bilingualSupport();
        final boolean mtSupport = translation != null && translation.mtSupport();
        final boolean isTrial = translation != null && translation.isTrial();
        final boolean showBilingual = bilingualSelected && bilingualSupport;
        contentLayout.setVisibility((showTranslate && showAi) || showSticker ? View.VISIBLE : View.GONE);

        titleText.setVisibility(showTranslate && showAi ? View.VISIBLE : View.GONE);
        if (showAi) {
            titleText.setText(showBilingual ? StringRes2.biz_reading_translate_bilingual : StringRes2.biz_reading_translate_mt);
            // Tabs appear only with the panel open and both machine and bilingual support. With a
            // single kind, only the title names it.
            if (mtSupport) {
                tabBackground.setVisibility(showTranslate && bilingualSupport ? View.VISIBLE : View.GONE);
                bilingualTab.setVisibility(showTranslate && bilingualSupport ? View.VISIBLE : View.GONE);
                mtTab.setVisibility(showTranslate && bilingualSupport ? View.VISIBLE : View.GONE);
                bilingualTab.setSelected(bilingualSelected);
                mtTab.setSelected(!bilingualSelected);
            } else {
                tabBackground.setVisibility(View.GONE);
                bilingualTab.setVisibility(View.GONE);
                mtTab.setVisibility(View.GONE);
            }

            // The trial label appears only over bilingual text from a trial translation.
            bilingualLabel.setVisibility(showTranslate && showBilingual && isTrial ? View.VISIBLE : View.GONE);
            translateButton.setVisibility(View.VISIBLE);
            translateText.setVisibility(showTranslate ? View.VISIBLE : View.GONE);
            translateButtonBg.setVisibility(showTranslate ? View.VISIBLE : View.GONE);
            // The AI hint line goes with machine text only.
            aiHintText.setVisibility(showTranslate && !showBilingual ? View.VISIBLE : View.GONE);
        } else {
            //不能翻译时，隐藏翻译相关的部分
            tabBackground.setVisibility(View.GONE);
            // With translating off, the whole translation part is hidden, including its toggle
            // button.
            bilingualTab.setVisibility(View.GONE);
            mtTab.setVisibility(View.GONE);
            translateText.setVisibility(View.GONE);
            translateButtonBg.setVisibility(View.GONE);
            translateButton.setVisibility(View.GONE);
            aiHintText.setVisibility(View.GONE);
        }

        stickerTitle.setVisibility(showSticker ? View.VISIBLE : View.GONE);
        stickerList.setVisibility(showSticker ? View.VISIBLE : View.GONE);
        int position = stickerAdapter.getSelectedPosition();
        stickerCancel.setVisibility(showSticker && position != -1 ? View.VISIBLE : View.GONE);
        if (stickerEnabled) {
            // The sticker button is offered only for a marked sentence, and only while its picker
            // is closed.
            stickerButton.setVisibility(!showSticker && sentenceData != null && sentenceData.selected ? View.VISIBLE : View.GONE);
        } else {
            stickerButton.setVisibility(View.GONE);
        }
        // 贴纸模式下滚动到选中的贴纸
        if (showSticker) {
            // A position of -1 (nothing selected) scrolls to the first sticker.
            stickerList.smoothScrollToPosition(Math.max(position, 0));
        }

        final boolean showHighlight = sentenceData != null && sentenceData.hotSentence != null;
        // When the hot-sentence row is shown, it takes the divider's place.
        divider.setVisibility((showTranslate || showSticker) && !showHighlight ? View.VISIBLE : View.GONE);
        setUserInfoVisible(showHighlight);
        // From here on, shareEnabled decides and publisher mode no longer does.
        shareButton.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
    }

    private void setUserInfoVisible(boolean visible) {
        // The whole hot-sentence row is shown or hidden together.
        dividerUser.setVisibility(visible ? View.VISIBLE : View.GONE);
        userAvatar1.setVisibility(visible ? View.VISIBLE : View.GONE);
        userAvatar2.setVisibility(visible ? View.VISIBLE : View.GONE);
        userAvatar3.setVisibility(visible ? View.VISIBLE : View.GONE);
        highlightTotalText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showPopup() {
        // Does nothing while showing. The popup becomes visible at alpha 0 and is positioned
        // before fading in over 200 ms, so the bubble appears already in place.
        if (isShowing()) {
            return;
        }
        popupView.setVisibility(View.VISIBLE);
        popupView.setAlpha(0);
        adjustPopupPosition();
        ViewPropertyAnimator animator = popupView.animate();
        animator.cancel();
        animator.alpha(1f)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Set again here because cancelling an unfinished fade-out from dismiss
                        // can fire that fade's end callback, which sets GONE.
                        popupView.setVisibility(View.VISIBLE);
                        popupShown = true;
                        if (callback != null) {
                            callback.onShown();
                        }
                    }
                })
                .setDuration(200)
                .start();
    }

    /**
     * 气泡在划词下方
     *
     * @param y 距离top的高度
     */
    private void positionBelow(float y) {
        bubbleLayout.setTriangleDirection(2);
        // The cast needs the parent to give translateLayout MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) translateLayout.getLayoutParams();
        lp.topMargin = (int) y;
        translateLayout.requestLayout();
    }

    /**
     * 气泡在划词上方
     *
     * @param y 距离top的高度
     */
    private void positionAbove(float y) {
        bubbleLayout.setTriangleDirection(4);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) translateLayout.getLayoutParams();
        lp.topMargin = (int) y;
        translateLayout.requestLayout();
    }

    private void updateSticker(String markedId, String id) {
        // Sends the sticker choice for the marked sentence markedId; a null id clears it. Success
        // needs no UI change because the caller has already updated the view, and failure only
        // shows a toast.
        addSubscription(ReadingService.getInstance(activity)
                .updateMarkedSentence(markedId, id, publisherMode)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SBRespController.create(activity, new SBRespHandler<MarkedSentence>() {
                    @Override
                    public void onSuccess(MarkedSentence result) {
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        showToast(ErrorMessageUtil.getMessage(error));
                    }
                })));
    }

    private void showToast(String message) {
        // The application context keeps the toast from holding on to the activity.
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lint check limiting viewMode to the three mode constants. Source retention leaves nothing at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODE_DEFAULT, MODE_TRANSLATE, MODE_STICKER})
    public @interface UIMode {

    }

    public void attachTo(ViewGroup viewGroup) {
        // Moves the popup under viewGroup, first removing it from any earlier parent, since a view
        // can have only one parent. addView without params gives it the parent's default layout
        // params.
        ViewGroup parent = (ViewGroup) popupView.getParent();
        if (parent != null) {
            parent.removeView(popupView);
        }
        viewGroup.addView(popupView);
    }

    public void dismiss() {
        // Clears the cached request and fades out over 200 ms. popupShown turns false when the
        // fade starts, and the view is GONE when it ends. Clearing subscriptions stops pending
        // responses that would otherwise call showPopup again. sentenceData is kept.
        markRequest = null;
        ViewPropertyAnimator animator = popupView.animate();
        animator.cancel();
        animator.alpha(0)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        popupView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        popupShown = false;
                    }
                })
                .setDuration(200)
                .start();
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    public boolean isShowing() {
        return popupShown;
    }

    public void setCallback(SentenceMarkView callback) {
        // Must be set before bindData, which calls getPresenter on it without a null check.
        this.callback = callback;
    }

    public void setShareEnabled(boolean shareEnabled) {
        // These setters take effect on the next visibility update.
        this.shareEnabled = shareEnabled;
    }

    public void setStickerEnabled(boolean stickerEnabled) {
        this.stickerEnabled = stickerEnabled;
    }

    public void setTranslateEnabled(boolean translateEnabled) {
        this.translateEnabled = translateEnabled;
    }

    public void bindData(SentenceMarkState data) {
        // Entry point for each new selection. Null data or an empty presenter leaves everything as
        // it was. Otherwise it resets per-selection state, rereads the saved tab choice and
        // prepares the stickers and the hot-sentence row. It then caches the mark request, starts
        // the AI-settings request and either loads the translation, which shows the bubble on
        // response, or shows the bubble at once.
        if (data == null) {
            return;
        }
        ParagraphList presenter = this.callback.getPresenter();
        if (presenter == null || presenter.isEmpty()) {
            return;
        }
        bubbleAboveSet = false;
        bilingualSelected = SharedPrefs.getBoolean(activity, KEY_BILINGUAL_SELECTED, true);
        translation = null;
        sentenceData = data;

        // Null until loadTranslation fills them. The panel text is cleared so stale text never
        // shows while loading.
        bilingualText = null;
        mtText = null;
        translateText.setText("");
        //贴纸处理
        stickerAdapter.setItems(data.stickers);
        // audioUrl carries the sticker id, as set after marking.
        stickerAdapter.selectStickerById(data.audioUrl);

        // The loading flag opens the sticker picker instead of translation, and the picker shows
        // only if stickers exist. Example: loading true with no stickers gives MODE_DEFAULT with
        // only the action row.
        boolean showSticker = data.loading;
        boolean showTranslate = !showSticker && translateEnabled;
        boolean showAi = translateEnabled;
        boolean showStickerView = showSticker && hasStickers();
        updateViewVisibility(showTranslate, showStickerView, showAi);
        //高光处理
        renderUserInfo(data.hotSentence);
        updateHighlightButton(data.selected);
        // Built eagerly from the current spans, so highlight uses the selection as it was when the
        // bubble opened.
        markRequest = buildMarkRequest();
        //请求AI配置
        loadAiExplainSettings();
        //请求翻译
        if (translateEnabled && !TextUtils.isEmpty(data.word)) {
            loadTranslation();
        } else {
            // Without a word to translate, or with translation disabled, the bubble is shown at
            // once with no translation.
            translation = null;
            refreshText();
            showPopup();
        }

        // The analytics label is the sticker action or the translate action, depending on the
        // loading flag.
        Analytics.getInstance().track(publisherMode, data.source, data.content,
                data.sentenceId, data.title, data.loading ? "贴纸" : "翻译", data.selectedText);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view identity, and each branch reports the click to the auto-track helper.
        if (v == popupView) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == highlightButton) {
            toggleHighlight();
            if (sentenceData != null) {
                // The label reads selected before the toggle completes, because toggleHighlight
                // changes it only in an async callback. So a marked sentence is reported with the
                // cancel label.
                Analytics.getInstance().track(publisherMode, sentenceData.source, sentenceData.content,
                        sentenceData.sentenceId, sentenceData.title, sentenceData.selected ? "取消划线" : "划线", sentenceData.selectedText);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == copyButton) {   //复制
            // Prefers the source text the server returned with the translation and falls back to
            // the text rebuilt from spans.
            String content = translation != null ? translation.sourceContent : null;
            if (TextUtils.isEmpty(content)) {
                if (markRequest == null) {
                    markRequest = buildMarkRequest();
                }
                content = markRequest != null ? markRequest.sourceContent : null;
            }
            // 如果内容为空，给出提示
            if (TextUtils.isEmpty(content)) {
                showToast("选中文本没有内容，请联系管理员");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, content); //新建一个"剪贴数据集"对象
            clipboard.setPrimaryClip(clip);//将ClipData内容放到系统剪贴板里。
            showToast("复制成功！");
            if (sentenceData != null) {
                Analytics.getInstance().track(publisherMode, sentenceData.source, sentenceData.content,
                        sentenceData.sentenceId, sentenceData.title, "复制", sentenceData.selectedText);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == translateButton) {  //翻译
            // Toggles the translation panel and closes the sticker picker. With translating
            // disabled, showAi is false and the mode stays default.
            updateViewVisibility(viewMode != MODE_TRANSLATE, false, isTranslateEnabled());
            // Repositioning follows because opening or closing the panel changes the bubble's
            // height.
            adjustPopupPosition();
            if (sentenceData != null) {
                Analytics.getInstance().track(publisherMode, sentenceData.source, sentenceData.content,
                        sentenceData.sentenceId, sentenceData.title, "翻译", sentenceData.selectedText);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == shareButton) {
            if (callback != null) {
                // Bilingual text is shared only when it is fully enabled, never the trial hint.
                String bilingual = isBilingualEnabled() ? bilingualText : "";
                final String content;
                if (translation != null) {
                    content = translation.sourceContent;
                } else {
                    // Without a translation, the shared text comes from the cached request, or is
                    // empty when none exists.
                    content = markRequest != null ? markRequest.sourceContent : "";
                }
                callback.showWordPopup(content, bilingual);
            }
            if (sentenceData != null) {
                Analytics.getInstance().track(publisherMode, sentenceData.source, sentenceData.content,
                        sentenceData.sentenceId, sentenceData.title, "分享", sentenceData.selectedText);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == aiExplainIcon) {
            String url = "https://web.reader.example/reading-next/app/news/sentence-analysis?sentence_id=" + (sentenceData != null ? sentenceData.word : "");
            // Opens the sentence-analysis web page, passing the bound word as the sentence id
            // parameter, or an empty value when nothing is bound.
            Intent intent = new WebPageBuilder(activity)
                    .url(url)
                    .webViewListener(DefaultWebViewListener.class)
                    .build();
            activity.startActivity(intent);
            if (sentenceData != null) {
                Analytics.getInstance().track(publisherMode, sentenceData.source, sentenceData.content,
                        sentenceData.sentenceId, sentenceData.title, "AI讲解", sentenceData.selectedText);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == bilingualTab) {
            if (!bilingualSelected) {
                // Only a real change redraws and saves. Repositioning follows because the text
                // height changes.
                bilingualSelected = true;
                refreshText();
                adjustPopupPosition();
                SharedPrefs.putBoolean(activity, KEY_BILINGUAL_SELECTED, true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else if (v == mtTab) {
            if (bilingualSelected) {
                bilingualSelected = false;
                refreshText();
                adjustPopupPosition();
                // Saved so that the next bindData starts on this tab.
                SharedPrefs.putBoolean(activity, KEY_BILINGUAL_SELECTED, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
