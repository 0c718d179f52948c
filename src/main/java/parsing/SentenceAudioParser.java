package parsing;

import com.solvilix.biz.reading.model.api.ArticleAudioRes;
import com.solvilix.biz.reading.model.biz.SentenceAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an article's audio answer into its sentence recordings, in the answer's order.
 */
public class SentenceAudioParser {

    /** A null list gives an empty one; an item without addresses gets an empty address list. */
    public List<SentenceAudio> parse(List<ArticleAudioRes.AudioItem> items) {
        List<SentenceAudio> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        for (ArticleAudioRes.AudioItem item : items) {
            SentenceAudio audio = new SentenceAudio();
            audio.sentenceId = item.sentenceId;
            audio.paragraphId = item.paragraphId;
            audio.audioName = item.audioName;
            if (item.audioUrls != null) {
                audio.audioUrls.addAll(item.audioUrls);
            }
            result.add(audio);
        }
        return result;
    }
}
