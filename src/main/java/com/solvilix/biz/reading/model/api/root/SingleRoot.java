package com.solvilix.biz.reading.model.api.root;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The roots a word is made of, in their order in the word.
 */
@Keep
public class SingleRoot {

    public String vocabularyId;

    public List<SingleRootInfo> singleRoots;
}
