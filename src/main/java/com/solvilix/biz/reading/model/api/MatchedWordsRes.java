package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The words of an article that belong to the user's chosen vocabulary level, and their count.
 */
@Keep
public class MatchedWordsRes {

    public List<String> matchedWords;

    public int matchedWordsAmount;
}
