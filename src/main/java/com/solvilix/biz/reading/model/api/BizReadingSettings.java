/*
 * Holds reading settings for the dictionary, definition display, pronunciation and four playback
 * speeds. The option objects are private and are filled through setters. collinsDictionary,
 * descriptionDisplay and wordPronunciation are read only through boolean queries, and each query
 * treats a null option as false. getAudioType builds on pronIsUK, so an unset or non-matching
 * pronunciation falls back to US. The speed fields are plain get/set pairs with no range check.
 */
package com.solvilix.biz.reading.model.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.solvilix.biz.common.constant.AudioType;

import java.util.List;

@Keep
@SuppressLint("FieldCodeStyle")
public class BizReadingSettings {

    /**
     * pronIsUK compares wordPronunciation.name with this label, and the text must match exactly.
     */
    private static final String UK = "英音";

    private CollinsInfo collinsDictionary;

    private UserOption descriptionDisplay;

    private LevelInfo outlineVocabularyLabel;

    public boolean descriptionOfIntelligentSort;

    private UserOption wordPronunciation;

    public boolean autoPronunciationByLookUpDict;

    /**
     * Each speed starts at 1.0F on a newly constructed object, and the setters store any float as
     * given, with no clamping.
     */
    private float bookAudioSpeed = 1.0F;

    private float bookInterpretationSpeed = 1.0F;

    private float newsTtsSpeed = 1.0F;

    private float articlePodcastSpeed = 1.0F;

    /**
     * collinsDefnStatus compares descriptionDisplay.name with this label, and the text must match
     * exactly.
     */
    private static final CharSequence DEFN_BILINGUAL = "中英双解";

    public boolean collinsAvailable() {
        // False when the Collins info was never set; otherwise the isAvailable flag.
        return collinsDictionary != null && collinsDictionary.isAvailable;
    }

    public boolean collinsOnUse() {
        return collinsDictionary != null && collinsDictionary.isOnUse;
    }

    public boolean collinsDefnStatus() {
        // TextUtils.equals makes a null name simply not match, so a missing option or a missing
        // name yields false.
        return descriptionDisplay != null && TextUtils.equals(descriptionDisplay.name, DEFN_BILINGUAL);
    }

    public boolean pronIsUK() {
        // Follows the same pattern: true only when the option exists and its name equals UK.
        return wordPronunciation != null && TextUtils.equals(wordPronunciation.name, UK);
    }

    public AudioType getAudioType() {
        // Two-way choice: a missing option, a null name or any other name all give AudioType.US.
        if (pronIsUK()) {
            return AudioType.UK;
        }
        return AudioType.US;
    }

    public void setCollinsDictionary(CollinsInfo collinsDictionary) {
        this.collinsDictionary = collinsDictionary;
    }

    public void setDescriptionDisplay(UserOption descriptionDisplay) {
        this.descriptionDisplay = descriptionDisplay;
    }

    public void setOutlineVocabularyLabel(LevelInfo outlineVocabularyLabel) {
        this.outlineVocabularyLabel = outlineVocabularyLabel;
    }

    public void setWordPronunciation(UserOption wordPronunciation) {
        this.wordPronunciation = wordPronunciation;
    }

    public float getBookAudioSpeed() {
        return bookAudioSpeed;
    }

    public void setBookAudioSpeed(float bookAudioSpeed) {
        this.bookAudioSpeed = bookAudioSpeed;
    }

    public float getBookInterpretationSpeed() {
        return bookInterpretationSpeed;
    }

    public void setBookInterpretationSpeed(float bookInterpretationSpeed) {
        this.bookInterpretationSpeed = bookInterpretationSpeed;
    }

    public float getNewsTtsSpeed() {
        return newsTtsSpeed;
    }

    public void setNewsTtsSpeed(float newsTtsSpeed) {
        this.newsTtsSpeed = newsTtsSpeed;
    }

    public float getArticlePodcastSpeed() {
        return articlePodcastSpeed;
    }

    public void setArticlePodcastSpeed(float articlePodcastSpeed) {
        this.articlePodcastSpeed = articlePodcastSpeed;
    }

    /**
     * collinsAvailable and collinsOnUse read these two flags independently, so any combination of
     * them can occur.
     */
    @Keep
    public static class CollinsInfo {

        public boolean isAvailable;

        public boolean isOnUse;
    }

    /**
     * The queries above compare only name against their label constants, and options is not read
     * in this class.
     */
    @Keep
    public static class UserOption {

        public String id;
        public String name;
        public List<Option> options;
    }

    @Keep
    public static class LevelInfo {

        public boolean status;
        public String id;
        public String name;
    }

    @Keep
    public static class Option {

        public String id;

        public String name;
    }
}
