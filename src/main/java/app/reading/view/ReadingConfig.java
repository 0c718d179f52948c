/*
 * Holds the display settings and id-keyed lookup data a reading view draws from. These are
 * colours, sizes, typefaces and layout switches, plus maps of word groups, key points,
 * annotations, span styles, ranges, marked and long sentences and hot marks. The maps are replaced
 * wholesale through setters, and the find methods return null when the map is unset or the id is
 * absent. Three maps differ: spanStyles is created on the first putSpanStyle, getMarkedSentences
 * creates its map on first call, and diversions starts empty and is rebuilt by setDiversions.
 */
package app.reading.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.solvilix.biz.reading.model.api.ArticleKeyPoint;
import com.solvilix.biz.reading.model.api.DiversionConfig;
import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;
import com.solvilix.biz.reading.model.api.MarkSentencePos;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.Sticker;
import com.solvilix.biz.reading.model.biz.WordGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.emoticon.Segment;
import collection.CompactMap;

public abstract class ReadingConfig {
    /**
     * Matched exactly in isFilteredWord, with no case folding, unlike the subclass's lowercased
     * matched words.
     */
    @Nullable
    private Set<String> filteredWords;
    private boolean enabled;
    private Map<String, List<WordGroup>> wordGroups;
    private Map<String, List<ArticleKeyPoint>> keyPoints;
    private Set<String> keywords;
    private Map<String, String> annotations;
    private Map<String, Segment> spanStyles;
    /**
     * Each list holds int[2] entries per sentence id; coveredRange skips null entries and arrays
     * of any other length.
     */
    private Map<String, List<int[]>> ranges;
    private Map<String, List<MarkedSentence>> markedSentences;
    private Map<String, List<LongDifficultSentenceItemBean>> longSentences;
    private Map<String, HotMarkedSentence> hotMarks;
    /**
     * Created eagerly, unlike the other maps, so getDiversion never needs a null check; keys come
     * from each diversion's getPosition.
     */
    private Map<String, DiversionConfig> diversions = new HashMap<>();
    private List<Sticker> stickers;
    private String selectedChapterId;
    private String currentId;
    private boolean showHotMarks;
    private boolean showSentenceMarks;
    private boolean showStars;
    private boolean showNotes;
    private boolean centered;
    private boolean justified;
    private boolean wrapText;
    private boolean hyphenated;
    private boolean clickable;
    /**
     * Stored inverted: isVisible returns its negation, so a new config is visible.
     */
    private boolean hidden = false;
    private int hintColor = Color.GRAY;
    private int highlightColor = Color.YELLOW;
    private float lineHeight;
    /**
     * Title size and the other sizes below keep these defaults until a setter runs; the paint
     * styles scale titleSize by up to 1.5, so the default 20 yields a grade-1 title of 30.
     */
    private float titleSize = 20f;
    private float headerHeight = 30;
    private float paragraphGap = 8;
    private int paragraphSpacing;
    private int footerHeight;
    private int paddingTop;
    private int fontSize = 20;
    private int marginBottom;
    private float strokeWidth = 4;
    private boolean highlightEnabled;
    private Typeface regularTypeface;
    private Typeface boldTypeface;
    private int sentenceCount;
    /**
     * Fixed by the constructor with no setter, so chapterIndex and premium hold for the object's
     * lifetime.
     */
    private final int chapterIndex;
    private final boolean premium;
    private int selectedPosition = 0;
    /**
     * A second word-group map, separate from wordGroups: findWordGroups and findNullableWordGroups
     * read different maps, so setting one leaves the other's lookups unchanged.
     */
    @Nullable
    private Map<String, List<WordGroup>> nullableWordGroups;
    private int markedColor = Color.LTGRAY;
    private int underlineColor = Color.BLUE;

