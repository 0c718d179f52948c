/*
 * Builds the word detail screen and drives it for a presenter. The constructor finds views in the
 * activity's layout, creates word, definition, state and example sub-views, and stacks them with
 * spacers in one container. It also routes sub-view callbacks and the loading retry to the
 * presenter listener. When a word id and a non-empty id list are given, a theme renderer recolors
 * the toolbar, root and sub-views, then reports the outcome to the listener. render() turns a
 * WordDetail into one model per sub-view and stores the chosen audio and audio type, which
 * playAudio() later reads.
 */
package com.solvilix.biz.reading.worddetail.word.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.legacy.widget.Space;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.bay.biz.words.model.Audio;
import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Pronunciation;
import locator.ServiceLocator;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.common.utils.AudioFileUtils;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.news.sdk.NewsSdk;
import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.theme.ThemeRenderer;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;
import com.solvilix.biz.reading.worddetail.AbsDefn;
import com.solvilix.biz.reading.worddetail.AbsExample;
import com.solvilix.biz.reading.worddetail.AbsState;
import com.solvilix.biz.reading.worddetail.AbsWord;
import com.solvilix.biz.reading.worddetail.DetailStyle;
import com.solvilix.biz.reading.worddetail.impl.DefnViewImpl;
import com.solvilix.biz.reading.worddetail.impl.ExampleViewImpl;
import com.solvilix.biz.reading.worddetail.impl.StateViewImpl;
import com.solvilix.biz.reading.worddetail.impl.WordViewImpl;
import com.solvilix.biz.reading.worddetail.word.presenter.GeneralDetailPresenter;
import app.storage.TintUtils;
import app.media.AudioRequest;
import com.solvilix.tools.media.MediaPlayer;
import app.media.PlaybackListener;
import app.cache.CacheKeys;
import loading.LoadingHelper;
import loading.RetryListener;

import java.util.List;

/**
 * <pre>
 * 单词详情页的View
 * </pre>
 */
public class GeneralDetailViewImpl extends SBMvpView<GeneralDetailPresenter> implements GeneralDetailView {

    // loading, error
    private final LoadingHelper loadingIndicator;

    // audio
    private Audio audio;
    /**
     * Set together with audio on every render() of a non-null detail. Both stay null before the
     * first such render, so playAudio() returns early until then.
     */
    private AudioType renderedAudioType;
    /**
     * One player per view, built from the activity. It receives every request made in playAudio().
     */
    private final MediaPlayer mediaPlayer;

    // news sdk
    private final NewsSdk newsService;

    // content view
    private final View rootLayout;
    private final Toolbar toolbar;
    private final View toolbarShadowLine;
    private final LinearLayout wordContainer;
    private final AbsWord wordView;
    private final AbsDefn defnView;
    private final AbsState stateView;
    private final AbsExample exampleView;

    // 主题
    private ThemeRenderer selectionPopup;

