/*
 * Holds a dictionary entry as a mutable bean. The entry can point to another Vocabulary as the
 * entry it is a form of, and it carries its senses as Interpretation objects.
 */
package com.solvilix.bay.biz.words.model;

import java.util.List;

/**
 * A dictionary entry of the shared words model: its id, text, kind and interpretations.
 */
public class Vocabulary {
    private String id;
    /**
     * Set separately from the string id; nothing ties the two together.
     */
    private long numberId;
    /**
     * Recursive, so the linked entry may itself link further; null when unset.
     */
    private Vocabulary difformSynonym;
    private Type type;
    private String content;
    /**
     * The getter returns this list itself, not a copy.
     */
    private List<Interpretation> interpretationList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberId(long numberId) {
        this.numberId = numberId;
    }

    /** The entry this one is another form of. */
    public void setDifformSynonym(Vocabulary difformSynonym) {
        this.difformSynonym = difformSynonym;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Interpretation> getInterpretationList() {
        return interpretationList;
    }

    public void setInterpretationList(List<Interpretation> interpretationList) {
        this.interpretationList = interpretationList;
    }

    public enum Type {
        WORD,
        IDIOM,
        PHRASE,
        SLANG
    }
}
