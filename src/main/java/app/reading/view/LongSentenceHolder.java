/*
 * Carries one long-sentence item in a final field assigned once in the constructor; the holder
 * adds no behaviour.
 */
package app.reading.view;

import com.solvilix.biz.reading.model.api.LongDifficultSentenceItemBean;

public class LongSentenceHolder {
    public final LongDifficultSentenceItemBean sentence;

    public LongSentenceHolder(LongDifficultSentenceItemBean sentence) {
        this.sentence = sentence;
    }
}