    /**
     * Every other field starts at its initialiser or Java default; the nullable maps stay null
     * until their setters run, which the find methods tolerate.
     */
    public ReadingConfig(int chapterIndex, boolean premium) {
        this.chapterIndex = chapterIndex;
        this.premium = premium;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public void setFilteredWords(@Nullable Set<String> filteredWords) {
        this.filteredWords = filteredWords;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setBoldTypeface(Typeface boldTypeface) {
        this.boldTypeface = boldTypeface;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    /**
     * Null when no map was set or the id is missing.
     */
    public List<WordGroup> findWordGroups(String id) {
        return wordGroups != null ? wordGroups.get(id) : null;
    }

    public void setShowStars(boolean showStars) {
        this.showStars = showStars;
    }

    public String getCurrentId() {
        return currentId;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Also written by the subclass's setTextSize, which truncates a float size.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Nullable
    public List<WordGroup> findNullableWordGroups(String id) {
        return nullableWordGroups == null ? null : nullableWordGroups.get(id);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public boolean isHyphenated() {
        return hyphenated;
    }

    public void setShowNotes(boolean showNotes) {
        this.showNotes = showNotes;
    }

    public boolean isJustified() {
        return justified;
    }

    public void setWordGroups(Map<String, List<WordGroup>> wordGroups) {
        this.wordGroups = wordGroups;
    }

    public boolean isCentered() {
        return centered;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public boolean isVisible() {
        return !this.hidden;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setSelectedChapterId(String selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
    }

    // True if [start, end) spans over one of the stored two-element ranges of the given id.
    public boolean containsRange(String id, int start, int end) {
        if (ranges == null) {
            return false;
        }
        // A sentence id with no list gives a null list, which coveredRange also answers with null.
        return coveredRange(this.ranges.get(id), start, end) != null;
    }

    /** The first of these two-element ranges that [start, end) spans over, or null. */
    @Nullable
    public static int[] coveredRange(@Nullable List<int[]> ranges, int start, int end) {
        if (ranges == null) {
            return null;
        }
        for (int[] range : ranges) {
            // The span must start at or before the range's first value and end past its second:
            // for range {3, 7}, [2, 9) and [3, 8) match, [3, 7) fails because end must exceed 7,
            // and [4, 9) fails because it starts after 3.
            if (range != null && range.length == 2 && start <= range[0] && end > range[1]) {
                return range;
            }
        }
        return null;
    }

    public void setNullableWordGroups(@Nullable Map<String, List<WordGroup>> wordGroups) {
        this.nullableWordGroups = wordGroups;
    }

    public boolean isShowHotMarks() {
        return showHotMarks;
    }

    public boolean isShowSentenceMarks() {
        return showSentenceMarks;
    }

    public boolean isFilteredWord(CharSequence word) {
        // The CharSequence is compared through toString, so "Word" and "word" are different
        // entries; a null word throws only when the set is non-null.
        return this.filteredWords != null && this.filteredWords.contains(word.toString());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowStars() {
        return showStars;
    }

    public boolean isHighlightVisible() {
        // premium is final, so a config built without it never reports highlights whatever
        // setHighlightEnabled receives.
        return this.premium && highlightEnabled;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public boolean isShowNotes() {
        return showNotes;
    }

    public boolean isSelectedChapter(String chapterId) {
        // TextUtils.equals treats two nulls as equal, so with no selected chapter
        // isSelectedChapter(null) returns true.
        return TextUtils.equals(this.selectedChapterId, chapterId);
    }

    public void putSpanStyle(String id, Segment segment) {
        // The map is created on the first put; until then findSpanStyle returns null for every id.
        if(spanStyles == null) {
            spanStyles = new CompactMap<>();
        }
        spanStyles.put(id, segment);
    }

    public void setKeyPoints(Map<String, List<ArticleKeyPoint>> keyPoints) {
        this.keyPoints = keyPoints;
    }

    public Map<String, List<ArticleKeyPoint>> getKeyPoints() {
        return keyPoints;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    public List<ArticleKeyPoint> findKeyPoints(String id) {
        return keyPoints == null ? null : keyPoints.get(id);
    }

    public void setHyphenated(boolean hyphenated) {
        this.hyphenated = hyphenated;
    }

    public String getAnnotation(String id) {
        return annotations == null ? null : annotations.get(id);
    }

    public void setJustified(boolean justified) {
        this.justified = justified;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    public void setAnnotations(Map<String, String> annotations) {
        this.annotations = annotations;
    }

    public int getHintColor() {
        return hintColor;
    }

    public void setRegularTypeface(Typeface regularTypeface) {
        this.regularTypeface = regularTypeface;
    }

    public float getHeaderHeight() {
        return headerHeight;
    }

    public void setHintColor(@ColorInt int hintColor) {
        this.hintColor = hintColor;
    }

    public float getTitleSize() {
        return titleSize;
    }

    public void setHeaderHeight(float header) {
        this.headerHeight = header;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public DiversionConfig getDiversion(String id) {
        // diversions is never null, so this returns null only when no diversion was stored under
        // this position.
        return this.diversions.get(id);
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setDiversions(List<DiversionConfig> diversions) {
        // A null list leaves the current entries in place, while any other list, even an empty
        // one, replaces them all; two diversions with the same position keep the later one.
        if(diversions == null)return;
        this.diversions.clear();
        for (DiversionConfig diversion : diversions) {
            this.diversions.put(diversion.getPosition(), diversion);
        }
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    public Map<String, List<int[]>> getRanges() {
        return ranges;
    }

    public void setMarginBottom(int markingBottom) {
        this.marginBottom = markingBottom;
    }

    public HotMarkedSentence findHotMark(String id) {
        return hotMarks == null ? null : hotMarks.get(id);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getParagraphSpacing() {
        return paragraphSpacing;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Scans the id's list in order and returns the first item whose sentence id equals
     * longSentenceId; TextUtils.equals lets a null argument match an item with a null id.
     */
    public LongDifficultSentenceItemBean findLongSentence(String id, String longSentenceId) {
        if(longSentences != null) {
            List<LongDifficultSentenceItemBean> longSentences = this.longSentences.get(id);
            if(longSentences != null && !longSentences.isEmpty()) {
                for (LongDifficultSentenceItemBean longSentence : longSentences) {
                    if(TextUtils.equals(longSentence.getSentenceId(), longSentenceId)) {
                        return longSentence;
                    }
                }
            }
        }
        return null;
    }

    public void setPaddingTop(int padding) {
        this.paddingTop = padding;
    }

    public List<LongDifficultSentenceItemBean> findLongSentences(String id) {
        return longSentences != null ? longSentences.get(id) : null;
    }

    public void setRanges(Map<String, List<int[]>> ranges) {
        this.ranges = ranges;
    }

    public Segment findSpanStyle(String id) {
        return spanStyles != null ? spanStyles.get(id) : null;
    }

    public void setHotMarks(Map<String, HotMarkedSentence> marks) {
        this.hotMarks = marks;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public void setParagraphSpacing(int paragraphSpacing) {
        this.paragraphSpacing = paragraphSpacing;
    }

    public int getSentenceCount() {
        return sentenceCount;
    }

    public void setShowHotMarks(boolean visible) {
        this.showHotMarks = visible;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setLongSentences(Map<String, List<LongDifficultSentenceItemBean>> longSentences) {
        this.longSentences = longSentences;
    }

    public float getParagraphGap() {
        return paragraphGap;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

    // Finds the mark covering [start, end) in the given sentence; an end position of -1 means open-ended.
    public MarkedSentence findMarkedSentence(String id, int start, int end) {
        if(markedSentences == null)return null;
        List<MarkedSentence> markedSentences = this.markedSentences.get(id);
        if(markedSentences == null || markedSentences.isEmpty()) {
            return null;
        }
        for (MarkedSentence markedSentence : markedSentences) {
            MarkSentencePos markStart = markedSentence.start;
            MarkSentencePos markEnd = markedSentence.end;
            List<String> markSentenceIds = markedSentence.sentenceIds;
            // Marks that do not list this sentence are skipped, so positions are only compared for
            // sentences inside the mark.
            if(markSentenceIds == null || markSentenceIds.isEmpty() || !markSentenceIds.contains(id)) {
                continue;
            }
            // The mark starts and ends in this sentence, so both bounds apply: with mark positions
            // 5 and 20, [6, 12) matches, [3, 12) does not, and an end of exactly 20 still passes.
            if(TextUtils.equals(markStart.sentenceId, id) && TextUtils.equals(markEnd.sentenceId, id)) {
                if(start >= markStart.position && (end <= markEnd.position || markEnd.position == -1)) {
                    return markedSentence;
                }
            } else if(TextUtils.equals(markStart.sentenceId, id)) {
                if(start >= markStart.position) {
                    return markedSentence;
                }
            } else if(TextUtils.equals(markEnd.sentenceId, id)) {
                if(end <= markEnd.position || markEnd.position == -1) {
                    return markedSentence;
                }
            } else {
                // A sentence between the mark's first and last is wholly covered; the contains
                // check above already passed, so such a sentence always matches.
                if(markSentenceIds.contains(id)) {
                    return markedSentence;
                }
            }
        }
        // Reached when no mark in the list covers the range; otherwise the first covering mark in
        // list order was returned.
        return null;
    }

    public void setShowSentenceMarks(boolean visible) {
        this.showSentenceMarks = visible;
    }

    public List<MarkedSentence> findMarkedSentences(String id) {
        return markedSentences == null ? null : markedSentences.get(id);
    }

    public void setSentenceCount(int sentenceCount) {
        this.sentenceCount = sentenceCount;
    }

    public Map<String, List<MarkedSentence>> getMarkedSentences() {
        // Creates and keeps an empty map on first call, so callers can add marks through the
        // returned map and findMarkedSentence sees them; getRanges, by contrast, returns null
        // until setRanges runs.
        if(markedSentences == null) {
            markedSentences = new HashMap<>();
        }
        return markedSentences;
    }

    public void setParagraphGap(float paragraphGap) {
        this.paragraphGap = paragraphGap;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setMarkedSentences(Map<String, List<MarkedSentence>> markedSentences) {
        this.markedSentences = markedSentences;
    }

    /**
     * Null until setBoldTypeface runs; ConfigPaintStyle then falls back to fake bold.
     */
    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Background of marked sentences.
     */
    public int getMarkedColor() {
        return markedColor;
    }

    public void setMarkedColor(@ColorInt int markedColor) {
        this.markedColor = markedColor;
    }

    /**
     * Colour of annotated words and of their underline.
     */
    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineColor(@ColorInt int underlineColor) {
        this.underlineColor = underlineColor;
    }
}
