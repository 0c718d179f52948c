package com.solvilix.biz.reading.ws.model;

import android.content.Context;

import com.solvilix.bay.biz.words.model.Audio;
import com.solvilix.bay.biz.words.model.Interpretation;
import com.solvilix.bay.biz.words.model.Pronunciation;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.reading.model.api.CheckCoreWordResItem;
import com.solvilix.biz.reading.model.api.root.SingleRoot;
import com.solvilix.biz.reading.model.api.root.VocabWithImportantRoot;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;

import java.util.List;

/**
 * One looked-up entry of the word panel: the vocabulary with whether it is in the notebook (and
 * its notebook status), its roots and core-word data, and its recording in the accent the user
 * chose.
 */
public class VocabWrapper {
    /** The dictionary id of Collins definitions. */
    private static final String COLLINS_DICTIONARY = "ncyli";

    public final Vocabulary mVocabulary;
    private final Context context;
    private boolean exist;
    private final int source;
    private final String definition;
    private final SingleRoot singleRoot;
    private final VocabWithImportantRoot importantRoot;
    private final CheckCoreWordResItem coreWord;
    private final int addStatus;

    /**
     * @param source the kind of entry: 0 not found, 1 dictionary entry, 2 short definition only
     * @param definition the short definition of a kind 2 entry
     * @param addStatus the notebook status of a word in the notebook (1 newly added)
     */
    public VocabWrapper(Context context, Vocabulary vocabulary, boolean exist, int source,
            String definition, SingleRoot singleRoot, VocabWithImportantRoot importantRoot,
            CheckCoreWordResItem coreWord, int addStatus) {
        this.context = context;
        this.mVocabulary = vocabulary;
        this.exist = exist;
        this.source = source;
        this.definition = definition;
        this.singleRoot = singleRoot;
        this.importantRoot = importantRoot;
        this.coreWord = coreWord;
        this.addStatus = addStatus;
    }

    public String getIdStr() {
        return mVocabulary == null ? "" : mVocabulary.getId();
    }

    public String getContent() {
        return mVocabulary == null ? "" : mVocabulary.getContent();
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public int getAddStatus() {
        return addStatus;
    }

    public int getVocabSource() {
        return source;
    }

    public String getAIDefn() {
        return definition;
    }

    public SingleRoot getSingleRoot() {
        return singleRoot;
    }

    public VocabWithImportantRoot getVocabImportantRoot() {
        return importantRoot;
    }

    public CheckCoreWordResItem getCheckCoreWordResItem() {
        return coreWord;
    }

    public List<Interpretation> getDefinitions() {
        return mVocabulary == null ? null : mVocabulary.getInterpretationList();
    }

    public boolean hasCollinsDefn() {
        List<Interpretation> definitions = getDefinitions();
        if (definitions != null) {
            for (Interpretation interpretation : definitions) {
                if (COLLINS_DICTIONARY.equals(interpretation.getDictionary())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The part of speech of the first sense that has a Chinese definition, or null. */
    public String getFirstHasCnDefinitionPos() {
        Interpretation interpretation = firstWithChinese();
        return interpretation == null ? null : interpretation.getPartOfSpeech();
    }

    /** The Chinese definition of the first sense that has one, or null. */
    public String getFirstDefinition() {
        Interpretation interpretation = firstWithChinese();
        return interpretation == null ? null : chineseText(interpretation);
    }

    /** The recording's addresses in the chosen accent, or null. */
    public List<String> getAudioUrls() {
        Pronunciation pronunciation = pronunciation();
        Audio audio = pronunciation == null ? null : pronunciation.getAudio();
        return audio == null ? null : audio.getUrlList();
    }

    /** The recording's name in the chosen accent, or null. */
    public String getAudioName() {
        Pronunciation pronunciation = pronunciation();
        Audio audio = pronunciation == null ? null : pronunciation.getAudio();
        return audio == null ? null : audio.getName();
    }

    /** The phonetic symbol in the chosen accent, as /…/, or null. */
    public String getPronunciations() {
        Pronunciation pronunciation = pronunciation();
        if (pronunciation == null || pronunciation.getPhoneticSymbol() == null) {
            return null;
        }
        return "/" + pronunciation.getPhoneticSymbol() + "/";
    }

    /** The first sense's pronunciation in the accent of the user's setting. */
    private Pronunciation pronunciation() {
        List<Interpretation> definitions = getDefinitions();
        if (definitions == null) {
            return null;
        }
        Pronunciation.Type type = ReadingSettingsUtils.getAudioType(context) == AudioType.UK
                ? Pronunciation.Type.UK : Pronunciation.Type.US;
        for (Interpretation interpretation : definitions) {
            if (interpretation.getPronunciationList() == null) {
                continue;
            }
            for (Pronunciation pronunciation : interpretation.getPronunciationList()) {
                if (pronunciation != null && pronunciation.getType() == type) {
                    return pronunciation;
                }
            }
        }
        return null;
    }

    private Interpretation firstWithChinese() {
        List<Interpretation> definitions = getDefinitions();
        if (definitions != null) {
            for (Interpretation interpretation : definitions) {
                if (chineseText(interpretation) != null) {
                    return interpretation;
                }
            }
        }
        return null;
    }

    private static String chineseText(Interpretation interpretation) {
        if (interpretation.getContentList() != null) {
            for (Interpretation.Content content : interpretation.getContentList()) {
                if (content.getLanguage() == Interpretation.Content.Language.CN) {
                    return content.getText();
                }
            }
        }
        return null;
    }
}
