/*
 * Carries one key point of an article, located by paragraph and sentence id, with an optional
 * vocabulary entry, an HTML note and tags. At construction each instance takes the next decorId
 * from the shared ArticleSequence counter, so two objects with equal fields still get different
 * ids.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import com.solvilix.api.vocabularybook.model.Vocabulary;
import com.solvilix.biz.reading.book.article.ArticleSequence;

import java.util.List;

@Keep
public class ArticleKeyPoint {

    public String articleId;

    public String articleTitleCn;

    public boolean enable;

    public String id;

    public String htmlNote;

    public List<Label> tags;

    public String paragraphId;

    public String sentenceId;

    public String sentenceContent;

    public String vocabId;

    public String vocabContent;

    public boolean wordLogExists;

    public Vocabulary vocabulary;

    public List<int[]> indexAnnotationIndexes;

    // 每个实例唯一的编号，不参与序列化
    public final transient int decorId = ArticleSequence.sequenceCounter.incrementAndGet();
}
