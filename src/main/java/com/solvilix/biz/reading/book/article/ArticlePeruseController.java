/*
 * Wraps a TexasView article reader and turns its touch, render, drag and paragraph-decor callbacks
 * into calls on an ArticlePeruseListener. The view's adapter renders from one shared
 * ChapterReadingConfig (peruseData). The constructor fills it with display defaults, and
 * updateContent later loads it with a chapter's flags, word groups, key points and marks. Changes
 * to rendering always follow the same pattern: fetch the view's RenderOption, change it, then set
 * it back so the view applies it. updateContent must run before anything that reads the chapter
 * record, such as building a mark state, finishing reading, or handling a sentence mark or
 * page/edit/audio event. release and onDestroy close the view, the audio player and pending
 * requests.
 */
package com.solvilix.biz.reading.book.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.solvilix.base.android.AppContext;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.AudioNameUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.model.User;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.book.article.view.ArticleView;
import com.solvilix.biz.reading.cview.imagezoom.ImageZoomDialog;
import com.solvilix.biz.reading.model.api.ArticleKeyPoint;
import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;
import com.solvilix.biz.reading.texas.difficult.LongDifficultSentenceDialog;
import com.solvilix.biz.reading.texas.difficult.ReadingSolvilixWebPageActivity;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.MatchedWordsRes;
import com.solvilix.biz.reading.model.api.PostWordReq;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.biz.Chapter;
import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.WordGroup;
import com.solvilix.biz.reading.utils.AudioAnimator;
import com.solvilix.biz.reading.utils.FontUtil;
import com.solvilix.biz.reading.utils.GuideRecord;
import com.solvilix.biz.reading.utils.ReaderPrefsUtil;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;
import com.solvilix.biz.reading.ws.model.PostWordRes;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.lib.texas.renderer.LoadingStrategy;
import com.solvilix.lib.texas.renderer.RenderOption;
import com.solvilix.lib.texas.renderer.SelectionFilter;
import com.solvilix.lib.texas.renderer.SpanTouchEventHandler;
import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.TouchEvent;
import com.solvilix.lib.texas.renderer.ui.rv.TexasRecyclerViewImpl;
import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.HyphenStrategy;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.utils.TexasUtils;
import com.solvilix.tools.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import decor.ParagraphDecor;
import app.emoticon.Emoticon;
import app.emoticon.Segment;
import app.emoticon.SegmentList;
import errors.ErrorParser;
import hashing.HashUtils;
import app.navigation.ActivityLauncher;
import app.reading.sentence.SentenceMarkState;
import app.media.AudioRequest;
import app.media.PlaybackListener;
import peruse.ArticleAdapter;
import peruse.ArticleCallback;
import app.reading.view.ChapterReadingConfig;
import app.reading.view.HighlightedSentence;
import app.reading.view.LongSentenceHolder;
import app.reading.view.SelectionRange;
import app.reading.view.SpanRangeKey;
import app.reading.view.TitleSentence;
import res.Colors;
import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import scheduling.SchedulerProvider;
import segments.DividerSegment;
import segments.FinishSegment;
import segments.HeaderSegment;
import segments.ImageSegment;
import segments.TagSegment;
import segments.TitleSegment;
import paragraph.ParagraphList;
import selection.SelectedParagraph;
import locator.ServiceLocator;
import textstyle.TextStyle;
import textstyle.TextStyles;
import theme.AccentTheme;
import theme.ArticleTheme;
import theme.ThemeConfig;
import tracking.Analytics;

public class ArticlePeruseController {

	/**
	 * Callbacks the host screen implements. Every call below is skipped while no listener is set,
	 * so an unset listener silently drops events.
	 */
	public interface ArticlePeruseListener {
		void onHeaderClicked();

		String[] getFooterButtonTexts();

		void onPrimaryButtonClicked();

		void onSecondaryButtonClicked();

		void onFooterClicked();

		/**
		 * For title sentences, highlight and indexRanges arrive as null. For highlighted sentences
		 * they carry the note text and the highlight ranges.
		 */
		void onSentenceClicked(String paragraphId, String sentenceId, CharSequence text, int startPos,
		                       int endPos, CharSequence highlight, List<int[]> indexRanges);

		void onNightThemeEnabled();

		void onNightThemeChanged(boolean night);

		void onRenderFinished();

		void onRenderFailed(String msg);

		void onWordAdded(String id, String paragraphId, WordGroup group);

		void onMarkedSentencesReplaced(List<String> ids);

		void onContentClicked();

		void onLongSentenceClicked(String sentenceId);

		void openUrl(String url);

		void onDragSelectEnd();

		void onSelectionChanged(SentenceMarkState state);

		/**
		 * top is the touch y minus the constructor's top padding (action bar height plus
		 * height18), so it is relative to the content area.
		 */
		void onNoteClicked(SpanRangeKey rangeKey, float top);
	}

	private final Context context;
	private final Vibrator vibrator;
	private final ActivityLauncher userService;
	private final View rootView;
	private final TexasView texasView;
	private final ArticleAdapter adapter;
	/**
	 * Shared render model. The adapter reads it on each update call, and most public methods
	 * change it before refreshing the view.
	 */
	private final ChapterReadingConfig peruseData;
	private final Drawable noteFlagIcon;
	private final AudioAnimator audioHelper;
	private final MediaPlayer audioPlayer;
	/**
	 * Owns hit boxes, highlighted sentence ids and stickers for drawn marks. reset is called
	 * before any change that relayouts text, so stale boxes are dropped.
	 */
	private final HotMarkedDecorator decorHelper;

	private boolean withPadding;
	/**
	 * Created in applyLayoutDimens and reused by the segment decoration. applyTextSize changes its
	 * bottom in place, so it needs applyLayoutDimens (via updateContent) to have run first.
	 */
	private Rect bottomInset;
	/**
	 * Null until updateContent runs. getCurrentParagraphId returns an empty string in that state.
	 */
	private ChapterRecord chapterRecord;
	/**
	 * Colour applied as the view's mark colour right after sentences are marked. setTheme and
	 * resetTheme replace it.
	 */
	private int markedColor;
	/**
	 * The normal mark colour. cancelSelection and removeMarkedSentence switch back to it when the
	 * view's mark colour differs.
	 */
	private int bilingualRectColor;
	private ArticlePeruseListener listener;

	//订阅
	private rx.internal.util.SubscriptionList subscription;

	/**
	 * Holds the last config passed to setTheme. A null value makes resetTheme return without
	 * changing anything.
	 */
	private ThemeConfig themeConfig;

	/**
	 * Label and record of the last tapped note span. onNoteUpdated uses them to swap in the
	 * note-flag drawable when the same note id is updated.
	 */
	private String pendingNoteId;
	private Emoticon pendingNote;

