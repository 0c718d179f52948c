/*
 * Holds an example sentence as a mutable bean that is filled through setters. Of its fields, only
 * content and cnTranslation can be read back through this class. The type parameter fixes what
 * setSource accepts.
 */
package com.solvilix.bay.biz.words.model;

import java.util.List;

/**
 * An example sentence of a word with its translation; S is where it comes from (a Movie or a
 * User).
 */
public class ExampleSentence<S> {
    private String id;
    /**
     * Kept next to the string id, and the two are set separately, so nothing here keeps them in
     * step.
     */
    private long numberId;
    private String content;
    private String cnTranslation;
    private Type type;
    private S source;
    /**
     * Set independently of interpretation; nothing here checks that the interpretation belongs to
     * this vocabulary.
     */
    private Vocabulary vocabulary;
    private Interpretation interpretation;
    /**
     * The sentence's own recordings, separate from the interpretation's; null until set.
     */
    private List<Pronunciation> pronunciationList;

    public void setId(String id) {
        this.id = id;
    }

    public void setNumberId(long numberId) {
        this.numberId = numberId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCnTranslation() {
        return cnTranslation;
    }

    public void setCnTranslation(String cnTranslation) {
        this.cnTranslation = cnTranslation;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setSource(S source) {
        this.source = source;
    }

    public void setVocabulary(Vocabulary vocabulary) {
        this.vocabulary = vocabulary;
    }

    public void setInterpretation(Interpretation interpretation) {
        this.interpretation = interpretation;
    }

    public void setPronunciationList(List<Pronunciation> pronunciationList) {
        this.pronunciationList = pronunciationList;
    }

    public enum Type {
        SCENE,
        MOVIE,
        NORMAL
    }
}
