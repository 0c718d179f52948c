/*
 * Sentence span for a title: adds a title flag fixed at construction, a mutable selection flag,
 * and a TitleGrade grade that defaults to 0.
 */
package app.reading.view;

import com.solvilix.biz.reading.annotations.TitleGrade;

import reading.SentenceSpan;

public class TitleSentence extends SentenceSpan {
    public final boolean titleFlag;
    public boolean isSelected;
    @TitleGrade
    public int grade = 0;

    public TitleSentence(String chapterId, String paragraphId, CharSequence text, int start, int end, boolean title) {
        super(chapterId, paragraphId, text, start, end);
        this.titleFlag = title;
    }
}