    /**
     * The activity's layout must already hold these view ids, because the container found below is
     * filled at once. wordId and wordIds only decide whether a theme renderer is created.
     */
    public GeneralDetailViewImpl(Activity activity, String wordId, List<String> wordIds) {
        super(activity);

        // This can be null if the locator has no NewsSdk, which is why launchNewsSdk() checks it.
        newsService = ServiceLocator.getInstance()
                       .getService(NewsSdk.class);

        // loading
        loadingIndicator = LoadingHelper.attach(getActivity());
        // getListener() can return null, so every callback here and below checks it and drops the
        // event when there is none.
        loadingIndicator.setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                if (getListener() != null) {
                    getListener().onRetry();
                }
            }
        });

        // audio
        mediaPlayer = new MediaPlayer(activity);

        // content
        rootLayout = activity.findViewById(R.id.id_layout_general_root);
        // The toolbar, shadow line and root are kept as fields because the theme callback recolors
        // them after construction.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar_shadow);
        toolbarShadowLine = activity.findViewById(R.id.toolbar_shadow_line);
        wordContainer = (LinearLayout) activity.findViewById(R.id.id_layout_general_word_container);

        Resources resources = activity.getResources();

        // word view
        wordView = new WordViewImpl.Builder(activity)
                .setTitleSize(resources.getDimensionPixelSize(R.dimen.textsize18))
                .setBodySize(resources.getDimensionPixelSize(R.dimen.textsize14))
                .setTextColor(ContextCompat.getColor(activity, R.color.color_base_text2))
                .setAudioIcon(R.drawable.biz_icon_detail_word_audio)
                .setAudioAnimation(R.drawable.biz_reading_anim_detail_word_audio)
                .build();

        // defn view
        defnView = new DefnViewImpl(activity, false);
        // DetailStyle keys are numeric and passed as they stand. Colors go through set() and pixel
        // sizes through setSize(), with values read from resources.
        DetailStyle.Attributes defnStyle = new DetailStyle.Attributes();
        defnStyle.set(273, ContextCompat.getColor(activity, R.color.color_base_text1));
        defnStyle.setSize(274, resources.getDimensionPixelSize(R.dimen.textsize14));
        defnView.setStyle(defnStyle);

        // state view
        stateView = new StateViewImpl(activity);
        // Same pattern as the definition style: one size and one color under the state view's own
        // numeric keys.
        DetailStyle.Attributes stateStyle = new DetailStyle.Attributes();
        stateStyle.setSize(323, resources.getDimensionPixelSize(R.dimen.textsize14));
        stateStyle.set(322, ContextCompat.getColor(activity, R.color.color_base_text5));
        stateView.setStyle(stateStyle);

        // example view
        exampleView = new ExampleViewImpl(activity);
        // The example view gets three colors, three sizes and a serif typeface, each under its own
        // numeric key.
        DetailStyle.Attributes exampleStyle = new DetailStyle.Attributes();
        exampleStyle.set(289, ContextCompat.getColor(activity, R.color.color_base_text2));
        exampleStyle.set(291, ContextCompat.getColor(activity, R.color.color_base_text1));
        exampleStyle.set(293, ContextCompat.getColor(activity, R.color.color_base_text2));
        exampleStyle.setSize(290, resources.getDimensionPixelSize(R.dimen.textsize14));
        exampleStyle.setSize(292, resources.getDimensionPixelSize(R.dimen.textsize16));
        exampleStyle.setSize(294, resources.getDimensionPixelSize(R.dimen.textsize14));
        exampleStyle.set(296, Typeface.SERIF);
        exampleView.setStyle(exampleStyle);

        // construct the whole picture
        wordContainer.addView(wordView.getView());
        // The order of addView calls fixes the vertical order: word, gap (height8), definitions,
        // gap (height18), state, gap (height10), examples.
        wordContainer.addView(
                createSpacer(resources.getDimensionPixelOffset(R.dimen.height8))
        );
        wordContainer.addView(defnView.getView());
        wordContainer.addView(
                createSpacer(resources.getDimensionPixelOffset(R.dimen.height18))
        );
        wordContainer.addView(stateView.getView());
        wordContainer.addView(
                createSpacer(resources.getDimensionPixelOffset(R.dimen.height10))
        );
        wordContainer.addView(exampleView.getView());

        // listeners
        bindListeners();

        // theme
        if (!TextUtils.isEmpty(wordId) && wordIds!= null && !wordIds.isEmpty()) {
            // The renderer exists only when wordId is non-empty and wordIds is non-null and
            // non-empty. Otherwise selectionPopup stays null and dismissSelection() does nothing.
            selectionPopup = new ThemeRenderer(getActivity(), wordIds, wordId);
            selectionPopup.setListener(new ThemeRenderer.ThemeRenderListener() {
                @Override
                public void onRenderSuccess(ThemeRenderer.ThemeRenderResult result) {
                    // Each theme part is optional. A null part leaves that area's current colors
                    // untouched. The cast requires the activity to be a BizActivity, or this
                    // throws ClassCastException.
                    if (result.toolbarTheme != null) {
                        // toolbar
                        ((BizActivity) getActivity()).statusBar().setColor(result.toolbarTheme.backgroundColor);
                        toolbar.setBackgroundColor(result.toolbarTheme.backgroundColor);
                        // The existing navigation icon is tinted rather than replaced, so the
                        // toolbar keeps whatever drawable it already had.
                        toolbar.setNavigationIcon(
                                TintUtils.tintDrawableWithColor(toolbar.getNavigationIcon(), result.toolbarTheme.iconColor)
                        );
                        toolbar.setTitleTextColor(result.toolbarTheme.titleColor);
                        toolbarShadowLine.setBackground(
                                TintUtils.tintDrawableWithColor(toolbarShadowLine.getBackground(), result.toolbarTheme.shadowColor)
                        );
                    }

                    if (result.rootTheme != null) {
                        // root
                        rootLayout.setBackground(result.rootTheme.backgroundColor);
                    }

                    if (result.styleTheme != null) {
                        // word
                        DetailStyle.Attributes style = new DetailStyle.Attributes();
                        // One Attributes object is reused for all four sub-views. clear() runs
                        // before each later view so keys set for one view do not reach the next.
                        style.set(337, result.styleTheme.textColor);
                        style.set(339, result.styleTheme.accentColor);
                        style.set(341, result.styleTheme.textColor);
                        wordView.setStyle(style);

                        // defn
                        style.clear();
                        style.set(273, result.styleTheme.defnColor);
                        style.set(275, result.styleTheme.textColor);
                        defnView.setStyle(style);

                        // state
                        style.clear();
                        style.set(321, result.styleTheme.textColor);
                        stateView.setStyle(style);

                        // example
                        style.clear();
                        style.set(291, result.styleTheme.exampleColor);
                        style.set(293, result.styleTheme.translationColor);
                        style.set(295, result.styleTheme.textColor);
                        // After setStyle the example view also needs refreshStyle(). The cast
                        // holds because the constructor always builds an ExampleViewImpl.
                        exampleView.setStyle(style);
                        ((ExampleViewImpl) exampleView).refreshStyle();
                    }

                    // The listener is told only after every non-null theme part has been applied.
                    if (getListener() != null) {
                        getListener().onThemeRendered();
                    }
                }

                @Override
                public void onRenderFailed() {
                    // A failed render is reported as onSelectionDismissed; the listener has no
                    // separate failure callback.
                    if (getListener() != null) {
                        getListener().onSelectionDismissed();
                    }
                }
            });
        }
    }

    /**
     * Called once from the constructor after all sub-views exist. It maps the word tap and the
     * state select, deselect and reset events onto the presenter listener.
     */
    private void bindListeners() {
        wordView.setListener(new AbsWord.WordListener() {
            @Override
            public void onAction() {
                if (getListener() != null) {
                    getListener().onWordPressed();
                }
            }
        });
        stateView.setListener(new AbsState.StateListener() {
            @Override
            public void onSelected() {
                if (getListener() != null) {
                    getListener().onStateSelected();
                }
            }

            @Override
            public void onDeselected() {
                if (getListener() != null) {
                    getListener().onStateDeselected();
                }
            }

            @Override
            public void onReset() {
                if (getListener() != null) {
                    getListener().onStateReset();
                }
            }
        });
    }

    /**
     * Returns an empty view that fills the width and has a fixed pixel height, taken from
     * getDimensionPixelOffset by the caller.
     */
    private Space createSpacer(int height) {
        Space spacer = new Space(getActivity());
        ViewGroup.MarginLayoutParams layoutParams =
        new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
        );
        spacer.setLayoutParams(layoutParams);
        return spacer;
    }

    @Override
    public void showLoading() {
        loadingIndicator.showLoading();
    }

    @Override
    public void hideLoading() {
        // Leaving the loading state means showing the content.
        loadingIndicator.showContent();
    }

    @Override
    public void showError() {
        loadingIndicator.showError();
    }

    @Override
    public void render(GeneralDetailView.WordDetail wordDetail) {
        // A null detail leaves every sub-view, and the stored audio, as they were.
        if (wordDetail == null) {
            return;
        }

        // 根据当前的发音类型确定音标和发音音频
        AudioType audioType = ReadingSettingsUtils.getAudioType(getActivity());
        // Only wordDetail itself is null-checked, so wordDetail.word must be non-null here.
        String word = wordDetail.word.getContent();
        List<Interpretation> interpretations = wordDetail.word.getInterpretationList();

        // Pronunciations come only from the first interpretation. If it lists several of one type,
        // the last wins: for [UK a, US b, UK c], uk ends as c.
        Pronunciation uk = null;
        Pronunciation us = null;
        if (interpretations != null && !interpretations.isEmpty()) {
            // 默认取第一个释义的发音
            for (Pronunciation pronunciation : interpretations.get(0).getPronunciationList()) {
                if (pronunciation.getType() == Pronunciation.Type.UK) {
                    uk = pronunciation;
                } else if (pronunciation.getType() == Pronunciation.Type.US) {
                    us = pronunciation;
                }
            }
        }

        // 给出音标，音频是否有效
        String phonetic = "";
        // audio is reset on every render so a word with no matching pronunciation cannot play the
        // previous word's audio. For example, with the setting at US and only a UK pronunciation,
        // phonetic stays "", audio stays null and audioAvailable is false. A setting other than UK
        // or US gives the same empty result.
        audio = null;
        renderedAudioType = audioType;
        if (audioType == AudioType.UK) {
            if (uk != null) {
                phonetic = uk.getPhoneticSymbol();
                audio = uk.getAudio();
            }
        } else if (audioType == AudioType.US) {
            if (us != null) {
                phonetic = us.getPhoneticSymbol();
                audio = us.getAudio();
            }
        }

        // This is the same condition playAudio() uses to return early, so the word view only
        // offers audio that can actually be requested.
        boolean audioAvailable = (audio != null) && (audio.getUrlList() != null) && !audio.getUrlList().isEmpty();
        AbsWord.WordModel wordModel = new AbsWord.WordModel(word, phonetic, audioAvailable);
        wordView.showWord(wordModel);

        // 所有释义
        AbsDefn.DefnModel defnModel = new AbsDefn.DefnModel();
        // Every content of every interpretation goes to the cn or en list by language, tagged with
        // that interpretation's part of speech. Other languages are dropped. For example, an
        // interpretation with part of speech "n." and one CN and one EN text adds one entry to
        // each list.
        if (interpretations != null) {
            for (Interpretation interpretation : interpretations) {
                List<Interpretation.Content> contents = interpretation.getContentList();
                if (contents != null) {
                    for (Interpretation.Content content : contents) {
                        if (content.getLanguage().equals(Interpretation.Content.Language.CN)) {
                            AbsDefn.Defn defn = new AbsDefn.Defn();
                            defn.pos = interpretation.getPartOfSpeech();
                            defn.defn = content.getText();
                            defnModel.cn.add(defn);
                        } else if (content.getLanguage().equals(Interpretation.Content.Language.EN)) {
                            AbsDefn.Defn defn = new AbsDefn.Defn();
                            defn.pos = interpretation.getPartOfSpeech();
                            defn.defn = content.getText();
                            defnModel.en.add(defn);
                        }
                    }
                }
            }
        }
        defnView.showDefns(defnModel);

        // state value
        AbsState.StateValue stateValue = new AbsState.StateValue();
        // The state shown comes from the selected flag alone: 18 when selected, 17 otherwise,
        // passed as they stand.
        stateValue.value = wordDetail.selected
                           ? 18
                           : 17;
        stateView.setState(stateValue);

        // example sentences
        AbsExample.ExampleModel exampleModel = new AbsExample.ExampleModel();
        // With no examples, an empty model is still passed to showExamples().
        if (wordDetail.examples != null) {
            for (ExampleSentence exampleSentence : wordDetail.examples) {
                AbsExample.Example example = new AbsExample.Example();
                example.annotation = exampleSentence.getContent();
                example.translation = exampleSentence.getCnTranslation();
                exampleModel.examples.add(example);
            }
        }
        exampleView.showExamples(exampleModel);
    }

    @Override
    public void dismissSelection() {
        // Does nothing when the constructor did not create a theme renderer.
        if (selectionPopup != null) {
            selectionPopup.cancel();
        }
    }

    @Override
    public void launchNewsSdk() {
        // Launches only when the locator returned a service at construction time.
        if (newsService != null) {
            newsService.launch(getActivity());
        }
    }

    @Override
    public void setAudioIdle() {
        // Sets the state view, not the word view, to the fixed value 19, unlike the 17 or 18
        // chosen in render().
        AbsState.StateValue stateValue = new AbsState.StateValue();
        stateValue.value = 19;
        stateView.setState(stateValue);
    }

    @Override
    public void playAudio() {
        // Returns without touching the player unless render() stored audio with at least one URL.
        if (audio == null || (audio.getUrlList() == null) || audio.getUrlList().isEmpty()) {
            return;
        }

        // 根据当前偏好选择发音
        AudioType audioType = renderedAudioType;

        // The cache file name is built from the audio name and the audio type read in render().
        // The audio object itself was chosen in render().
        String audioFileName = AudioFileUtils.getFileName(audio.getName(), audioType);
        // The cache directory comes from StorageUtils with the argument 1 as it stands. The cache
        // key is built from the file name computed above.
        String audioDir = StorageUtils.getDirPath(1);
        List<String> urls = audio.getUrlList();
        AudioRequest source =
        new AudioRequest.Builder()
            .setUrls(urls)
            .setCache(audioDir, CacheKeys.keyOf(audioFileName))
            .build();
        // The word view is switched to playing before the request starts. Both completion and
        // error call refresh(), so the word view is updated whether playback finishes or fails.
        wordView.playAudio();
        mediaPlayer.play(source, new PlaybackListener() {
            @Override
            public void onComplete(AudioRequest mediaSource) {
                wordView.refresh();
            }

            @Override
            public void onError(Throwable e) {
                wordView.refresh();
            }
        });
    }
}
