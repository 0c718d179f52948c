package com.solvilix.api.vocabularybook.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A word's usage in the app's own content: the articles and books it appears in.
 */
@Keep
public class VocabularyDetailRes {

    public List<Source> objects;
}
