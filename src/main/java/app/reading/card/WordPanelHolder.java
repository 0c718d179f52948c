/*
 * Drives the expanded word card: a WordPanel header, a collapsed record bar, and word-root,
 * dictionary-example, scenes, settings and search sections, plus a real-example view inserted into
 * the container layout at runtime. The constructor builds each section over its container and
 * registers the holder or an inner listener for their callbacks. bind stores the item, then either
 * fills every section when the item is loaded or clears them when it is not, and afterwards posts
 * guide display and a first visibility check. User actions come back through the listener methods,
 * which update status or checked on the stored item and forward to the adapter listener.
 */
package app.reading.card;

import adapter.BaseViewHolder;
import adapter.ListItem;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.reading.model.api.CheckCoreWordResItem;
import com.solvilix.biz.reading.model.api.ExtExample;
import com.solvilix.biz.reading.model.api.ExtSense;
import com.solvilix.biz.reading.model.api.root.SingleRootInfo;
import com.solvilix.biz.reading.root.RootDetailActivity;
import com.solvilix.biz.reading.root.RootVocabularyInfo;
import com.solvilix.biz.reading.utils.ReadingGuideHelper;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;
import com.solvilix.biz.reading.ws.model.VocabWrapper;
import com.solvilix.biz.reading.ws.view.CardRealExampleSentence;
import com.solvilix.biz.reading.ws.view.ExamplePanel;
import com.solvilix.biz.reading.ws.view.NewsScenesView;
import com.solvilix.biz.reading.ws.view.WordPanel;
import com.solvilix.biz.reading.ws.view.WordRecordView;
import com.solvilix.biz.reading.ws.view.WordRootView;
import com.solvilix.biz.reading.ws.view.WordSearchView;
import com.solvilix.biz.reading.ws.view.WsSettingsView;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import app.words.ExampleSentenceWrapper;
import app.navigation.ActivityLauncher;
import res.ColorRes;
import res.DimenRes;
import res.IdRes2;
import locator.ServiceLocator;
import app.reading.ui.NewsWordSearchDialog;
import app.reading.ui.SectionFlags;
import app.reading.ui.WsVocabAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WordPanelHolder extends BaseViewHolder<WordPanelHolder.WordPanelItem, WsVocabAdapter.WsVocabListener> implements
        WordPanel.WordPanelListener, WordRecordView.WordRecordListener, WsSettingsView.WsSettingsListener,
        WordSearchView.WordSearchListener, CardRealExampleSentence.ExampleListener {
    /**
     * Launcher taken from the service locator; only onSettingsClick uses it, and it may be null.
     */
    private final ActivityLauncher audioPlayer;
    /**
     * Section flags; only hasOld is read, to decide whether the search section is shown.
     */
    private final SectionFlags listener;

    private final WordPanel wordPanel;
    private final NestedScrollView scrollView;
    private final WordRecordView collapsedRecord;
    private final WordRootView rootView;
    private final ExamplePanel exampleView;
    private final NewsScenesView scenesView;
    private final WsSettingsView issueView;
    private final WordSearchView searchView;
    private final View wordPanelContainer;
    private final View scenesContainer;
    private final View issueContainer;
    private final View searchContainer;
    private final LinearLayout containerLayout;

    /**
     * Indices 0 to 3 of the sections already tracked for the current item; cleared at the start of
     * every bind.
     */
    private final Set<Integer> reportedSections = new HashSet<>();

    /**
     * Created on first need in showExampleSentences and reused afterwards; it is attached to
     * containerLayout only while the item has real examples.
     */
    private CardRealExampleSentence realExampleSentence;
    /**
     * Last bound item; the callbacks read its vocab and write its status and checked fields.
     */
    private WordPanelItem item;

    public WordPanelHolder(View itemView, SectionFlags flag) {
        super(itemView);
        listener = flag;
        containerLayout = itemView.findViewById(IdRes2.ll_container);
        audioPlayer = ServiceLocator.getInstance().getService(ActivityLauncher.class);
        scrollView = (NestedScrollView) findView(IdRes2.scroll_layout);

        wordPanelContainer = itemView.findViewById(IdRes2.container_word_panel);
        wordPanel = new WordPanel(wordPanelContainer);
        wordPanel.setListener(this);
        wordPanel.bindContainers((ViewGroup) itemView.findViewById(IdRes2.ll_top_container), scrollView);

        // Each scroll passes the height of the scroll content (its first child) to the word panel
        // and rechecks which sections have come into view.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                wordPanel.updateScroll(v.getChildAt(0).getHeight(), v);
                reportVisibleSections();
            }
        });

        collapsedRecord = new WordRecordView(itemView.findViewById(IdRes2.container_word_record_collapsed));
        collapsedRecord.setListener(this);

        rootView = new WordRootView(itemView.findViewById(IdRes2.container_word_root));
        rootView.setListener(new WordRootView.WordRootListener() {
            @Override
            public void onPlayAudio(String url) {
                if (getListener() != null) {
                    getListener().onPlayAudio(url);
                }
            }

            @Override
            public void onRootClick(SingleRootInfo i, boolean canShow) {
                // Root clicks are ignored when the root view reports it cannot show the detail.
                if (!canShow) {
                    return;
                }

                openRootDetail(i);
            }

            @Override
            public void onMembershipClick() {
                // Opens the membership page at a fixed URL through the shared web page builder.
                Intent it = new WebPageBuilder(getContext())
                        .webViewListener(DefaultWebViewListener.class)
                        .url("https://web.app.example/reading/sale/membership?version=members-only&utm_source=example_app&utm_medium=APP&utm_term=%E8%AF%8D%E6%A0%B9%E8%AF%8D%E7%BC%80-%E6%9F%A5%E8%AF%8D%E9%87%8A%E4%B9%89%E6%A1%86%E5%AF%BC%E6%B5%81%EF%BC%88%E8%AF%95%E7%94%A8%E6%9C%9F%EF%BC%89&utm_content=%E7%95%85%E8%AF%BB%E5%8D%A1&utm_campaign=%E7%95%85%E8%AF%BB%E5%8D%A1&_channel_track_key=CHANNEL_TRACK_KEY")
                        .build();
                getContext().startActivity(it);
            }
        });

        View exampleContainer = itemView.findViewById(IdRes2.container_example_panel);
        exampleView = new ExamplePanel(exampleContainer);

        scenesContainer = itemView.findViewById(IdRes2.container_scenes);
        scenesView = new NewsScenesView(scenesContainer);

        issueContainer = itemView.findViewById(IdRes2.container_issue);
        issueView = new WsSettingsView(issueContainer);
        issueView.setListener(this);

        searchContainer = itemView.findViewById(IdRes2.container_search);
        searchView = new WordSearchView(searchContainer);
        searchView.setListener(this);

        // All four sections start hidden; of these, bind changes only the search container's
        // visibility directly.
        issueContainer.setVisibility(View.GONE);
        searchContainer.setVisibility(View.GONE);
        exampleContainer.setVisibility(View.GONE);
        scenesContainer.setVisibility(View.GONE);
    }

    @Override
    public void bind(WordPanelItem data) {
        // Clearing first lets every section be tracked again for the newly bound item, even when
        // the holder is recycled.
        reportedSections.clear();
        item = data;
        NewsWordSearchDialog.ViewStates style = data.viewStates;
        issueView.applyTint(data.viewStates.tintStyle);
        // The settings view's first two flags follow loaded; onExpandedChange later passes
        // isExpand in both places.
        issueView.updateVisibility(data.loaded, data.loaded, data.showIssue);

        wordPanel.bindPanel(style.wordStyle, data.loaded);
        wordPanel.bindVocab(data.vocab, data.loaded, data.checked, data.showIssue, data.status);
        collapsedRecord.applyStyle(style.recordStyle);
        collapsedRecord.bindState(data.loaded, data.vocab, data.status);

        if (data.loaded) {
            // Status 0 resets the scroll to the top; after onAdd sets 1 or onForget sets 2 and the
            // row is rebound, the current scroll position is kept.
            if (data.status == 0) {
                scrollView.scrollTo(0, 0);
            }

            // The default background is set only when there is no word style; with one, the
            // background is not touched here.
            if (data.viewStates.wordStyle == null) {
                itemView.setBackgroundResource(ColorRes.biz_reading_color_f5f6f8);
            }

            rootView.setPanelInfo(data.viewStates.wordStyle);
            // Loaded items must carry a vocab, since its root and core-word result are read
            // without null checks.
            rootView.bindRoot(data.vocab.getSingleRoot(), data.showIssue, data.selected);
            exampleView.applyStyle(data.viewStates.exampleStyle);
            exampleView.setExamples(data.sentences, true);
            scenesView.setPanelBackground(style.panelBackground);
            scenesView.showDetail(data.detail);
            showExampleSentences(data.vocab.getCheckCoreWordResItem(), data.viewStates.realExampleStyle, getContext());

            // The search section appears only for loaded items and only when hasOld is set; the
            // search view is reset on each loaded bind.
            searchContainer.setVisibility(listener.hasOld ? View.VISIBLE : View.GONE);
            searchView.reset();
        } else {
            if (data.viewStates.wordStyle == null) {
                itemView.setBackgroundResource(ColorRes.biz_reading_color_ffffff_1f1f1f);
            }

            // An unloaded item resets the card: scroll to top, empty root, examples and scenes,
            // hidden search and a detached real-example view.
            scrollView.scrollTo(0, 0);
            rootView.bindRoot(null, false, false);
            exampleView.setExamples(null, true);
            scenesView.showDetail(null);
            searchContainer.setVisibility(View.GONE);

            if (realExampleSentence != null && realExampleSentence.getView().getParent() != null) {
                containerLayout.removeView(realExampleSentence.getView());
            }
        }

        // Runs later on the main thread, after bind returns. Guides are only considered for a
        // visible, not yet loaded item whose context is an Activity.
        searchContainer.post(new Runnable() {
            @Override
            public void run() {
                WordPanelItem now = data;

                if (!now.visible || now.loaded || !(getContext() instanceof Activity)) {
                    return;
                }

                boolean a = true;
                Activity activity = ((Activity) getContext());

                // a takes the negated result of the first guide call. The forget-button guide
                // below is tried only when that call returned false or showIssue is off, and then
                // only if the vocab exists, status is 0 and getAddStatus returns 2.
                if (data.showIssue) {
                    a = !ReadingGuideHelper.INSTANCE.showWsGuide(activity, true, true, wordPanel.getAnchorView());
                }

                if (a && data.vocab.isExist()) {
                    if (now.status == 0 && now.vocab.getAddStatus() == 2) {
                        ReadingGuideHelper.INSTANCE.showWsGuide((Activity) getContext(), true, false, collapsedRecord.getForgetButton());
                    }
                }
            }
        });

        // Checks section visibility 16 ms after bind, so sections already in view are tracked
        // without waiting for a scroll.
        searchContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportVisibleSections();
            }
        }, 16L);
    }

    /**
     * Builds the roots-page arguments from the currently bound item's vocab and search parameters
     * and starts RootDetailActivity.
     */
    private void openRootDetail(SingleRootInfo mWordRoot) {
        VocabWrapper vocab = item.vocab;
        NewsWordSearchDialog.SearchParams params = item.data;

        // The sentence the word was selected in is its example on the roots page.
        String sentence = params == null || TextUtils.isEmpty(params.sentence)
                ? null : params.sentence.toString();

        RootVocabularyInfo rootVocabularyInfo = new RootVocabularyInfo
                .RootVocabularyInfoBuilder()
                .vocabId(vocab.getIdStr())
                .word(item.vocab.getContent())
                .added(vocab.isExist())
                .sourceUrl(vocab.getPronunciations())
                .relatedWords(vocab.getAudioUrls())
                .explanation(vocab.getAudioName())
                .exampleSentence(sentence)
                .audioBizName("word_search")
                .build();

        Intent intent = RootDetailActivity.createIntent(getContext(), mWordRoot, rootVocabularyInfo);
        getContext().startActivity(intent);
    }

    /**
     * Replaces the real-example view's content for a new core-word result, or detaches the view
     * when there is nothing to show.
     */
    private void showExampleSentences(CheckCoreWordResItem item, CardRealExampleSentence.Style style, Context context) {
        AudioType type = ReadingSettingsUtils.getAudioType(context);
        CardRealExampleSentence.ExampleSentenceData data = buildExamples(item, type);

        if (data == null) {
            // With nothing to show the view is only detached; the instance is kept for a later
            // bind.
            if (realExampleSentence != null && realExampleSentence.getView().getParent() != null) {
                containerLayout.removeView(realExampleSentence.getView());
            }
            return;
        }

        if (realExampleSentence == null) {
            realExampleSentence = new CardRealExampleSentence(context);
            realExampleSentence.setListener(this);
        }

        realExampleSentence.reset();
        realExampleSentence.applyStyle(style);
        realExampleSentence.bindData(data);

        // A view that already has a parent cannot be added again, so it is removed first; this
        // also moves it back to the right index on rebind.
        if (realExampleSentence.getView().getParent() != null) {
            containerLayout.removeView(realExampleSentence.getView());
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = context.getResources().getDimensionPixelOffset(DimenRes.margin6);
        p.topMargin = margin;
        p.leftMargin = margin;
        p.rightMargin = margin;

        // Inserted before the last two children of containerLayout; for example, with five
        // children it goes at index 3. It gets the margin6 dimension on top, left and right, and
        // none at the bottom.
        containerLayout.addView(realExampleSentence.getView(), containerLayout.getChildCount() - 2, p);
    }

    /**
     * Maps the core-word result to display data, or returns null when the result is null or has no
     * extended senses.
     */
    private CardRealExampleSentence.ExampleSentenceData buildExamples(CheckCoreWordResItem item, AudioType type) {
        if (item == null || item.getExtSenses() == null || item.getExtSenses().isEmpty()) {
            return null;
        }

        List<CardRealExampleSentence.SenseData> senses = new ArrayList<>();

        for (ExtSense cs : item.getExtSenses()) {
            List<CardRealExampleSentence.ExampleData> es = new ArrayList<>();

            for (ExtExample ee : cs.getExtExamples()) {
                // The reading settings' UK audio type picks the UK URL; any other type uses the US
                // URL.
                String audio = type == AudioType.UK ? ee.getAudioUkUrl() : ee.getAudioUsUrl();

                es.add(new CardRealExampleSentence.ExampleData(
                        ee.getId(),
                        ee.getContentEn(),
                        ee.getContentCn(),
                        ee.getSourceName(),
                        audio
                ));
            }

            // Each sense keeps its name and examples; its star value is doubled and cast to int,
            // so a star of 3 becomes 6.
            senses.add(new CardRealExampleSentence.SenseData(
                    cs.getName(),
                    (int) (2 * cs.getStar()),
                    es
            ));
        }

        return new CardRealExampleSentence.ExampleSentenceData(item.getVocabId(), item.getTag(), item.getLevelName(), senses);
    }

    // Tracks each section once, the first time its bottom edge has scrolled into view.
    private void reportVisibleSections() {
        // The visible window ends at scrollY plus the view height; for example, scrollY 200 and
        // height 800 give 1000, so a section whose bottom is 950 counts as seen and one ending at
        // 1050 does not.
        int scrollTop = scrollView.getScrollY();
        int scrollBottom = scrollTop + scrollView.getHeight();

        // Sections 0 to 2 are checked only while shown or visible, and section 3 only while
        // attached; each index is recorded before its event is tracked, so it fires once per bind.
        if (exampleView.isShown()) {
            if (!reportedSections.contains(0)) {
                if (exampleView.getRoot().getBottom() <= scrollBottom) {
                    reportedSections.add(0);
                    Analytics.getInstance().track("词典例句");
                }
            }
        }

        if (scenesView.getRootView().getVisibility() == View.VISIBLE) {
            if (!reportedSections.contains(1)) {
                if (scenesView.getRootView().getBottom() <= scrollBottom) {
                    reportedSections.add(1);
                    Analytics.getInstance().track("场景再现");
                }
            }
        }

        if (rootView.getRootView().getVisibility() == View.VISIBLE) {
            if (!reportedSections.contains(2)) {
                if (rootView.getRootView().getBottom() <= scrollBottom) {
                    reportedSections.add(2);
                    Analytics.getInstance().track("智慧词根");
                }
            }
        }

        if (realExampleSentence != null) {
            if (realExampleSentence.getView().getParent() != null) {
                if (!reportedSections.contains(3)) {
                    if (realExampleSentence.getView().getBottom() <= scrollBottom) {
                        reportedSections.add(3);
                        Analytics.getInstance().track("真实例句");
                    }
                }
            }
        }
    }

    @Override
    public void onSearchWord(String text) {
        if (getListener() != null) {
            getListener().onSentenceClick(getLayoutPosition(), text);
        }
    }

    @Override
    public void onAdd() {
        // Adding is ignored when the vocab already exists; status becomes 1 only when a listener
        // will receive the add.
        if (item.vocab.isExist()) {
            return;
        }

        if (getListener() != null) {
            item.status = 1;
            getListener().onVocabAdd(getLayoutPosition(), item.vocab);
        }
    }

    @Override
    public void onForget() {
        if (getListener() != null) {
            // Status 2 is stored before notifying, so a rebind keeps the scroll position and
            // passes 2 to the panels.
            item.status = 2;
            getListener().onVocabMark(getLayoutPosition(), item.vocab);
        }
    }

    @Override
    public void onDelete() {
        // Removal is ignored when the vocab does not exist.
        if (!item.vocab.isExist()) {
            return;
        }

        if (getListener() != null) {
            getListener().onVocabRemove(getLayoutPosition(), item.vocab);
        }
    }

    @Override
    public void onExpandedChange(boolean isExpand, boolean showIssue) {
        // Mirrors the expanded state into the settings view, as bind does with loaded.
        issueView.updateVisibility(isExpand, isExpand, showIssue);
    }

    @Override
    public void onCheckedChange(boolean isChecked) {
        // Stored on the item so the next bind passes it back to bindVocab.
        item.checked = isChecked;
    }

    @Override
    public void onPlayAudio(ImageView view, int id) {
        if (getListener() != null) {
            // Forwards the vocab's audio URLs and audio name with the clicked view, then tracks
            // the event, only when a listener is set.
            getListener().onImageClick(item.vocab.getAudioUrls(), item.vocab.getAudioName(), view, id);
            Analytics.getInstance().trackWithCategory("释义框", "单词");
        }
    }

    @Override
    public void onSettingsClick() {
        if (audioPlayer != null) {
            // Starts the launcher for a result with request code 556; the context must be an
            // Activity.
            audioPlayer.startForResult((Activity) getContext(), 556);
        }
    }

    @Override
    public void onIssueClick() {
        if (getListener() != null) {
            getListener().onVocabDetail(item.vocab);
        }
    }

    @Override
    public void onExampleImageClick(@NonNull View view, @NonNull String imageURL) {
        if (getListener() == null || !(view instanceof ImageView)) {
            return;
        }

        // The single image URL is sent as a one-item list, with Integer.MIN_VALUE in place of an
        // id.
        List<String> urls = new ArrayList<>();
        urls.add(imageURL);
        getListener().onImageClick(urls, imageURL, (ImageView) view, Integer.MIN_VALUE);
        Analytics.getInstance().trackWithCategory("释义框", "真题例句");
    }

    @Override
    public void onOpenUrl(String url) {
        // Empty URLs are ignored; others open in the web page screen, exactly as onOpenLink does.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent it = new WebPageBuilder(getContext())
                .webViewListener(DefaultWebViewListener.class)
                .url(url)
                .build();

        getContext().startActivity(it);
    }

    @Override
    public void onOpenLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent it = new WebPageBuilder(getContext())
                .webViewListener(DefaultWebViewListener.class)
                .url(url)
                .build();

        getContext().startActivity(it);
    }

    @Override
    public void onOpenWordBook() {
        if (getListener() != null) {
            // Opening the word book only asks the adapter listener to refresh.
            getListener().onRefresh();
        }
    }

    /**
     * Per-row state shared by bind and the callbacks; status, checked and the flags are read again
     * on each rebind.
     */
    public static class WordPanelItem extends ListItem {
        public NewsWordSearchDialog.ViewStates viewStates;
        public VocabWrapper vocab;
        public boolean loaded;
        /**
         * 0 makes a loaded bind scroll to the top; this holder sets 1 on add and 2 on forget.
         */
        public int status;
        public List<ExampleSentenceWrapper> sentences;
        /**
         * Gates the posted guide logic in bind; false by default.
         */
        public boolean visible = false;
        public boolean selected = false;
        public boolean checked = false;
        public boolean showIssue = false;
        /**
         * Search parameters whose sentence becomes the example on the roots page; may be null.
         */
        public NewsWordSearchDialog.SearchParams data = null;
        public VocabularyDetailRes detail = null;

        public WordPanelItem(int id) {
            super(id);
        }
    }
}
