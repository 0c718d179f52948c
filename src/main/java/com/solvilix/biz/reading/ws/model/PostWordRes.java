package com.solvilix.biz.reading.ws.model;

import androidx.annotation.Keep;

import com.solvilix.biz.reading.model.api.WordGroupInfo;

/**
 * The answer to adding a word to the notebook: the word, its paragraph, and the word group that
 * now marks it in the sentence (null when it was found outside a sentence).
 */
@Keep
public class PostWordRes {

    public String vocabId;

    public String paragraphId;

    public WordGroupInfo wordIndexAnnotation;
}