	/**
	 * Builds the view tree and all listeners, then sets up peruseData and the render options. The
	 * anonymous callbacks read peruseData only when they fire, which is after construction, so it
	 * is fine that it is assigned further down.
	 */
	public ArticlePeruseController(Context context, boolean isNight, boolean withPadding) {
		this.context = context;
		this.withPadding = withPadding;
		this.userService = ServiceLocator.getInstance().getService(ActivityLauncher.class);
		this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		this.rootView = LayoutInflater.from(context).inflate(Layouts.biz_reading_layout_article_peruse, null);

		int actionBarHeight = findActionBarHeight(context);
		// Captured by the note-click callback to turn the raw touch y into a content-relative
		// offset.
		int topPadding = actionBarHeight + context.getResources().getDimensionPixelSize(Dimens.height18);

		noteFlagIcon = ContextCompat.getDrawable(context, Drawables.biz_reading_icon_article_note_flag);
		audioPlayer = new MediaPlayer(context);
		audioHelper = new AudioAnimator(AppContext.get(), Drawables.biz_reading_ws_audio,
				Drawables.biz_reading_icon_ws_audio_01);
		// The icon animation follows playback: it starts on start and stops on completion, stop or
		// error, so a failed load does not leave it spinning.
		audioPlayer.setListener(new PlaybackListener() {
			@Override
			public void onComplete(AudioRequest request) {
				audioHelper.stop();
			}

			@Override
			public void onStart(AudioRequest request) {
				audioHelper.start();
			}

			@Override
			public void onStop(AudioRequest request) {
				audioHelper.stop();
			}

			@Override
			public void onError(Throwable throwable) {
				audioHelper.stop();
			}
		});
		texasView = findView(Ids.texas_view);
		texasView.setScrollBarEnable(true);
		texasView.setHasFixedSize(true);
		// padding18 when withPadding is set, otherwise 0. It is added to the top content padding
		// on the next line together with the action bar height and padding5.
		int bottomPadding = this.withPadding ? context.getResources().getDimensionPixelSize(Dimens.padding18) : 0;
		texasView.setContentPadding(0, actionBarHeight + context.getResources().getDimensionPixelSize(Dimens.padding5) + bottomPadding, 0, 0);

		adapter = new ArticleAdapter(context);
		texasView.setAdapter(adapter);
		texasView.setRenderListener(new TexasView.RenderListener() {
			@Override
			public void onRenderFinished(TexasView texasView, LoadingStrategy loadingStrategy) {
				if (listener != null) {
					listener.onRenderFinished();
				}
				// After each render, the view jumps to the paragraph saved in the chapter record,
				// if there is one.
				scrollToParagraph(texasView);
			}

			@Override
			public void onRenderStart(TexasView texasView, LoadingStrategy loadingStrategy) {}

			@Override
			public void onRenderError(TexasView texasView, LoadingStrategy loadingStrategy, Throwable throwable) {
				if (listener != null) {
					// A null throwable is reported as an empty message rather than skipped.
					String errorMsg = (throwable != null) ? throwable.getMessage() : "";
					listener.onRenderFailed(errorMsg);
				}
			}
		});
		texasView.setOnClickedListener(new TexasView.OnClickedListener() {
			@Override
			public void onDoubleClicked(TouchEvent event, Object o) {}

			@Override
			public void onSegmentClicked(TouchEvent event, Object o) {
				// Segment taps are handled like plain taps, so they also reach onContentClicked.
				onClicked(event);
			}

			@Override
			public void onClicked(TouchEvent event) {
				if (listener != null) {
					listener.onContentClicked();
				}
			}

			@Override
			public void onSpanClicked(TouchEvent event, Object o) {
				// Dispatches on span type. Long-sentence spans open the analysis dialog, note
				// spans report their position, and selection ranges report a sentence only when
				// they are title or highlighted sentences. Other SelectionRange types do nothing
				// here.
				if (o instanceof LongSentenceHolder) {
					LongSentenceHolder sentence = (LongSentenceHolder) o;
					// The cast requires the context to be an Activity. The last argument tells the
					// dialog whether the content is still locked.
					LongDifficultSentenceDialog.show((Activity) context, sentence.sentence, !peruseData.isLongSentenceUnlocked());
					if (listener != null) {
						listener.onLongSentenceClicked(sentence.sentence.getSentenceId());
					}
				} else if (o instanceof SpanRangeKey) {
					SpanRangeKey entry = (SpanRangeKey) o;
					// Remembered so that onNoteUpdated can later set the note flag on this exact
					// record.
					pendingNote = entry.getRecord();
					pendingNoteId = entry.getLabel();
					if (listener != null) {
						float y = event.getY();
						listener.onNoteClicked(entry, y - topPadding);
					}
				} else if (o instanceof SelectionRange) {
					if (o instanceof TitleSentence) {
						SelectionRange range = (SelectionRange) o;
						if (listener != null) {
							listener.onSentenceClicked(
									range.paragraphId, range.sentenceId, range.text, range.start, range.end, null, null);
						}
					} else if (o instanceof HighlightedSentence) {
						HighlightedSentence range = (HighlightedSentence) o;
						if (listener != null) {
							listener.onSentenceClicked(
									range.paragraphId, range.sentenceId, range.text, range.start, range.end,
									range.noteText, range.highlightRanges);
						}
					}
				}
			}

			@Override
			public void onSpanLongClicked(TouchEvent event, Object o) {
				// Long-press selection only applies to selection-range spans, and only when the
				// view already holds a selection to read sentence ids from.
				if (!(o instanceof SelectionRange)) {
					return;
				}
				SelectionRange range = (SelectionRange) o;
				ParagraphList pl = texasView.getSelection();
				if (pl == null) {
					return;
				}

				//震动反馈
				if (vibrator.hasVibrator()) {
					vibrator.cancel();
					// On API 26 and above a 5 ms one-shot effect is used when amplitude control
					// exists. Otherwise the legacy 5 ms vibrate call is used.
					if (Build.VERSION.SDK_INT >= 26) {
						if (vibrator.hasAmplitudeControl()) {
							vibrator.vibrate(VibrationEffect.createOneShot(5, VibrationEffect.DEFAULT_AMPLITUDE),
									(AudioAttributes) null);
						} else {
							vibrator.vibrate(5, null);
						}
					} else {
						vibrator.vibrate(5, null);
					}
				}
				selectSentence(range, pl);
			}
		});
		texasView.setSpanTouchEventHandler(new SpanTouchEventHandler() {
			@Override
			public boolean onSpanClick(@Nullable Object o) {
				return true;
			}

			@Override
			public boolean onSpanLongClick(@Nullable Object selectionRange, @Nullable Object range) {
				// Decides whether two spans belong to one long-press target. Plain spans match
				// only when they are the same object. A highlighted span never matches a plain
				// one. Two highlighted spans match when both sentence id and note text are equal.
				if (!(selectionRange instanceof HighlightedSentence)
						&& !(range instanceof HighlightedSentence)) {
					return selectionRange == range;
				}

				if (!(selectionRange instanceof HighlightedSentence)
						|| !(range instanceof HighlightedSentence)) {
					return false;
				}

				HighlightedSentence hr = (HighlightedSentence) selectionRange;
				HighlightedSentence r = (HighlightedSentence) range;
				return TextUtils.equals(hr.sentenceId, r.sentenceId)
						&& TextUtils.equals(hr.noteText, r.noteText);

			}

			@Override
			public boolean dispatchEvent(EventType type, @Nullable Object range) {
				// Title sentences with titleFlag take clicks but not long clicks, and those
				// without it take only long clicks. Every other span takes both, and any other
				// event type is refused.
				if (type == EventType.CLICK) {
					if (range instanceof TitleSentence) {
						TitleSentence ts = (TitleSentence) range;
						return ts.titleFlag;
					}
					return true;
				} else if (type == EventType.LONG_CLICK) {
					if (range instanceof TitleSentence) {
						TitleSentence ts = (TitleSentence) range;
						return !ts.titleFlag;
					}
					return true;
				}
				return false;
			}

			@Override
			public boolean onSpanTouch(@Nullable Object origin, @Nullable Object touched) {
				// During a drag, the touched range extends the selection only if it lies within
				// the marked sentence covering the origin range. When there is no such mark, it
				// extends only within the same sentence as TexasUtils defines it.
				if (!(origin instanceof SelectionRange && touched instanceof SelectionRange)) {
					return false;
				}
				SelectionRange o = (SelectionRange) origin;
				SelectionRange t = (SelectionRange) touched;

				String id = o.sentenceId;
				MarkedSentence s = peruseData.findMarkedSentence(id, o.start, o.end);
				if (s != null) {
					return s.contains(t);
				}
				return TexasUtils.isSameSentence(id, t.sentenceId);
			}
		});
		texasView.setOnDragSelectListener(new TexasView.OnDragSelectListener() {
			@Override
			public void onDragStart(TouchEvent event) {
				if (listener != null) {
					// An all-empty mark state tells the host that a fresh drag has started, so any
					// sentence panel can reset.
					listener.onSelectionChanged(buildMarkState(null, null, false, null, false, false));
				}
			}

			@Override
			public void onDragEnd(TouchEvent event) {
				// Cancelled and completed drags send the same end callback.
				if (listener != null) {
					listener.onDragSelectEnd();
				}
			}

			@Override
			public void onDragCancel() {
				if (listener != null) {
					listener.onDragSelectEnd();
				}
			}
		});
		adapter.setCallback(new ArticleCallback() {
			@Override
			public void onHeaderClicked() {
				if (listener != null) {
					listener.onHeaderClicked();
				}
			}

			@Override
			public void onAddKeyPointWord(ArticleKeyPoint w) {
				// The word is posted to the word log first. Tracking runs right away and does not
				// wait for the request to finish.
				addWordToLog(w);
				Analytics.getInstance().trackAddWord("阅读",
						false, w.articleId, w.sentenceId, w.vocabContent, true);
			}

			@Override
			public String[] getFooterButtonTexts() {
				// The two built-in label strings are used when there is no listener or when the
				// listener returns null.
				String[] texts = listener != null ? listener.getFooterButtonTexts() : null;
				return texts == null
						? new String[]{context.getString(Strings.biz_reading_finish_reading),
						context.getString(Strings.biz_reading_check_after_reading)} : texts;
			}

			@Override
			public void onPrimaryButtonClicked() {
				if (listener != null) {
					listener.onPrimaryButtonClicked();
				}
			}

			@Override
			public void onSecondaryButtonClicked() {
				if (listener != null) {
					listener.onSecondaryButtonClicked();
				}
			}

			@Override
			public void onFooterClicked() {
				if (listener != null) {
					listener.onFooterClicked();
				}
			}

			@Override
			public void onMembershipClicked(boolean isMember) {
				if (listener == null) {
					return;
				}

				// isMember chooses which of two fixed web pages is opened. Tracking happens only
				// when a listener exists, because of the early return above.
				if (isMember) {
					listener.openUrl("https://web.reading.example/reading/sale/membership?version=members-only&utm_source=reading_app&utm_medium=APP&utm_term=%E7%9F%AD%E6%96%87%E9%95%BF%E9%9A%BE%E5%8F%A5-%E6%8F%90%E7%A4%BA&utm_content=%E7%95%85%E8%AF%BB%E5%8D%A1&utm_campaign=%E7%95%85%E8%AF%BB%E5%8D%A1&_channel_track_key=CHANNEL_TRACK_KEY_1");
				} else {
					listener.openUrl("https://web.reading.example/reading/sale/membership?version=members-only&utm_source=reading_app&utm_medium=APP&utm_term=%E7%9F%AD%E6%96%87%E9%95%BF%E9%9A%BE%E5%8F%A5-%E7%AD%94%E6%A1%88&utm_content=%E7%95%85%E8%AF%BB%E5%8D%A1&utm_campaign=%E7%95%85%E8%AF%BB%E5%8D%A1&_channel_track_key=CHANNEL_TRACK_KEY_2");
				}
				Analytics.getInstance().trackMembershipClick(false, isMember);
			}

			@Override
			public void onNightThemeEnabled() {
				if (listener != null) {
					// Tracking and forwarding need a listener, but night mode is switched on and
					// the adapter updated either way.
					Analytics.getInstance().trackNightTheme(false);
					listener.onNightThemeEnabled();
				}
				peruseData.setNightMode(true);
				adapter.update(peruseData);
			}

			@Override
			public void onNightThemeChanged(boolean open) {
				peruseData.setNightMode(open);
				adapter.update(peruseData);
				if (listener != null) {
					listener.onNightThemeChanged(open);
				}
			}

			@Override
			public void onEditModeChanged(boolean isEditMode) {
				// Only entering edit mode is tracked. Leaving it does nothing.
				if (isEditMode) {
					Chapter chapter = peruseData.getChapterRecord().chapter;
					Analytics.getInstance().trackEditMode(
							false, chapter.id, chapter.titleEn, chapter.titleCn,
							peruseData.getBookId(), peruseData.getSourceId());
				}
			}

			@Override
			public void onOpenBook() {
				if (userService != null) {
					userService.openWithFlags(context, peruseData.getBookId(), true, 2);
				}
			}

			@SuppressLint("RestrictedApi")
			@Override
			public void onRequestScroll(float df, float dl, float startScroll, float bottomLine) {
				//滚动之前判断是否需要滚动，如果已经在底线上方，则无需滚动
				int[] itemLoc = new int[2];
				texasView.getLocationOnScreen(itemLoc);
				if (itemLoc[1] > bottomLine) {
					for (int i = 0; i < texasView.getChildCount(); i++) {
						View headerView = texasView.getChildAt(i);
						if (headerView instanceof TexasRecyclerViewImpl) {
							((TexasRecyclerViewImpl) headerView).smoothScrollBy(
									0, (int) (bottomLine - itemLoc[1]));
						}
					}
				}
			}

			@Override
			public void onPageSelected(int pos) {
				Chapter chapter = peruseData.getChapterRecord().chapter;
				Analytics.getInstance().trackPageSelected(
						false, chapter.id, chapter.titleEn, chapter.titleCn,
						peruseData.getBookId(), peruseData.getSourceId());
			}

			@Override
			public void onAudioToggled(String audio, boolean toPlay) {
				if (toPlay) {
					Chapter chapter = peruseData.getChapterRecord().chapter;
					Analytics.getInstance().trackAudioPlay(
							false, chapter.id, chapter.titleEn, chapter.titleCn,
							peruseData.getBookId(), peruseData.getSourceId());
				}
			}

			@Override
			public void scrollToSegment(int index) {
				texasView.scrollToPosition(index);
			}

			@Override
			public void onPlayWordAudio(ImageView view, String vocab, List<String> audioUrls) {
				// Playback is started before tracking. An empty URL list makes playWordAudio
				// return with no sound and no animation.
				playWordAudio(view, vocab, audioUrls);

				//埋点
				String title = AppContext.get().getString(Strings.biz_reading_speaking_of_card);
				Analytics.getInstance().trackCardAudio(title, "单词");
			}

			@Override
			public void onKeyPointsMembershipClicked() {
				if (listener != null) {
					listener.openUrl("https://web.reading.example/reading/sale/membership?version=members-only&utm_source=reading_app&utm_medium=APP&utm_term=%E7%9F%AD%E6%96%87%E9%87%8D%E7%82%B9%E7%B2%BE%E8%AE%B2%E5%AF%BC%E6%B5%81&utm_content=%E7%95%85%E8%AF%BB%E5%8D%A1&utm_campaign=%E7%95%85%E8%AF%BB%E5%8D%A1&_channel_track_key=CHANNEL_TRACK_KEY_3");
				}
				String title = AppContext.get().getString(Strings.biz_reading_reading_page);
				Analytics.getInstance().trackKeyPointsMembershipClick(false, title);
			}

			@Override
			public void onOpenWebPage() {
				// The builder's intent is redirected to the reading web page activity, with
				// peruseData's web URL as the page.
				Intent intent = new WebPageBuilder(context)
						.url(peruseData.getWebUrl())
						.webViewListener(DefaultWebViewListener.class)
						.build()
						.setClass(context, ReadingSolvilixWebPageActivity.class);
				context.startActivity(intent);
			}

			@Override
			public void onOpenAudioHelp() {
				Intent intent = new WebPageBuilder(context)
						.url("https://sa.reading.example/t/e1")
						.webViewListener(DefaultWebViewListener.class)
						.build();
				context.startActivity(intent);
			}

			@Override
			public void onImageClicked(String url, String desc) {
				if (listener != null) {
					if (TextUtils.isEmpty(desc)) {
						ImageZoomDialog dialog = ImageZoomDialog.newInstance(url);
						dialog.show(((FragmentActivity) context).getSupportFragmentManager(), null);
					} else {
						listener.openUrl(desc);
					}
				}
			}
		});

		// Created after the callbacks above, which only dereference it when invoked. From here the
		// field holds one instance for the controller's lifetime.
		peruseData = new ChapterReadingConfig(
				0, false);
		peruseData.setNightMode(isNight);
		peruseData.setMatchedWordsEnabled(true);
		// The assignment inside the argument stores the default marked colour in the field at the
		// same time as it is handed to peruseData.
		peruseData.setMarkedColor(markedColor = ContextCompat.getColor(
				context, Colors.biz_reading_color_marked_sentence));
		peruseData.setHintColor(ContextCompat.getColor(context, Colors.color_999999));
		peruseData.setTranslationTextSize(
				context.getResources().getDimensionPixelSize(Dimens.textsize15));
		peruseData.setUnderlineColor(ContextCompat.getColor(
				context, Colors.biz_reading_color_article_peruse_underline));
		peruseData.setUnderlineHeight(
				context.getResources().getDimensionPixelSize(Dimens.height5));
		peruseData.setUnderlineWidth(context.getResources().getDimension(Dimens.width1));
		// Read once here. The sentence-mark tracking inside the decor touch callback reports this
		// value, not the night mode at the time of the touch.
		boolean nightMode = peruseData.isNightMode();
		{
			// The saved text size level and night mode choose a TextStyle, which gives the body
			// text size and the line spacing.
			int size = ReaderPrefsUtil.getTextSizeLevel(context, false, nightMode);
			TextStyle style = TextStyles.get(context, size, nightMode);
			float textSize = style.textSize;
			float lineSpaceMuti = style.lineSpacing;
			peruseData.setTextSize(textSize);
			peruseData.setLineHeight(lineSpaceMuti);
			String typeface = ReaderPrefsUtil.getTypefaceName(context, false);
			peruseData.setRegularTypeface(FontUtil.getTypeface(context, typeface, 3));
			peruseData.setBoldTypeface(FontUtil.getTypeface(context, typeface, 2));
		}

		User user = CacheDirUtils.getUser(context);
		// Membership is false when no ActivityLauncher is registered.
		boolean isMember = userService != null
				&& userService.isMember(context, user.userIdStr);
		// The view's option object is filled with colours and member mode, set back on the view,
		// then changed again for hyphenation and line breaking at the end of the constructor.
		RenderOption style = texasView.getRenderOption();
		bilingualRectColor = ContextCompat.getColor(
				context, Colors.biz_reading_color_bilingual_rect);

		int textColor = ContextCompat.getColor(context, Colors.biz_reading_color_article_content);
		style.setTextColor(textColor)
				.setBackgroundColor(ContextCompat.getColor(context, Colors.color_fff_white_222222_white))
				.setHighlightColor(ContextCompat.getColor(context, Colors.biz_reading_color_base_theme))
				.setSelectedTextColor(ContextCompat.getColor(context, Colors.biz_reading_color_article_content))
				.setMarkColor(bilingualRectColor)
				.setAccentColor(ContextCompat.getColor(context, Colors.biz_reading_color_7bbc33_83af54))
				.setHighlightEnabled(false)
				.setDropViewColor(ContextCompat.getColor(context, Colors.biz_reading_color_drop_view_color))
				.setMemberMode(isMember);
		texasView.setRenderOption(style);

		// Built after peruseData because the decorator keeps a reference to it for the marks it
		// draws.
		decorHelper = new HotMarkedDecorator(context, peruseData);
		// Maps the view's paragraph-decor lifecycle onto the decorator. Start and stop attach and
		// detach it, paragraph attach begins hit-box collection, detach clears pending boxes, and
		// drawing paints the collected boxes.
		texasView.setParagraphDecor(new ParagraphDecor() {
			@Override
			protected void drawDecor(Canvas canvas, Paragraph paragraph, Rect margin, Rect padding) {
				decorHelper.drawHitBoxes(canvas, paragraph);
			}

			@Override
			protected void onStart() {
				decorHelper.attach();
			}

			@Override
			protected void onParagraphAttached(Paragraph paragraph, Rect margin, Rect padding) {
				decorHelper.onParagraphStart(paragraph);
			}

			@Override
			protected int getSpanInset(Paragraph paragraph, Object span, RectF rationRect,
			                           RectF spanRect, Rect margin, Rect padding) {
				return decorHelper.decorate(paragraph, span, rationRect, spanRect, margin, padding);
			}

			@Override
			protected void onStop() {
				decorHelper.detach();
			}

			@Override
			protected void onParagraphDetached(Paragraph paragraph, Rect margin, Rect padding) {
				decorHelper.clearPendingHitBoxes(paragraph);
			}

			@Override
			protected boolean onTouch(MotionEvent event, Paragraph paragraph, Rect margin, Rect padding) {
				// Touches are first offered to the decorator's hit boxes. A hit reports the mark
				// through the listener below, and the boolean result tells the view whether the
				// touch was consumed.
				return decorHelper.handleTouch(event, paragraph, texasView, new ArticleSequence.MarkedSentenceListener() {
					@Override
					public void onMarkedSentence(SelectionRange range, boolean cancel, MarkedSentence s, HotMarkedSentence hs) {
						if (listener != null) {
							// On cancel, the sentence counts as selected whenever a marked
							// sentence exists. Otherwise it counts as selected only when the hot
							// mark and the marked sentence share the same start and end. The
							// marked sentence is passed on only in the cancel case.
							boolean selected;
							if (cancel) {
								selected = s != null;
							} else {
								selected = hs != null && s != null
										&& hs.start.equals(s.start) && hs.end.equals(s.end);
							}
							String translationId = s != null ? s.id : null;
							listener.onSelectionChanged(buildMarkState(range, cancel ? s : null, selected, translationId, cancel, false));
						}
						//埋点
						Chapter chapter = peruseData.getChapterRecord().chapter;
						// Tracking runs even without a listener, and it reads the chapter record,
						// so it needs updateContent to have run.
						Analytics.getInstance().trackSentenceMark(true, peruseData.getBookId(), peruseData.getSourceId(),
								chapter.id, chapter.titleCn, range.text, "", nightMode);
					}
				});
			}
		});

		AudioType audioType = ReadingSettingsUtils.getAudioType(context);
		// UK audio gives UK hyphenation. Any other audio type gives US.
		style.setHyphenStrategy(audioType == AudioType.UK ?
				HyphenStrategy.UK : HyphenStrategy.US);
		style.setBreakStrategy(ReaderPrefsUtil.isBalancedBreak(context, false, false) ?
				BreakStrategy.BALANCED : BreakStrategy.SIMPLE);
		texasView.setRenderOption(style);
	}

