/*
 * Kinds of paragraph decoration, each with an int priority; NONE holds Integer.MIN_VALUE, which is
 * below every other.
 */
package com.solvilix.biz.reading.book.article;

enum ParagraphDecorHolderV2$DecorType {
    LONG_DIFFICULTY_SENTENCE(4),
    PERUSE_WORD(3),
    MARKED_SENTENCE(2),
    NONE(Integer.MIN_VALUE);

    public final int priority;

    ParagraphDecorHolderV2$DecorType(int priority) {
        this.priority = priority;
    }
}
