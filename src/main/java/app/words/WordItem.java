/*
 * Mutable holder of one word's data: its position, text, special info, vocabulary detail, example
 * sentences, vocab wrapper and highlighted text. All fields are public and start unset.
 */
package app.words;

import com.solvilix.api.vocabularybook.model.VocabularyDetailRes;
import com.solvilix.biz.reading.model.api.SpecialWordInfo;
import com.solvilix.biz.reading.ws.model.VocabWrapper;

import java.util.List;

public class WordItem {
    public int position;
    public String word;
    public SpecialWordInfo specialInfo;
    public VocabularyDetailRes detail;
    public List<ExampleSentenceWrapper> examples;
    public VocabWrapper vocabWrapper;
    public CharSequence highlightedText;
}
