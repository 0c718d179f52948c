package com.solvilix.biz.phoneme.data.model;

import java.util.List;

/**
 * A lesson's review, as GET /phoneme/lessons/{lesson_id}/review answers it: the lesson's phonemes,
 * a practice sentence and the conclusions to remember.
 */
public class Review {
    public List<Phoneme> phonemes;
    public Sentence sentence;
    public List<String> conclusions;

    /** The practice sentence, in the lessons' rich-text markup. */
    public static class Sentence {
        public String formattedContentEn;
    }
}
