/*
 * Mutable holder of one sentence's marking state, read and written through public fields: identity
 * and content, translation, selected word and meaning, tags, audio, stickers, and loading and
 * visibility flags.
 */
package app.reading.sentence;

import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.Sticker;

import java.util.List;
import java.util.Set;

public class SentenceMarkState {

    public boolean enabled = true;

    public String source;

    public String title;

    public boolean selected;

    public CharSequence selectedText;

    public String sentenceId;

    public String content;

    public String translation;

    public String word;

    public String meaning;

    public Set<String> tags;

    public HotMarkedSentence hotSentence;

    public String audioUrl;

    public List<Sticker> stickers;

    public boolean loading;

    public boolean visible;

    /**
     * Clears the selection, lookup results and flags, but keeps enabled, source, title,
     * sentenceId, content and stickers.
     */
    public void reset() {
        selected = false;
        selectedText = null;
        translation = null;
        word = null;
        meaning = null;
        tags = null;
        hotSentence = null;
        audioUrl = null;

        loading = false;
        visible = false;
    }
}
