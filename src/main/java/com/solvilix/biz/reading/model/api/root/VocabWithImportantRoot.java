package com.solvilix.biz.reading.model.api.root;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A word's important roots: whether it has any, and which of its roots they are.
 */
@Keep
public class VocabWithImportantRoot {

    public String vocabId;

    public boolean hasImportantRoot;

    public List<String> importantSingleRoots;
}
