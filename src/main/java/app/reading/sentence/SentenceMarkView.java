/*
 * Display contract for sentence marking: implementations show stickers, highlighted words,
 * translations, marked sentences and word popups, dismiss popups, and return their ParagraphList
 * through getPresenter.
 */
package app.reading.sentence;

import androidx.annotation.Nullable;

import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.SentenceTranslation;
import com.solvilix.biz.reading.model.api.Sticker;

import java.util.Set;

import paragraph.ParagraphList;

public interface SentenceMarkView {

    /**
     * words may be null, per its annotation, both here and in showWords.
     */
    void showSticker(String sentenceId, @Nullable Set<String> words, Sticker data);

    void showWords(String sentenceId, @Nullable Set<String> words);

    void onShown();

    /**
     * 显示翻译。
     * @param sentenceTranslation 译文
     */
    void showTranslation(SentenceTranslation sentenceTranslation, String translationType);

    /**
     * 显示句子勾选。
     * @param sentence {@link MarkedSentence}
     */
    void showMarkedSentence(MarkedSentence sentence);

    void showWordPopup(String word, String translationType);

    void dismissPopup();

    ParagraphList getPresenter();
}
