package com.solvilix.biz.reading.book.article;

import com.solvilix.biz.reading.model.api.HotMarkedSentence;
import com.solvilix.biz.reading.model.api.MarkedSentence;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.solvilix.biz.reading.annotations.DecorSig;
import com.solvilix.lib.texas.text.Paragraph;

import java.util.concurrent.atomic.AtomicInteger;

import app.reading.view.SelectionRange;

/**
 * A decorator of the reading body's paragraphs, driven by the body's paragraph decor.
 */
public interface ArticleSequence {

    void attach();

    void onParagraphStart(@Nullable Paragraph paragraph);

    /**
     * Offered each span of a painted paragraph with its bounds, line bounds and the paragraph
     * view's box and text box.
     */
    @DecorSig
    int decorate(@Nullable Paragraph paragraph, @Nullable Object span,
                 RectF bounds, RectF lineBounds, Rect hitBox, Rect rawHitBox);

    void detach();

    void clearPendingHitBoxes(Paragraph paragraph);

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
