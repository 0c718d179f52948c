/*
 * Converts one vocabulary record from the reading API into the word-model Vocabulary: it maps ids,
 * a synonym reference, type and content, then builds interpretations. English and then Chinese
 * definitions are merged by sense id through an index map, so each sense gets one Interpretation
 * holding content in both languages, in order of first appearance. Audio entries are then attached
 * as UK and US pronunciations to the interpretations whose id they name, or to every
 * interpretation when their sense id is empty.
 */
package app.vocab.mapping;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import collection.CompactMap;

import com.solvilix.bay.biz.words.model.Audio;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Pronunciation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.reading.api.BizReadingApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VocabularyMapper {
    @Nullable
    public static Vocabulary toVocabulary(BizReadingApi.VocData source) {
        if(source == null) {
            return null;
        } else {
            Vocabulary result = new Vocabulary();
            result.setId(source.id);
            if(!TextUtils.isEmpty(source.idInt)) {
                // Long.parseLong throws NumberFormatException for any non-numeric id.
                result.setNumberId(Long.parseLong(source.idInt));
            }
            if(!TextUtils.isEmpty(source.refId)) {
                // The synonym is a stub that holds only its id.
                Vocabulary ref = new Vocabulary();
                ref.setId(source.refId);
                result.setDifformSynonym(ref);
            }
            Vocabulary.Type type = null;
            if(!TextUtils.isEmpty(source.vocabType)) {
                String sourceType = source.vocabType;
                // An unrecognised type sets null explicitly, while an empty one leaves the type
                // unset.
                switch(sourceType) {
                    case "WORD":
                        type = Vocabulary.Type.WORD;
                        break;
                    case "IDIOM":
                        type = Vocabulary.Type.IDIOM;
                        break;
                    case "PHRASE":
                        type = Vocabulary.Type.PHRASE;
                        break;
                    case "SLANG":
                        type = Vocabulary.Type.SLANG;
                        break;
                }
                result.setType(type);
            }
            result.setContent(source.content);
            if(source.definitions != null) {
                List<Interpretation> interpretations = new ArrayList<>();
                CompactMap<String, Interpretation> index = new CompactMap<>();
                List<BizReadingApi.Def> defs = source.definitions.en;
                if(defs != null) {
                    fillInterpretations(interpretations, index, defs, Interpretation.Content.Language.EN);
                }
                defs = source.definitions.cn;
                if(defs != null) {
                    fillInterpretations(interpretations, index, defs, Interpretation.Content.Language.CN);
                }
                for(BizReadingApi.Audio audio : source.audios) {
                    for(Interpretation interpretation : interpretations) {
                        // Each match replaces the interpretation's list, so a later audio
                        // overrides an earlier one. With audios for sense "" then "s1", sense s1
                        // keeps the second audio's pronunciations and the others keep the first's.
                        if(TextUtils.isEmpty(audio.senseId) || audio.senseId.equals(interpretation.getId())) {
                            List<Pronunciation> pronunciations = new ArrayList<>();
                            if(audio.uk != null) {
                                // UK comes before US. buildPronunciation is only called with
                                // non-null data here, so no null enters the list.
                                pronunciations.add(buildPronunciation(audio.uk, Pronunciation.Type.UK));
                            }
                            if(audio.us != null) {
                                pronunciations.add(buildPronunciation(audio.us, Pronunciation.Type.US));
                            }
                            interpretation.setPronunciationList(pronunciations);
                        }
                    }
                }
                result.setInterpretationList(interpretations);
            }
            return result;
        }
    }

    private static Pronunciation buildPronunciation(BizReadingApi.AudioData audioData, Pronunciation.Type type) {
        // Callers here never pass null, but a null argument yields null.
        if(audioData == null) {
            return null;
        } else {
            Pronunciation pronunciation = new Pronunciation();
            pronunciation.setType(type);
            pronunciation.setPhoneticSymbol(audioData.ipa);
            Audio audio = new Audio();
            audio.setName(audioData.name);
            audio.setUrlList(audioData.urls);
            pronunciation.setAudio(audio);
            return pronunciation;
        }
    }

    private static void fillInterpretations(List<Interpretation> interpretations, Map<String, Interpretation> interpretationById, List<BizReadingApi.Def> defs, Interpretation.Content.Language language) {
        for(BizReadingApi.Def def : defs) {
            Interpretation entry = interpretationById.get(def.senseId);
            if(entry == null) {
                entry = new Interpretation();
                interpretationById.put(def.senseId, entry);
                interpretations.add(entry);
            }
            // Repeated defs for a sense overwrite id, part of speech and dictionary, so the last
            // def's values win, such as a Chinese definition over an English one for the same
            // sense.
            entry.setId(def.senseId);
            entry.setPartOfSpeech(def.pos);
            entry.setDictionary(def.dictId);
            List<Interpretation.Content> contentList = entry.getContentList();
            // Appends to the existing list, or starts one when the getter returns null. Each def
            // adds exactly one Content tagged with its language.
            if(contentList == null) {
                contentList = new ArrayList<>();
            }
            Interpretation.Content content = new Interpretation.Content();
            content.setLanguage(language);
            content.setText(def.def);
            contentList.add(content);
            entry.setContentList(contentList);
        }
    }
}