	/**
	 * Builds the payload for onSelectionChanged from the chapter, the touched range and any marked
	 * or hot sentence. The translation id comes from the marked sentence's underlineId, then the
	 * hot mark's id, then null. Tags follow the same order. loading needs show plus a sticker id,
	 * and visible needs no marked sentence plus the loading argument. For example, a long press on
	 * an unmarked sentence passes (range, null, false, null, false, true), which gives loading
	 * false and visible true.
	 */
	@NonNull
	private SentenceMarkState buildMarkState(@Nullable SelectionRange range,
	                                         @Nullable MarkedSentence sentence,
	                                         boolean selected, String translationId,
	                                         boolean show, boolean loading) {
		SentenceMarkState state = new SentenceMarkState();

		// Reads the chapter record set by updateContent, so this method can only run after it.
		Chapter chapter = peruseData.getChapterRecord().chapter;
		state.sentenceId = chapter.id;
		state.title = chapter.titleCn;

		state.word = range != null ? range.sentenceId : "";
		state.selected = selected;
		state.selectedText = range != null ? range.text : "";

		HotMarkedSentence hotSentence;
		if (range != null) {
			hotSentence = peruseData.findHotMark(range.sentenceId);
		} else {
			hotSentence = null;
		}
		state.hotSentence = hotSentence;


		state.translation = sentence != null ?
				sentence.underlineId :
				hotSentence != null ?
						hotSentence.id : null;

		state.meaning = translationId;
		state.tags = sentence != null ?
				new HashSet<>(sentence.sentenceIds) : (hotSentence != null ?
				new HashSet<>(hotSentence.sentenceIds) : null);

		state.stickers = peruseData.getStickers();
		String audioUrl = "";
		if (sentence != null && sentence.sticker != null) {
			audioUrl = sentence.sticker.id;
		}
		state.audioUrl = audioUrl;
		state.loading = show && !TextUtils.isEmpty(audioUrl);
		state.visible = sentence == null && loading;
		return state;
	}

