package analytics;

import tracking.EventLogger;

/**
 * The reading screens' analytics events, sent through the app's event logger.
 */
public class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private String entrance;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** A tap on a label (tag) shown on a page. */
    public void trackLabelClick(String page, String label) {
        EventLogger.getInstance().newEvent("ClickLabel")
                .put("page", page)
                .put("label", label)
                .send();
    }

    /** The word panel's: a section (dictionary examples, scenes, roots, real examples) came into view. */
    public void track(String section) {
        EventLogger.getInstance().newEvent("WordPanelSectionView")
                .put("section", section)
                .send();
    }

    /** The word panel's: a tap on an item of a category (the word's audio, an example's). */
    public void trackWithCategory(String category, String item) {
        EventLogger.getInstance().newEvent("WordPanelClick")
                .put("category", category)
                .put("item", item)
                .send();
    }

    /** Where the user came from (a panel, a page); sent with the click events after it. */
    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /** A tap on an element (name) of a page. */
    public void trackClick(String page, String name) {
        EventLogger.getInstance().newEvent("Click")
                .put("page", page)
                .put("name", name)
                .put("entrance", entrance == null ? "" : entrance)
                .send();
    }

    public void trackWordDelete(boolean expanded) {
        EventLogger.getInstance().newEvent("WordPanelDeleteWord")
                .put("expanded", expanded)
                .send();
    }

    /** The word panel's first result of a look-up. */
    public void reportSearchResult(boolean fromSearchBar, String trackSource, String trackChannel,
            String contentId, String keyword, CharSequence word, boolean selected, boolean hasBadge,
            boolean locked, String tag) {
        tracking.EventBuilder event = EventLogger.getInstance().newEvent("WordPanelSearchResult")
                .put("from_search_bar", fromSearchBar)
                .put("source", String.valueOf(trackSource))
                .put("channel", String.valueOf(trackChannel));
        putLookup(event, contentId, keyword, word)
                .put("selected", selected)
                .put("has_badge", hasBadge)
                .put("locked", locked)
                .put("tag", String.valueOf(tag))
                .send();
    }

    /** The word panel was expanded. */
    public void reportExpand(String contentId, String keyword, CharSequence word,
            boolean fromCollapsed, boolean fromBook, boolean appletOpened, boolean hasDetail) {
        putLookup(EventLogger.getInstance().newEvent("WordPanelExpand"), contentId, keyword, word)
                .put("from_collapsed", fromCollapsed)
                .put("from_book", fromBook)
                .put("applet_opened", appletOpened)
                .put("has_detail", hasDetail)
                .send();
    }

    /** A tab of the word panel was chosen. */
    public void reportTabSelected(String tab, boolean selected) {
        EventLogger.getInstance().newEvent("WordPanelTab")
                .put("tab", tab)
                .put("selected", selected)
                .send();
    }

    /** A word was added to the notebook from the word panel. */
    public void reportAddWord(String businessName, boolean expanded, String contentId,
            String keyword, CharSequence word, boolean fromBook) {
        tracking.EventBuilder event = EventLogger.getInstance().newEvent("WordPanelAddWord")
                .put("business", businessName)
                .put("expanded", expanded);
        putLookup(event, contentId, keyword, word)
                .put("from_book", fromBook)
                .send();
    }

    /** A long sentence's note opened in a book (publisher) or news article. */
    public void trackSentenceNote(boolean publisher, String articleId, String bookName, String sourceId,
                                  String sentenceId, String bookId, String shelf) {
        EventLogger.getInstance().newEvent("ReadingSentenceNote")
                .put("is_publisher", publisher)
                .put("article_id", articleId)
                .put("book_name", bookName)
                .put("source_id", sourceId)
                .put("sentence_id", sentenceId)
                .put("book_id", bookId)
                .put("shelf", shelf)
                .send();
    }

    /** An article's audio (source or interpretation) listened to the end. */
    public void trackListen(String bookName, String title, String type, String articleId, String bookId,
                            String chapterId) {
        audioEvent("ReadingListen", bookName, title, type, articleId, bookId, chapterId).send();
    }

    /** An article's audio (source or interpretation) started, at a speed. */
    public void trackPlayback(String bookName, String title, String type, String bookId, String articleId,
                              String chapterId, float speed) {
        audioEvent("ReadingPlayback", bookName, title, type, articleId, bookId, chapterId)
                .put("speed", String.valueOf(speed))
                .send();
    }

    /** A sentence card saved or shared to a channel. */
    public void trackShareImage(String source, String channel, String bookId, String articleId,
                                String chapterId, boolean english) {
        EventLogger.getInstance().newEvent("ReadingShareImage")
                .put("source", source)
                .put("channel", channel)
                .put("book_id", bookId)
                .put("article_id", articleId)
                .put("chapter_id", chapterId)
                .put("is_english", english)
                .send();
    }

    /** The share card of a sentence opened. */
    public void trackShareSentence(String sentence, String bookId, String articleId, String chapterId,
                                   boolean english) {
        EventLogger.getInstance().newEvent("ReadingShareSentence")
                .put("sentence", sentence)
                .put("book_id", bookId)
                .put("article_id", articleId)
                .put("chapter_id", chapterId)
                .put("is_english", english)
                .send();
    }

    /** The bilingual switch used, by a reader with or without the paid translation. */
    public void trackInterpretation(boolean sentenceMode, boolean paid, String bookId, String articleId,
                                    String chapterId, boolean hasTranslation) {
        EventLogger.getInstance().newEvent("ReadingBilingual")
                .put("sentence_mode", sentenceMode)
                .put("paid", paid)
                .put("book_id", bookId)
                .put("article_id", articleId)
                .put("chapter_id", chapterId)
                .put("has_translation", hasTranslation)
                .send();
    }

    /** The share menu used on a page of the reading screen. */
    public void trackPageSelect(String page, boolean publisher) {
        pageEvent("ReadingPageShare", page, publisher);
    }

    /** A tab of the reading screen tapped. */
    public void trackTabClick(String tab, boolean publisher) {
        pageEvent("ReadingTabClick", tab, publisher);
    }

    /** The word filter (notebook level) opened from an article. */
    public void trackNotebook(String bookId, String bookName, String articleId, String sourceId) {
        EventLogger.getInstance().newEvent("ReadingWordsFilter")
                .put("book_id", bookId)
                .put("book_name", bookName)
                .put("article_id", articleId)
                .put("source_id", sourceId)
                .send();
    }

    /** The in-article search opened. */
    public void trackSearch() {
        EventLogger.getInstance().newEvent("ReadingSearch").send();
    }

    /** A note's draft changed in an article's note panel. */
    public void trackNoteSubmit(boolean publisher, String sourceId, String key) {
        EventLogger.getInstance().newEvent("ReadingNoteDraft")
                .put("is_publisher", publisher)
                .put("source_id", sourceId)
                .put("key", key)
                .send();
    }

    /** The preview of new words shown before an article. */
    public void trackPreview(boolean publisher, String bookName, String label, String tag, int total) {
        EventLogger.getInstance().newEvent("ReadingPreviewWords")
                .put("is_publisher", publisher)
                .put("book_name", bookName)
                .put("label", label)
                .put("tag", tag)
                .put("total", String.valueOf(total))
                .send();
    }

    /** "Don't show again" tapped in the preview of new words. */
    public void trackPreviewDismiss() {
        EventLogger.getInstance().newEvent("ReadingPreviewWordsNotShow").send();
    }

    /** The preview of new words closed without highlighting. */
    public void trackPreviewCommit() {
        EventLogger.getInstance().newEvent("ReadingPreviewWordsClose").send();
    }

    /** The preview's chosen words highlighted in the article. */
    public void trackPreviewSubmit() {
        EventLogger.getInstance().newEvent("ReadingPreviewWordsHighlight").send();
    }

    /** Turning the preview of new words off confirmed. */
    public void trackCloseConfirm() {
        EventLogger.getInstance().newEvent("ReadingPreviewWordsClosed").send();
    }

    /** A word in an article tapped (its note menu opened). */
    public void trackWordTap(boolean publisher) {
        EventLogger.getInstance().newEvent("ReadingWordTap")
                .put("is_publisher", publisher)
                .send();
    }

    /** The purchase window of a book's article tapped. */
    public void trackPurchase(String bookId, String bookName, String articleId, boolean english) {
        EventLogger.getInstance().newEvent("ReadingPurchaseClick")
                .put("book_id", bookId)
                .put("book_name", bookName)
                .put("article_id", articleId)
                .put("is_english", english)
                .send();
    }

    /** Puts the word panel's look-up (content id, keyword, word) on an event, each as a string. */
    private static tracking.EventBuilder putLookup(tracking.EventBuilder event, String contentId,
                                                   String keyword, CharSequence word) {
        return event.put("content_id", String.valueOf(contentId))
                .put("keyword", String.valueOf(keyword))
                .put("word", String.valueOf(word));
    }

    private tracking.EventBuilder audioEvent(String name, String bookName, String title, String type,
                                             String articleId, String bookId, String chapterId) {
        return EventLogger.getInstance().newEvent(name)
                .put("book_name", bookName)
                .put("title", title)
                .put("type", type)
                .put("article_id", articleId)
                .put("book_id", bookId)
                .put("chapter_id", chapterId);
    }

    private void pageEvent(String name, String page, boolean publisher) {
        EventLogger.getInstance().newEvent(name)
                .put("page", page)
                .put("is_publisher", publisher)
                .send();
    }
}
