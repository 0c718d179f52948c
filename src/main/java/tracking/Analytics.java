package tracking;

/**
 * Analytics events of the reading screens, sent through EventLogger.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * An action in the sentence popup (translate, mark, copy, share, sticker, AI) on a book
     * (publisher) or news article, with the selected text as extra.
     */
    public void track(boolean publisher, String source, String page, String articleId, String title,
                      String action, CharSequence extra) {
        EventLogger.getInstance().newEvent("ReadingSentencePopupAction")
                .put("is_publisher", publisher)
                .put("source", source)
                .put("page", page)
                .put("article_id", articleId)
                .put("title", title)
                .put("action", action)
                .put("extra", extra == null ? null : extra.toString())
                .send();
    }

    /** A word added to the notebook from a key point (key=true) or elsewhere in an article. */
    public void trackAddWord(String source, boolean publisher, String articleId, String sentenceId,
                             String word, boolean keyPoint) {
        EventLogger.getInstance().newEvent("ReadingAddWord")
                .put("source", source)
                .put("is_publisher", publisher)
                .put("article_id", articleId)
                .put("sentence_id", sentenceId)
                .put("word", word)
                .put("key_point", keyPoint)
                .send();
    }

    /** A tap on a membership offer in an article, by a member or not. */
    public void trackMembershipClick(boolean publisher, boolean member) {
        EventLogger.getInstance().newEvent("ReadingMembershipClick")
                .put("is_publisher", publisher)
                .put("is_member", member)
                .send();
    }

    /** The night theme turned on from the reading body. */
    public void trackNightTheme(boolean publisher) {
        EventLogger.getInstance().newEvent("ReadingNightTheme")
                .put("is_publisher", publisher)
                .send();
    }

    /** Edit mode entered in a chapter. */
    public void trackEditMode(boolean publisher, String chapterId, String titleEn, String titleCn,
                              String bookId, String sourceId) {
        chapterEvent("ReadingEditMode", publisher, chapterId, titleEn, titleCn, bookId, sourceId);
    }

    /** A page of a chapter shown. */
    public void trackPageSelected(boolean publisher, String chapterId, String titleEn, String titleCn,
                                  String bookId, String sourceId) {
        chapterEvent("ReadingPageSelected", publisher, chapterId, titleEn, titleCn, bookId, sourceId);
    }

    /** A chapter's audio started. */
    public void trackAudioPlay(boolean publisher, String chapterId, String titleEn, String titleCn,
                               String bookId, String sourceId) {
        chapterEvent("ReadingAudioPlay", publisher, chapterId, titleEn, titleCn, bookId, sourceId);
    }

    /** A word's audio played from a card. */
    public void trackCardAudio(String card, String type) {
        EventLogger.getInstance().newEvent("ReadingCardAudio")
                .put("card", card)
                .put("type", type)
                .send();
    }

    /** The key points' membership offer tapped on a page. */
    public void trackKeyPointsMembershipClick(boolean publisher, String page) {
        EventLogger.getInstance().newEvent("ReadingKeyPointsMembershipClick")
                .put("is_publisher", publisher)
                .put("page", page)
                .send();
    }

    /** A marked or hot sentence tapped in a chapter. */
    public void trackSentenceMark(boolean publisher, String bookId, String sourceId, String chapterId,
                                  String title, CharSequence text, String extra, boolean night) {
        EventLogger.getInstance().newEvent("ReadingSentenceMark")
                .put("is_publisher", publisher)
                .put("book_id", bookId)
                .put("source_id", sourceId)
                .put("article_id", chapterId)
                .put("title", title)
                .put("text", text == null ? null : text.toString())
                .put("extra", extra)
                .put("night", night)
                .send();
    }

    /**
     * A book article opened: the reader's permission (trial, borrowed, read) and word filter, the
     * book's level and tags, and the article's services.
     */
    public void trackReadingResult(String articleId, String bookId, String bookName, String permission,
                                   String filter, boolean english, String level, String tags,
                                   boolean membershipOnly, boolean keyPoints, boolean longSentences,
                                   boolean translation) {
        EventLogger.getInstance().newEvent("ReadingArticleOpen")
                .put("article_id", articleId)
                .put("book_id", bookId)
                .put("book_name", bookName)
                .put("permission", permission)
                .put("filter", filter)
                .put("is_english", english)
                .put("level", level)
                .put("tags", tags)
                .put("membership_only", membershipOnly)
                .put("key_points", keyPoints)
                .put("long_sentences", longSentences)
                .put("translation", translation)
                .send();
    }

    /** The share page of a book (publisher) or news article opened. */
    public void trackShare(boolean publisher, String title) {
        EventLogger.getInstance().newEvent("ReadingShare")
                .put("is_publisher", publisher)
                .put("title", title)
                .send();
    }

    /** The reader's display settings when an article's record was saved; width in dp. */
    public void trackDisplay(String source, String font, int textWidth, String align, boolean dataSaver,
                             String filter, boolean english) {
        EventLogger.getInstance().newEvent("ReadingDisplay")
                .put("source", source)
                .put("font", font)
                .put("text_width", String.valueOf(textWidth))
                .put("align", align)
                .put("data_saver", dataSaver)
                .put("filter", filter)
                .put("is_english", english)
                .send();
    }

    /** The time spent on an article, in seconds, when the reading screen closed. */
    public void trackReadingTime(boolean publisher, String bookId, String bookName, String articleId,
                                 String title, long seconds, boolean finished, boolean english) {
        EventLogger.getInstance().newEvent("ReadingTime")
                .put("is_publisher", publisher)
                .put("book_id", bookId)
                .put("book_name", bookName)
                .put("article_id", articleId)
                .put("title", title)
                .put("seconds", String.valueOf(seconds))
                .put("finished", finished)
                .put("is_english", english)
                .send();
    }

    private void chapterEvent(String name, boolean publisher, String chapterId, String titleEn,
                              String titleCn, String bookId, String sourceId) {
        EventLogger.getInstance().newEvent(name)
                .put("is_publisher", publisher)
                .put("article_id", chapterId)
                .put("title_en", titleEn)
                .put("title_cn", titleCn)
                .put("book_id", bookId)
                .put("source_id", sourceId)
                .send();
    }
}
