package com.solvilix.biz.reading.book.article;

import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.MarkedSentence;

import java.util.concurrent.atomic.AtomicInteger;

import app.reading.view.SelectionRange;

public interface ArticleSequence {

    interface MarkedSentenceListener {
        void onMarkedSentence(SelectionRange sentenceRange,
                              boolean old,
                              MarkedSentence markedSentence,
                              HotMarkedSentence hotMarkedSentence);
    }

    /**
     * Interface fields are static, so all implementations share this one counter.
     */
    AtomicInteger sequenceCounter = new AtomicInteger(0);
}