	/**
	 * Looks up views inside the inflated root rather than any activity layout.
	 */
	private <T extends View> T findView(@IdRes int resId) {
		return rootView.findViewById(resId);
	}

	/**
	 * Resolves the theme's actionBarSize attribute and returns 0 when the theme does not define
	 * it. The TypedArray is recycled before returning.
	 */
	private int findActionBarHeight(Context context) {
		TypedArray actionbarSizeTypedArray = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize});
		int height = (int) actionbarSizeTypedArray.getDimension(0, 0);
		actionbarSizeTypedArray.recycle();
		return height;
	}

	/**
	 * Called from updateContent. It applies text metrics for the given mode and rebuilds the
	 * segment decoration that sets each segment's margins. The regular typeface is set, and the
	 * bold one applied to the view, only when isNight is true. Otherwise peruseData's regular
	 * typeface becomes null.
	 */
	private void applyLayoutDimens(boolean isNight) {
		int size = ReaderPrefsUtil.getTextSizeLevel(context, false, isNight);
		TextStyle style = TextStyles.get(context, size, isNight);
		float textSize = style.textSize;
		// The style's translation text size is stored as peruseData's translation size.
		float lineHeight = style.translationTextSize;
		float lineSpaceMuti = style.lineSpacing;
		float heightMuti = style.lineHeightMultiplier;
		float fixBottom = style.paragraphSpacing;
		peruseData.setLineHeight(lineSpaceMuti);
		peruseData.setTranslationTextSize(lineHeight);
		peruseData.setTextSize(textSize);

		Resources res = context.getResources();
		int marginTextTitle = res.getDimensionPixelSize(Dimens.margin7);
		int marginTextBlock = res.getDimensionPixelSize(Dimens.margin8);
		int marginTitleBlock = res.getDimensionPixelSize(Dimens.margin11);
		int marginParagraph = res.getDimensionPixelSize(Dimens.margin12);
		int marginHeader = res.getDimensionPixelSize(Dimens.margin13);
		int marginFooter = res.getDimensionPixelSize(Dimens.margin15);
		int unmarginTitle = res.getDimensionPixelSize(Dimens.margin20);
		int unmarginParagraph = res.getDimensionPixelSize(Dimens.margin24);

		String typefacePath = ReaderPrefsUtil.getTypefaceName(context, false);
		Typeface typeface = isNight ? FontUtil.loadTypeface(
				context, typefacePath, true) : null;
		Typeface typefaceBold = isNight ? FontUtil.loadTypeface(
				context, typefacePath, false) : null;
		peruseData.setRegularTypeface(typeface);

		boolean isBalanced = ReaderPrefsUtil.isBalancedBreak(
				context, false, isNight);

		User user = CacheDirUtils.getUser(context);
		boolean isMember = userService != null && userService.isMember(context, user.userIdStr);
		RenderOption style0 = texasView.getRenderOption();
		style0.setTextSize(textSize)
				.setMemberMode(isMember)
				.setLineSpacingMultiplier(heightMuti)
				.setBreakStrategy(isBalanced ?
						BreakStrategy.BALANCED : BreakStrategy.SIMPLE);
		if (isNight) {
			style0.setTypeface(typefaceBold);
		}
		texasView.setRenderOption(style0);

		// Stored in the field so that applyTextSize can later change only its bottom, which is the
		// paragraph spacing.
		bottomInset = new Rect(
				marginHeader, 0, marginFooter, (int) fixBottom);
		// Paragraph-width side margins with the same paragraph spacing below. Used for titles and
		// images.
		Rect bottomVisibleInset = new Rect(
				marginParagraph, 0, marginParagraph, (int) fixBottom);

		texasView.setSegmentDecoration(new TexasView.SegmentDecoration() {
			@Override
			public void getItemOffsets(int segmentPos, final int pageSegmentCount,
			                           Segment s, SegmentList sl, Rect decor) {
				// Margins are picked by segment type and, for paragraphs, by their string tag
				// prefix. Non-string tags and unknown types fall back to bottomInset.
				boolean bete = s instanceof ArticleAdapter.BlankSegment;
				if (bete || (s instanceof HeaderSegment)) {
					decor.set(marginHeader, 0, marginHeader, 0);
				} else if (s instanceof TitleSegment) {
					// A title followed directly by an image gets only marginTextBlock below it.
					// Other titles get bottomVisibleInset.
					if (sl.size() > segmentPos + 1 && sl.get(segmentPos + 1) instanceof ImageSegment) {
						decor.set(marginParagraph, 0, marginParagraph, marginTextBlock);
					} else {
						decor.set(bottomVisibleInset);
					}
				} else if (s instanceof ImageSegment) {
					decor.set(bottomVisibleInset);
				} else if (s instanceof Paragraph) {
					Object tag = s.getTag();
					if (!(tag instanceof String)) {
						decor.set(bottomInset);
					} else {
						String paragraphTag = (String) tag;
						// Prefixes are tested in this order, and each tag gets the first match. A
						// "first_title_para_" tag does not start with "title_para_", so it reaches
						// its own branch.
						if (paragraphTag.startsWith("title_para_")) {
							// Title paragraphs lose their bottom margin in night mode and get
							// margin20 otherwise.
							int marginBottom = peruseData.isNightMode() ? 0 : unmarginTitle;
							decor.set(marginHeader, 0, marginHeader, marginBottom);
						} else if (paragraphTag.startsWith("first_title_para_")) {
							decor.set(marginHeader, 0, marginHeader, 0);
						} else if (paragraphTag.startsWith("second_title_para_")) {
							int marginBottom = peruseData.isNightMode() ? 0 : unmarginTitle;
							decor.set(marginHeader, 0, marginHeader, marginBottom);
						} else if (paragraphTag.startsWith("subtitle_para_")) {
							// A subtitle at segment position 1 gets no top margin. Later subtitles
							// get margin11 above.
							int marginTop = segmentPos == 1 ? 0 : marginTitleBlock;
							decor.set(marginHeader, marginTop, marginHeader, marginHeader);
						} else if (paragraphTag.startsWith("img_desc_para_")) {
							decor.set(marginHeader, 0, marginHeader, marginHeader);
						} else {
							decor.set(bottomInset);
						}
					}
				} else if (s instanceof DividerSegment) {
					decor.set(marginParagraph, 0, marginParagraph, unmarginParagraph);
				} else if (s instanceof TagSegment) {
					decor.set(marginParagraph, 0, marginParagraph, marginTextBlock);
				} else if (s instanceof ArticleAdapter.FooterSegment) {
					ArticleAdapter.FooterSegment footerSegment =
							(ArticleAdapter.FooterSegment) s;
					// Compact footers use the smaller margin7 bottom. Others use margin13.
					decor.set(marginHeader, 0, marginHeader,
							footerSegment.isCompact() ? marginTextTitle : marginHeader);
				} else {
					decor.set(bottomInset);
				}
			}
		});
	}

	/**
	 * Merges every index range of the group's annotation into its sentence's list, creating the
	 * list on first use. contains on int[] compares array references, so only the same array
	 * instance is skipped as a duplicate.
	 */
	private void addGroupToMap(Map<String, List<int[]>> keywordMappings, WordGroup g) {
		String sid = g.sentenceId;
		List<int[]> mappings = keywordMappings.get(sid);
		if (mappings == null) {
			mappings = new ArrayList<>();
			keywordMappings.put(sid, mappings);
		}
		for (List<int[]> ranges : g.indexAnnotation.values()) {
			for (int[] range : ranges) {
				if (mappings.contains(range)) {
					continue;
				}
				mappings.add(range);
			}
		}
	}

	/**
	 * Groups key points by paragraph id. With the LinkedHashMap from updateContent, paragraphs
	 * keep the order in which they first appear.
	 */
	private void addKeyPoint(
			Map<String, List<ArticleKeyPoint>> keyPoints, ArticleKeyPoint point) {
		String pid = point.paragraphId;
		List<ArticleKeyPoint> points = keyPoints.get(pid);
		if (points == null) {
			points = new ArrayList<>();
			keyPoints.put(pid, points);
		}
		points.add(point);
	}

	/**
	 * Appends the group to its sentence id's list, creating the list on first use.
	 */
	private void addWordGroup(
			Map<String, List<WordGroup>> keywordGroups, WordGroup group) {
		final String sid = group.sentenceId;
		List<WordGroup> gl = keywordGroups.get(sid);
		if (gl == null) {
			gl = new ArrayList<>();
			keywordGroups.put(sid, gl);
		}
		gl.add(group);
	}

	/**
	 * Replaces peruseData's keyword ranges with a new map built from all the given groups. Ranges
	 * added earlier through onWordGroupAdded are dropped.
	 */
	private void setWordGroups(List<WordGroup> groups) {
		Map<String, List<int[]>> keywordMappings = new HashMap<>();
		for (WordGroup g : groups) {
			addGroupToMap(keywordMappings, g);
		}
		peruseData.setRanges(keywordMappings);
	}

	/**
	 * Stops the previous icon animation and binds the new icon before playing. The cache name is a
	 * hash of a key built from the word id and the accent setting, so the same word in UK and US
	 * accents is cached separately.
	 */
	private void playWordAudio(final ImageView icon, final String audioId, final List<String> audioUrls) {
		AudioType audioType = ReadingSettingsUtils.getAudioType(context);
		if (audioUrls == null || audioUrls.isEmpty()) {
			return;
		}
		audioHelper.stop();
		audioHelper.bindView(icon);
		String examAudioUrl = AudioNameUtils.buildAudioKey(audioId, audioType);
		// The cache directory comes from StorageUtils, with 1 and the folder name passed as given.
		String audioDir = StorageUtils.getDirPath(1, "peruse_audio");
		AudioRequest audioRequest = new AudioRequest.Builder()
				.setUrls(audioUrls)
				.setCache(audioDir, HashUtils.hash(examAudioUrl))
				.build();
		audioPlayer.play(audioRequest);
	}

	/**
	 * Posts a key point to the word log on the io scheduler and handles the result on the main
	 * thread. On success the key point is marked as logged and the server's word group is
	 * forwarded, or null when the response has no annotation. On failure a toast shows the parsed
	 * error. The subscription is kept so release can cancel it.
	 */
	private void addWordToLog(final ArticleKeyPoint w) {
		if (w == null) {
			return;
		}

		PostWordReq request = new PostWordReq(
				w.vocabId, 1, w.vocabContent,
				w.articleId, w.paragraphId, w.sentenceId,
				w.sentenceContent, peruseData.getSourceId());
		addSubscription(ReadingService.getInstance(context)
				.postWords(request)
				.subscribeOn(rx.schedulers.Schedulers.io())
				.observeOn(SchedulerProvider.mainThread())
				.subscribe(SBRespController.create(context, new SBRespHandler<PostWordRes>() {
					@Override
					public void onSuccess(PostWordRes response) {
						w.wordLogExists = true;
						if (listener != null) {
							WordGroup group = null;
							if (response.wordIndexAnnotation != null) {
								group = response.wordIndexAnnotation.toWordGroup();
							}
							listener.onWordAdded(response.vocabId, response.paragraphId, group);
						}
					}

					@Override
					public void onFailure(Throwable e) {
						showToast(ErrorParser.getMessage(e));
					}
				})));
	}

	/**
	 * Adds the selection's sentence ids to the decorator's highlights, then reports a mark state.
	 * The selected flag and translation id come from a marked sentence matching the range's id,
	 * start and end.
	 */
	private void selectSentence(SelectionRange range, ParagraphList selections) {
		Set<String> sidList = collectSentenceIds(selections);
		if (sidList != null) {
			decorHelper.addHighlightedIds(sidList);
		}
		if (listener != null) {
			MarkedSentence sentence = peruseData.findMarkedSentence(
					range.sentenceId, range.start, range.end);
			listener.onSelectionChanged(buildMarkState(range, sentence,
					sentence != null, sentence != null ? sentence.id : null,
					false, true));
		}
	}

	/**
	 * Scrolls to the first Paragraph whose tag equals the saved paragraph id. If that paragraph is
	 * the first one in the document, nothing happens and the saved id is kept. Otherwise the id is
	 * cleared before scrolling, so later renders do not jump again.
	 */
	private void scrollToParagraph(TexasView view) {
		SegmentList sl = view.getDocument();
		String pid = peruseData.getChapterRecord().paragraphId;
		if (sl == null || TextUtils.isEmpty(pid)) {
			return;
		}
		Paragraph first = null;
		Paragraph result = null;
		int sidx = -1;
		for (int i = 0; i < sl.size(); i++) {
			Segment s = sl.get(i);
			if (!(s instanceof Paragraph)) {
				continue;
			}
			Paragraph p = (Paragraph) s;
			if (first == null) {
				first = p;
			}
			String paragraphId = (String) p.getTag();
			if (!TextUtils.equals(paragraphId, pid)) {
				continue;
			}
			result = p;
			sidx = i;
			break;
		}
		if (result == null) {
			return;
		}
		if (first != result) {
			peruseData.getChapterRecord().paragraphId = "";
			view.scrollToPosition(sidx);
		}
	}

	/**
	 * Uses the application context so the toast does not hold on to the activity.
	 */
	private void showToast(String msg) {
		if (context == null) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private void unsubscribeAll() {
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}

	/**
	 * Once a SubscriptionList has been unsubscribed, RxJava unsubscribes anything added to it, so
	 * a new list is made before adding.
	 */
	private void addSubscription(rx.Subscription s) {
		if (subscription == null || subscription.isUnsubscribed()) {
			subscription = new rx.internal.util.SubscriptionList();
		}
		subscription.add(s);
	}

	public void onScrollChanged(int dx) {
	}

	public void pauseView() {
		texasView.pause();
	}

	/**
	 * Returns the tag of the nearest Paragraph at or before the first visible position, or else
	 * the first one after it. It falls back to the saved paragraph id when there is no document,
	 * no valid position or no paragraph. For example, if position 5 is an image and position 3 a
	 * paragraph, it returns position 3's tag.
	 */
	public String getCurrentParagraphId() {
		if (chapterRecord == null) {
			return "";
		}
		SegmentList sl = texasView.getDocument();
		if (sl == null) {
			return chapterRecord.paragraphId;
		}
		// findFirstVisiblePosition is tried with true first, then with false when that returns -1.
		int pos = texasView.findFirstVisiblePosition(true);
		if (pos == -1) {
			pos = texasView.findFirstVisiblePosition(false);
		}
		if (pos < 0 || pos >= sl.size()) {
			return chapterRecord.paragraphId;
		}
		//先从当前segment往前搜索，再往后搜索
		for (int i = pos; i >= 0; i--) {
			Segment s = sl.get(i);
			if (!(s instanceof Paragraph)) {
				continue;
			}
			return (String) ((Paragraph) s).getTag();
		}
		for (int i = pos + 1; i < sl.size(); i++) {
			Segment s = sl.get(i);
			if (!(s instanceof Paragraph)) {
				continue;
			}
			return (String) ((Paragraph) s).getTag();
		}
		return chapterRecord.paragraphId;
	}

	public ParagraphList getSelection() {
		return texasView.getSelection();
	}

	/**
	 * Returns null for a null or empty selection. Otherwise it returns the distinct sentence ids
	 * of all SelectionRange spans in the selection, which may be an empty set.
	 */
	public Set<String> collectSentenceIds(ParagraphList selections) {
		if (selections == null || selections.isEmpty()) {
			return null;
		}
		Set<String> sl = new HashSet<>();
		for (int i = 0, size = selections.size(); i < size; i++) {
			SelectedParagraph p = selections.get(i);
			List<Object> ranges = p.getSpans();
			if (ranges == null || ranges.isEmpty()) {
				continue;
			}
			for (Object range : ranges) {
				if (range instanceof SelectionRange) {
					SelectionRange r = (SelectionRange) range;
					String sentence = r.sentenceId;
					if (sl.contains(sentence)) {
						continue;
					}
					sl.add(sentence);
				}
			}
		}
		return sl;
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Treats span as a sentence id, collects that sentence's selection ranges and scrolls so its
	 * first paragraph's top sits offset pixels from the top. The sentence is then selected using
	 * the first collected range. For example, a bounds top of 400 with offset 100 gives a page
	 * scroll of -300.
	 */
	@SuppressLint("RestrictedApi")
	public void scrollToNote(Object span, int offset) {
		List<Object> ranges = new ArrayList<>();
		ParagraphList pl = texasView.findSelection(new SelectionFilter() {
			@Override
			public boolean acceptSpan(@Nullable Object o) {
				if (!(o instanceof SelectionRange)) {
					return false;
				}
				SelectionRange range = (SelectionRange) o;
				String sid = (String) span;
				if (!TextUtils.equals(sid, range.sentenceId)) {
					return false;
				}
				ranges.add(range);
				return true;
			}

			@Override
			public boolean acceptSegment(@Nullable Object o) {
				return true;
			}
		});
		if (pl == null || pl.isEmpty()) {
			return;
		}
		SelectedParagraph p = pl.get(0);
		//首先获取其所在的segment index
		SegmentList sl = texasView.getDocument();
		int segmentIndex = sl.indexOf(p.getParagraph());
		int pos = segmentIndex;
		int pageScroll = -(int) (p.getBounds().top - offset);
		texasView.scrollToPositionWithOffset(pos, false, pageScroll);
		selectSentence(
				(SelectionRange) ranges.get(0),
				pl);
	}

	/**
	 * Scrolls to the span whose sentence id equals target, inside the segment equal to span. The
	 * second argument is whether the scroll state differs from 1.
	 */
	public void scrollToTarget(final Object span, final Object target, int offset) {
		texasView.scrollToSpan(new SelectionFilter() {
			@Override
			public boolean acceptSpan(@Nullable Object range) {
				if (!(range instanceof SelectionRange)) {
					return false;
				}
				SelectionRange r = (SelectionRange) range;
				String sentence = (String) target;
				return TextUtils.equals(sentence, r.sentenceId);
			}

			@Override
			public boolean acceptSegment(@Nullable Object o) {
				return span.equals(o);
			}
		}, texasView.getScrollState() != 1, offset);

	}

	/**
	 * Loads one chapter into peruseData. Config flags and layout dimensions are applied first and
	 * the decorator is reset. When data is non-null, lookup maps are built by paragraph or
	 * sentence id. The adapter is updated last so it renders the whole new state at once. With
	 * null data, only the config-driven settings change.
	 */
	public void updateContent(final ArticleView.ArticleConfig config,
	                          final ArticleView.ArticleData data,
	                          String resumedSentenceId, final List<String> transparencyPoses, boolean batchUpdate) {
		chapterRecord = config.chapterRecord;

		peruseData.setBookId(config.bookId);
		peruseData.setSourceId(config.id);
		peruseData.setSourceType(1);
		peruseData.setChapterRecord(chapterRecord);
		peruseData.setMatchedWordsEnabled(config.levelOpen);
		// Notes are shown whenever the config lists any note paragraphs. config.noteParagraphs
		// must be non-null.
		peruseData.setShowNotes(!config.noteParagraphs.isEmpty());
		peruseData.setShowKeyPoints(config.hasKeyPoints);
		// The bilingual flag comes from the batchUpdate argument, not from the config.
		peruseData.setBilingual(batchUpdate);
		peruseData.setShowAnalysis(config.hasWordQuery);
		peruseData.setShowLongSentences(config.hasLongSentences);
		peruseData.setShowVocabulary(config.hasSpecialAnnotations);
		peruseData.setShowHotMarks(config.enLanguage);
		peruseData.setNoteForbidden(config.ugcPermission != null && config.ugcPermission.isNoteRWForbidden());
		peruseData.setNightMode(config.enLanguage);
		peruseData.setResumedSentenceId(resumedSentenceId);
		peruseData.setTransparencyPoses(transparencyPoses);
		peruseData.setMember(config.membership);
		peruseData.setArticleType(config.enLanguage ? 0 : 1);
		applyLayoutDimens(config.enLanguage);
		decorHelper.reset();
		decorHelper.setShowHotMarks(config.enLanguage);
		peruseData.setLongSentenceUnlocked(config.hasPurchased);
		peruseData.setKeyPointsUnlocked(config.hasPurchased);
		if (data != null) {
			// Long sentences are grouped by paragraph id, and the count stored is the size of the
			// raw list.
			if (data.longSentences != null) {
				Map<String, List<LongDifficultSentenceItemBean>> longDiffSentences =
						new HashMap<>();
				for (LongDifficultSentenceItemBean e : data.longSentences) {
					String paragraphId = e.getParagraphId();
					List<LongDifficultSentenceItemBean> items = longDiffSentences.get(paragraphId);
					if (items == null) {
						items = new ArrayList<>();
						longDiffSentences.put(paragraphId, items);
					}
					items.add(e);
				}
				peruseData.setLongSentences(longDiffSentences);
				peruseData.setLongSentenceCount(data.longSentences.size());
			}
			peruseData.setAnalysis(config.pgcReportUrl);
			// The matched words are copied into a new set. Without them, the set is null and the
			// amount 0.
			peruseData.setMatchedWords(data.matchedWords != null ? new HashSet<>(data.matchedWords.matchedWords) : null);
			peruseData.setMatchedWordsAmount(data.matchedWords != null ? data.matchedWords.matchedWordsAmount : 0);

			Map<String, List<WordGroup>> usedWordsMapData = new HashMap<>();
			for (WordGroup group : data.paragraphs) {
				addWordGroup(usedWordsMapData, group);
			}
			peruseData.setWordGroups(usedWordsMapData);

			Map<String, List<WordGroup>> difficultWordsMapData = new HashMap<>();
			for (WordGroup group : data.importantWordGroups) {
				addWordGroup(difficultWordsMapData, group);
			}
			peruseData.setNullableWordGroups(difficultWordsMapData);
			setWordGroups(data.wordGroups);

			int color = ContextCompat.getColor(context, Colors.biz_reading_color_base_theme);
			peruseData.setKeyPointColor(color);
			// The key point stroke is 3 dp converted to pixels for this display.
			float strokeWidth = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
			peruseData.setKeyPointStrokeWidth(strokeWidth);

			Map<String, List<WordGroup>> usedWordGroups = new HashMap<>();
			LinkedHashMap<String, List<ArticleKeyPoint>> sortedKeyPoints = new LinkedHashMap<>();
			if (data.keyPoints != null && !data.keyPoints.isEmpty()) {
				// Each key point becomes a single-entry WordGroup mapping its vocab content to its
				// index ranges, filed under its sentence. The point is also filed by paragraph for
				// the key point views.
				for (ArticleKeyPoint point : data.keyPoints) {
					WordGroup g = new WordGroup();
					g.sentenceId = point.sentenceId;

					Map<String, List<int[]>> map = new HashMap<>();
					map.put(point.vocabContent, point.indexAnnotationIndexes);
					g.indexAnnotation = map;

					addWordGroup(usedWordGroups, g);
					addKeyPoint(sortedKeyPoints, point);
				}
			}
			peruseData.setKeyPointCount(data.keyPoints != null ? data.keyPoints.size() : 0);
			peruseData.setKeyPoints(sortedKeyPoints);
			if (data.markedSentences != null) {
				Map<String, List<MarkedSentence>> tags = new HashMap<>();
				// Each marked sentence is indexed under every sentence id it spans, so a mark
				// crossing two sentences appears in both lists. Sentences with no ids are skipped,
				// and repeated entries are left out by equals.
				for (MarkedSentence sentence : data.markedSentences) {
					if (sentence.sentenceIds == null) {
						continue;
					}
					for (String sid : sentence.sentenceIds) {
						List<MarkedSentence> points = tags.get(sid);
						if (points == null) {
							points = new ArrayList<>();
							tags.put(sid, points);
						}
						if (points.contains(sentence)) {
							continue;
						}
						points.add(sentence);
					}
				}
				peruseData.setMarkedSentences(tags);
			}

			if (data.hotSentences != null) {
				Map<String, HotMarkedSentence> tags = new HashMap<>();
				for (HotMarkedSentence sentence : data.hotSentences) {
					if (sentence.sentenceIds == null) {
						continue;
					}
					for (String sid : sentence.sentenceIds) {
						// When several hot sentences cover one sentence id, the first in the list
						// is kept.
						if (tags.containsKey(sid)) {
							continue;
						}
						tags.put(sid, sentence);
					}
				}
				peruseData.setHotMarks(tags);
			}
			peruseData.setStickerEnabled(config.stickers != null && !config.stickers.isEmpty());
			peruseData.setStickers(config.stickers);
			decorHelper.setStickers(config.stickers);
			// Emoji stay enabled when no UGC permission object is present.
			peruseData.setEmojiEnabled(config.ugcPermission == null || !config.ugcPermission.isWForbidden);
			peruseData.setChapterWordGroups(usedWordGroups);
		}
		adapter.update(peruseData);
	}

	public boolean isNoteEnabled() {
		return peruseData.isNoteEnabled();
	}

	public void scrollToTop() {
		texasView.scrollToTop();
	}

	public void onDestroy() {
		texasView.destroy();
	}

	public void scrollToSentence(String sentenceId, boolean toBottom) {
		Segment s = peruseData.findSpanStyle(sentenceId);
		SegmentList sl = texasView.getDocument();
		if (sl == null) {
			return;
		}
		int index = sl.indexOf(s);
		texasView.scrollToSegment(index, toBottom);
	}

	/**
	 * With a null group, this only refreshes. Otherwise it merges the group into the existing
	 * keyword ranges, creating the map if peruseData has none, and refreshes so the new word is
	 * drawn.
	 */
	public void onWordGroupAdded(WordGroup group) {
		if (group == null) {
			texasView.refresh();
			return;
		}
		Map<String, List<int[]>> keywordMappings = peruseData.getRanges();
		if (keywordMappings == null) {
			keywordMappings = new HashMap<>();
			peruseData.setRanges(keywordMappings);
		}
		addGroupToMap(keywordMappings, group);
		texasView.refresh();
	}

	/**
	 * Updates the logged flag only for key points in the given paragraph whose vocab id matches.
	 * It does not refresh the view.
	 */
	public void updateWordLogState(String vocabId, String paragraphId, boolean wordLogExists) {
		List<ArticleKeyPoint> points = peruseData.findKeyPoints(paragraphId);
		if (points == null) {
			return;
		}
		for (ArticleKeyPoint point : points) {
			if (TextUtils.equals(vocabId, point.vocabId)) {
				point.wordLogExists = wordLogExists;
			}
		}
	}

	/**
	 * Same as updateWordLogState, but it searches the key points of every paragraph.
	 */
	public void updateAllWordLogStates(String vocabId, boolean wordLogExists) {
		for (List<ArticleKeyPoint> points : peruseData.getKeyPoints().values()) {
			if (points == null) {
				return;
			}
			for (ArticleKeyPoint point : points) {
				if (TextUtils.equals(vocabId, point.vocabId)) {
					point.wordLogExists = wordLogExists;
				}
			}
		}
	}

	public void updateMatchedWords(MatchedWordsRes res) {
		// Matched words are enabled only for a non-empty list. A null response clears the words
		// and sets the amount to 0.
		boolean hasMatchedWords = res != null && res.matchedWords != null && !res.matchedWords.isEmpty();
		peruseData.setMatchedWordsEnabled(hasMatchedWords);
		peruseData.setMatchedWords(res != null && res.matchedWords != null ? new HashSet<>(res.matchedWords) : null);
		peruseData.setMatchedWordsAmount(res != null ? res.matchedWordsAmount : 0);
		adapter.update(peruseData);
	}

	/**
	 * Releases the view and the audio player, then cancels pending word-log requests.
	 */
	public void release() {
		texasView.release();
		audioPlayer.release();
		unsubscribeAll();
	}

	/**
	 * Drops the mark's hit box and removes the first entry with this id from each listed sentence.
	 * The mark colour is then switched back to normal. If it is already normal, a refresh redraws
	 * without the removed mark.
	 */
	public void removeMarkedSentence(String id, @Nullable Set<String> sentenceIds) {
		decorHelper.removeHitBox(id);
		if (sentenceIds != null) {
			Map<String, List<MarkedSentence>> sds = peruseData.getMarkedSentences();
			for (String sid : sentenceIds) {
				List<MarkedSentence> ss = sds.get(sid);
				if (ss == null) {
					continue;
				}
				Iterator<MarkedSentence> it = ss.iterator();
				while (it.hasNext()) {
					if (TextUtils.equals(it.next().id, id)) {
						it.remove();
						break;
					}
				}
			}
		}
		RenderOption style = texasView.getRenderOption();
		int colorPosition = style.getMarkColor();
		int normalColor = bilingualRectColor;
		if (colorPosition == normalColor) {
			texasView.refresh();
			return;
		}
		style.setMarkColor(normalColor);
		texasView.setRenderOption(style);
	}

	public void setListener(ArticlePeruseListener listener) {
		this.listener = listener;
	}

	/**
	 * Clears the selection before flipping bilingual mode and refreshing. When bilingual mode
	 * turns on and is not pinned, the view scrolls to the bilingual anchor, height50 pixels from
	 * the top.
	 */
	public void toggleBilingual() {
		texasView.clearSelection();
		peruseData.setBilingual(!peruseData.isBilingual());
		texasView.refresh();
		if (!peruseData.isBilingualPinned() && peruseData.isBilingual()) {
			int offset = context.getResources()
					.getDimensionPixelSize(Dimens.height50);
			texasView.scrollToPositionWithOffset(
					peruseData.getBilingualAnchor(), true, offset);
		}
	}

	/**
	 * Acts only when the updated id matches the last tapped note and a flag icon was loaded.
	 */
	public void onNoteUpdated(String noteId) {
		if (pendingNote != null && noteFlagIcon != null
				&& TextUtils.equals(pendingNoteId, noteId)) {
			pendingNote.setDrawable(noteFlagIcon);
			texasView.refresh();
		}
	}

	/**
	 * Applies text, background and highlight colours from config, the accent from themeConfig, and
	 * the mark, drop-view and marked colours from articleConfig. A null config is stored and ends
	 * the call, which also turns resetTheme into a no-op.
	 */
	public void setTheme(ThemeConfig config,
	                     AccentTheme themeConfig,
	                     ArticleTheme articleConfig) {
		this.themeConfig = config;
		if (config == null) {
			return;
		}
		RenderOption style = texasView.getRenderOption();
		style.setTextColor(config.textColor)
				.setBackgroundColor(config.backgroundColor)
				.setHighlightColor(config.highlightColor);
		int bilingualColor = ContextCompat.getColor(
				context, Colors.biz_reading_color_bilingual_rect);
		int markedColor = ContextCompat.getColor(
				context, Colors.biz_reading_color_marked_sentence);

		if (themeConfig != null) {
			style.setAccentColor(themeConfig.accentColor);
		}

		if (articleConfig != null) {
			int tmp = articleConfig.bilingualRectColor;
			int tmp2 = articleConfig.markedSentenceColor;
			// A value of -1 in the article theme means "keep the default" for each colour. The
			// drop-view colour falls back to the bilingual colour rather than to its own default.
			bilingualColor = tmp != -1 ? tmp : bilingualColor;
			bilingualRectColor = bilingualColor;

			// The local markedColor here is the resource default, used when the article theme
			// gives -1.
			this.markedColor = tmp2 != -1 ? tmp2 : markedColor;

			tmp = articleConfig.dropViewColor != -1 ? articleConfig.dropViewColor : bilingualColor;
			style.setMarkColor(bilingualColor);
			style.setDropViewColor(tmp);
			peruseData.setMarkedColor(this.markedColor);
		}

		if (config.background != null) {
			rootView.setBackground(config.background);
		}
		texasView.setRenderOption(style);
	}

	/**
	 * The decorator is reset because a new break strategy moves the text that its hit boxes were
	 * measured against.
	 */
	public void setBalancedBreak(boolean isChecked) {
		decorHelper.reset();
		RenderOption style = texasView.getRenderOption();
		style.setBreakStrategy(isChecked ? BreakStrategy.BALANCED : BreakStrategy.SIMPLE);
		texasView.setRenderOption(style);
	}

	/**
	 * A null sticker also removes the mark's hit box. The sticker is then set on the marked
	 * sentence with this id, looking under each listed sentence, and the view is refreshed when
	 * one is found.
	 */
	public void updateSticker(String sentenceId, @Nullable Set<String> sentenceIds, Sticker sticker) {
		if (sticker == null) {
			decorHelper.removeHitBox(sentenceId);
		}
		if (sentenceIds == null) {
			return;
		}
		for (String sid : sentenceIds) {
			List<MarkedSentence> sentences = peruseData.findMarkedSentences(sid);
			if (sentences == null || sentences.isEmpty()) {
				break;
			}
			for (MarkedSentence m : sentences) {
				if (!TextUtils.equals(sentenceId, m.id)) {
					continue;
				}
				m.sticker = sticker;
				texasView.refresh();
				break;
			}
		}
	}

	/**
	 * Resets the decorator, applies the size level's text size, line spacing and multiplier, and
	 * changes the shared bottomInset so paragraph spacing follows the new size when the decoration
	 * next runs.
	 */
	public void applyTextSize(int size, boolean isNightMode) {
		decorHelper.reset();
		TextStyle style = TextStyles.get(context, size, isNightMode);
		float textSize = style.textSize;
		float lineHeight = style.lineSpacing;
		float heightMuti = style.lineHeightMultiplier;
		float fixBottom = style.paragraphSpacing;
		peruseData.setTextSize(textSize);
		peruseData.setLineHeight(lineHeight);

		RenderOption style0 = texasView.getRenderOption();
		style0.setTextSize(textSize);
		style0.setLineSpacingMultiplier(heightMuti);
		bottomInset.bottom = (int) fixBottom;
		texasView.setRenderOption(style0);
	}

	/**
	 * Resets the decorator, stores the regular and highlight typefaces in peruseData, and applies
	 * the bold typeface to the view.
	 */
	public void applyTypeface(String typeface) {
		decorHelper.reset();
		Typeface raw = FontUtil.getTypeface(context, typeface, 3);
		peruseData.setRegularTypeface(raw);
		Typeface hightlight = FontUtil.getTypeface(context, typeface, 2);
		peruseData.setBoldTypeface(hightlight);
		Typeface bold = FontUtil.getTypeface(context, typeface, 1);
		RenderOption style = texasView.getRenderOption();
		style.setTypeface(bold);
		texasView.setRenderOption(style);
	}

	/**
	 * Clears the decorator's highlights and the view's selection. setRenderOption runs only when
	 * the mark colour actually changes.
	 */
	public void cancelSelection() {
		decorHelper.clearHighlightedIds();
		texasView.clearSelection();
		//将划线颜色恢复为普通颜色
		RenderOption style = texasView.getRenderOption();
		int colorPosition = style.getMarkColor();
		int normalColor = bilingualRectColor;
		if (colorPosition != normalColor) {
			style.setMarkColor(normalColor);
			texasView.setRenderOption(style);
		}
	}

	/**
	 * Clears the resumed sentence id set by updateContent.
	 */
	public void clearResumedSentence() {
		peruseData.setResumedSentenceId(null);
	}

	/**
	 * Restores the default resource colours for text, background, highlight, accent, drop view,
	 * marks and marked sentences. It does nothing unless a theme config was stored by setTheme.
	 */
	public void resetTheme() {
		if (themeConfig == null) {
			return;
		}
		int baseColor = ContextCompat.getColor(context, Colors.biz_reading_color_base_theme);
		int bgColor = ContextCompat.getColor(context, Colors.color_fff_white_222222_white);
		RenderOption style = texasView.getRenderOption();
		style.setTextColor(ContextCompat.getColor(context, Colors.color_base_text1))
				.setBackgroundColor(bgColor)
				.setHighlightColor(baseColor)
				.setAccentColor(baseColor)
				.setDropViewColor(ContextCompat.getColor(context, Colors.biz_reading_color_drop_view_color));
		bilingualRectColor = ContextCompat.getColor(context, Colors.biz_reading_color_bilingual_rect);
		markedColor = ContextCompat.getColor(context, Colors.biz_reading_color_marked_sentence);
		style.setMarkColor(bilingualRectColor);
		//重置划线颜色
		peruseData.setMarkedColor(markedColor);
		rootView.setBackgroundColor(bgColor);
		texasView.setRenderOption(style);
	}

	/**
	 * Flags the chapter record as finished, which needs updateContent to have run, then marks only
	 * the last FinishSegment in the document. Nothing is refreshed here.
	 */
	public void finishReading() {
		chapterRecord.isFinished = true;
		SegmentList sl = texasView.getDocument();
		if (sl == null) {
			return;
		}
		for (int i = sl.size() - 1; i >= 0; i--) {
			Segment s = sl.get(i);
			if (!(s instanceof FinishSegment)) {
				continue;
			}
			FinishSegment segment = (FinishSegment) s;
			segment.setFinished();
			break;
		}
	}

	/**
	 * Adds the new mark under each sentence id and first removes any existing marks it contains,
	 * along with their hit boxes. The removed ids go to the listener. An id can appear more than
	 * once when the removed mark spanned several of these sentences. The mark colour then switches
	 * to the marked colour.
	 */
	public void addMarkedSentences(List<String> sentenceIds, MarkedSentence sentence) {
		Map<String, List<MarkedSentence>> sds = peruseData.getMarkedSentences();
		List<String> ids = new ArrayList<>();
		for (String s : sentenceIds) {
			List<MarkedSentence> ss = sds.get(s);
			if (ss == null) {
				ss = new ArrayList<>();
				sds.put(s, ss);
			}
			Iterator<MarkedSentence> it = ss.iterator();
			while (it.hasNext()) {
				MarkedSentence n = it.next();
				if (!sentence.contains(n)) {
					continue;
				}
				decorHelper.removeHitBox(n.id);
				ids.add(n.id);
				it.remove();
			}
			if (ss.contains(sentence)) {
				continue;
			}
			ss.add(sentence);
		}
		if (listener != null) {
			listener.onMarkedSentencesReplaced(ids);
		}
		RenderOption style = texasView.getRenderOption();
		style.setMarkColor(markedColor);
		texasView.setRenderOption(style);
		// A one-time hint toast, recorded under a fixed key so it is not shown again.
		if (!GuideRecord.isShown(context, "book_mark_sentence")) {
			Toast.makeText(context.getApplicationContext(),
					"已保存到「我的-笔记&划线」", Toast.LENGTH_SHORT).show();
			GuideRecord.markShown(context, "book_mark_sentence");
		}
	}

	public ParagraphList findSelection(SelectionFilter filter) {
		return texasView.findSelection(filter);
	}

	public void scrollToIndex(int scrollPos, boolean anim) {
		texasView.scrollToSegment(scrollPos, anim);
	}

	/**
	 * A null list only refreshes. Otherwise the keyword ranges are rebuilt from the given groups
	 * before refreshing.
	 */
	public void updateWordGroups(List<WordGroup> groups) {
		if (groups == null) {
			texasView.refresh();
			return;
		}
		setWordGroups(groups);
		texasView.refresh();
	}
}
