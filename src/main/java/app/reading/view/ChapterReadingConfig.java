/*
 * Carries per-chapter reading state on top of the shared ReadingConfig. It holds the chapter's
 * identifiers, record and word groups, along with display switches such as night mode, bilingual,
 * key points, analysis and vocabulary. It also holds matched-word highlighting and unlock flags
 * and counts for extra content. Almost every member is a plain field with a setter and often a
 * getter, with no validation, so a caller fills the object before renderers query it. The few
 * derived answers combine fields: isMatchedWord needs the enable flag, a non-null set and a
 * lowercase hit, and isNoteEnabled joins the base notes switch with noteForbidden.
 */
package app.reading.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.reading.model.biz.ChapterRecord;
import com.solvilix.biz.reading.model.biz.WordGroup;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ChapterReadingConfig extends ReadingConfig {
    private boolean loaded;
    /**
     * Marked non-null but assigned only by setChapterRecord, not by the constructor, so callers
     * must set it before getChapterRecord is used.
     */
    private @NonNull ChapterRecord chapterRecord;
    /**
     * Chapter-level word groups keyed by string id, read only through findChapterWordGroups; a
     * null map means none were supplied and is handled there.
     */
    private @Nullable
    Map<String, List<WordGroup>> chapterWordGroups;
    private String chapterId;
    private String bookId;
    private boolean autoPlay;
    private List<String> pageIds;
    private boolean nightMode;
    private boolean matchedWordsEnabled;
    /**
     * Compared against the lowercased word in isMatchedWord, so entries need to be stored in lower
     * case: a set holding "Apple" never matches anything.
     */
    @Nullable
    private Set<String> matchedWords;
    /**
     * Kept as given by setMatchedWordsAmount; it is not recomputed from the size of matchedWords.
     */
    private int matchedWordsAmount;
    private float translationTextSize;
    private int underlineHeight;
    private float underlineWidth;
    private String sourceId;
    private int sourceType;
    private String webUrl;
    private boolean showKeyPoints;
    private boolean bilingual;
    private boolean showAnalysis;
    private boolean showLongSentences;
    private boolean showVocabulary;
    private boolean noteForbidden;
    /**
     * A non-empty value turns isBilingualPinned on; null and the empty string both count as no
     * resumed sentence.
     */
    private String resumedSentenceId;
    /**
     * Paragraph ids searched with List.contains, so each isTransparent call scans the list; null
     * means no paragraph is faded.
     */
    @Nullable
    private List<String> transparencyPoses;
    /**
     * Mutable and independent of the base class's premium flag, which is fixed at construction;
     * isMember reads only this field.
     */
    private boolean member;
    private int articleType;
    /**
     * The unlock flags and counts below are stored exactly as set; nothing here relates them to
     * the base class's long-sentence or key-point maps.
     */
    private boolean longSentenceUnlocked;
    private boolean keyPointsUnlocked;
    private int longSentenceCount;
    private int keyPointCount;
    private String analysis;
    private int keyPointColor;
    /**
     * Separate from the base class's strokeWidth (default 4); setting one leaves the other
     * unchanged.
     */
    private float keyPointStrokeWidth;
    private boolean stickerEnabled;
    private boolean emojiEnabled;
    private int bilingualAnchor = -1;

    /**
     * Only the chapter index and premium flag go to the base class, where both are final; every
     * field here starts at its Java default (false, 0 or null) except bilingualAnchor.
     */
    public ChapterReadingConfig(int chapterIndex, boolean premium) {
        super(chapterIndex, premium);
    }

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public @NonNull ChapterRecord getChapterRecord() {
        return chapterRecord;
    }

    /**
     * Returns null both when no map was set and when the id has no entry, so callers can't tell
     * the two apart; it reads this class's map, not the base class's wordGroups or
     * nullableWordGroups.
     */
    public @Nullable List<WordGroup> findChapterWordGroups(String id) {
        return chapterWordGroups == null ? null : chapterWordGroups.get(id);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterRecord(@NonNull ChapterRecord chapterRecord) {
        this.chapterRecord = chapterRecord;
    }

    public void setChapterWordGroups(@Nullable Map<String, List<WordGroup>> chapterWordGroups) {
        this.chapterWordGroups = chapterWordGroups;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPageIds(List<String> pageIds) {
        this.pageIds = pageIds;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * Body text size: note bands are as high as it, and titles scale from it.
     */
    public void setTextSize(float textSize) {
        // The int cast truncates: setTextSize(17.8f) stores fontSize 17 while titleSize keeps
        // 17.8, and the paint styles scale titles from the latter.
        setFontSize((int) textSize);
        setTitleSize(textSize);
    }

    public void setMatchedWordsEnabled(boolean matchedWordsEnabled) {
        this.matchedWordsEnabled = matchedWordsEnabled;
    }

    public void setMatchedWords(@Nullable Set<String> matchedWords) {
        this.matchedWords = matchedWords;
    }

    /**
     * Whether the word is one of the reader's matched words, case aside, while they are shown.
     */
    public boolean isMatchedWord(CharSequence word) {
        // Locale.ROOT keeps lowercasing independent of the device language, since a Turkish locale
        // would map 'I' to a dotless i. The && chain stops before word is touched when matching is
        // off or the set is null, so a null word only throws when both are set.
        return matchedWordsEnabled && matchedWords != null
                && matchedWords.contains(word.toString().toLowerCase(Locale.ROOT));
    }

    public int getMatchedWordsAmount() {
        return matchedWordsAmount;
    }

    public void setMatchedWordsAmount(int matchedWordsAmount) {
        this.matchedWordsAmount = matchedWordsAmount;
    }

    public float getTranslationTextSize() {
        return translationTextSize;
    }

    public void setTranslationTextSize(float translationTextSize) {
        this.translationTextSize = translationTextSize;
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
    }

    public float getUnderlineWidth() {
        return underlineWidth;
    }

    public void setUnderlineWidth(float underlineWidth) {
        this.underlineWidth = underlineWidth;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The chapter's web page, for chapters read on the web; null for the others.
     */
    public String getWebUrl() {
        return webUrl;
    }

    public boolean isShowKeyPoints() {
        return showKeyPoints;
    }

    public void setShowKeyPoints(boolean showKeyPoints) {
        this.showKeyPoints = showKeyPoints;
    }

    public boolean isBilingual() {
        return bilingual;
    }

    public void setBilingual(boolean bilingual) {
        this.bilingual = bilingual;
    }

    /**
     * While the reader resumes at a sentence, turning bilingual on keeps the position.
     */
    public boolean isBilingualPinned() {
        return !TextUtils.isEmpty(resumedSentenceId);
    }

    /**
     * The segment bilingual reading starts at (the first body paragraph), -1 before a build.
     */
    public int getBilingualAnchor() {
        return bilingualAnchor;
    }

    public void setBilingualAnchor(int bilingualAnchor) {
        this.bilingualAnchor = bilingualAnchor;
    }

    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public boolean isShowLongSentences() {
        return showLongSentences;
    }

    public void setShowLongSentences(boolean showLongSentences) {
        this.showLongSentences = showLongSentences;
    }

    public boolean isShowVocabulary() {
        return showVocabulary;
    }

    public void setShowVocabulary(boolean showVocabulary) {
        this.showVocabulary = showVocabulary;
    }

    public void setNoteForbidden(boolean noteForbidden) {
        this.noteForbidden = noteForbidden;
    }

    /**
     * Notes show and can be written unless the reader is forbidden to.
     */
    public boolean isNoteEnabled() {
        // isShowNotes comes from the base class's showNotes; noteForbidden can only narrow it,
        // never turn notes on.
        return isShowNotes() && !noteForbidden;
    }

    public String getResumedSentenceId() {
        return resumedSentenceId;
    }

    public void setResumedSentenceId(String resumedSentenceId) {
        this.resumedSentenceId = resumedSentenceId;
    }

    /**
     * Paragraphs shown faded (the end of a preview).
     */
    public boolean isTransparent(String paragraphId) {
        // A null list gives false for every paragraph id.
        return transparencyPoses != null && transparencyPoses.contains(paragraphId);
    }

    public void setTransparencyPoses(@Nullable List<String> transparencyPoses) {
        this.transparencyPoses = transparencyPoses;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public boolean isLongSentenceUnlocked() {
        return longSentenceUnlocked;
    }

    public void setLongSentenceUnlocked(boolean longSentenceUnlocked) {
        this.longSentenceUnlocked = longSentenceUnlocked;
    }

    public boolean isKeyPointsUnlocked() {
        return keyPointsUnlocked;
    }

    public void setKeyPointsUnlocked(boolean keyPointsUnlocked) {
        this.keyPointsUnlocked = keyPointsUnlocked;
    }

    public int getLongSentenceCount() {
        return longSentenceCount;
    }

    public void setLongSentenceCount(int longSentenceCount) {
        this.longSentenceCount = longSentenceCount;
    }

    public int getKeyPointCount() {
        return keyPointCount;
    }

    public void setKeyPointCount(int keyPointCount) {
        this.keyPointCount = keyPointCount;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getKeyPointColor() {
        return keyPointColor;
    }

    public void setKeyPointColor(int keyPointColor) {
        this.keyPointColor = keyPointColor;
    }

    public float getKeyPointStrokeWidth() {
        return keyPointStrokeWidth;
    }

    public void setKeyPointStrokeWidth(float keyPointStrokeWidth) {
        this.keyPointStrokeWidth = keyPointStrokeWidth;
    }

    public void setStickerEnabled(boolean stickerEnabled) {
        this.stickerEnabled = stickerEnabled;
    }

    public void setEmojiEnabled(boolean emojiEnabled) {
        this.emojiEnabled = emojiEnabled;
    }
}
