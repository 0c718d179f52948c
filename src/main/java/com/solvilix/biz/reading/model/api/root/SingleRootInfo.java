package com.solvilix.biz.reading.model.api.root;

import androidx.annotation.Keep;

/**
 * One root of a word: its text, and whether the word panel marks it as an important root.
 */
@Keep
public class SingleRootInfo {

    public String content;

    public boolean isImportant;
}
