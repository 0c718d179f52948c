/*
 * Converts API example-sentence data into the ExampleSentence model, returning null for null
 * input. The sourceType value picks the sentence type and its source object. Vocabulary and
 * Interpretation are created carrying only their ids. At most one pronunciation, of type US, is
 * attached, built by buildPronunciation.
 */
package app.words.mapper;

import androidx.annotation.Nullable;

import com.solvilix.bay.biz.words.model.Audio;
import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Movie;
import com.solvilix.bay.biz.words.model.Pronunciation;
import com.solvilix.bay.biz.words.model.User;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 例句mapper
 */
public final class ExampleSentenceMapper {

    @Nullable
    public static ExampleSentence toExampleSentence(V3ExampleSentenceApi.ExampleData data) {
        if (data == null) {
            return null;
        }
        ExampleSentence sentence = new ExampleSentence<>();
        sentence.setId(data.id);
        // idInt is widened to long for the numeric id.
        sentence.setNumberId((long) data.idInt);
        sentence.setContent(data.contentEn);
        sentence.setCnTranslation(data.contentCn);
        // "CRAWLER" maps to SCENE, and no source object is set.
        if ("CRAWLER".equals(data.sourceType)) {
            sentence.setType(ExampleSentence.Type.SCENE);
        } else if ("EXT".equals(data.sourceType)) {
            sentence.setType(ExampleSentence.Type.MOVIE);
            Movie movie = new Movie();
            // An "EXT" sentence is expected to carry a non-null source, because its name is read
            // directly.
            movie.setName(data.source.name);

            sentence.setSource(movie);
        } else {
            // Any other sourceType, including null, becomes NORMAL with a fixed user as source
            // (number id 1, username and nickname "Lexibee").
            sentence.setType(ExampleSentence.Type.NORMAL);
            User user = new User();
            user.setNumberId(1L);
            user.setUsername("Lexibee");
            user.setNickname("Lexibee");
            sentence.setSource(user);
        }

        Vocabulary vocabulary = new Vocabulary();
        vocabulary.setId(data.vocabularyId);
        sentence.setVocabulary(vocabulary);

        Interpretation interpretation = new Interpretation();
        interpretation.setId(data.senseId);
        sentence.setInterpretation(interpretation);

        // Only the us audio is used. Without audio the pronunciation list is not set at all,
        // rather than set to an empty list.
        if (data.audio != null) {
            List<Pronunciation> pronunciationList = new ArrayList<>();
            pronunciationList.add(buildPronunciation(data.audio.us, Pronunciation.Type.US));
            sentence.setPronunciationList(pronunciationList);
        }
        return sentence;
    }

    /**
     * A null audioData still yields a Pronunciation, whose Audio has no name or URL list set.
     */
    private static Pronunciation buildPronunciation(V3ExampleSentenceApi.AudioData audioData, Pronunciation.Type type) {
        Pronunciation pronunciation = new Pronunciation();
        pronunciation.setType(type);
        Audio audio = new Audio();
        if (audioData != null) {
            audio.setName(audioData.name);
            audio.setUrlList(audioData.url);
        }
        pronunciation.setAudio(audio);
        return pronunciation;
    }
}
