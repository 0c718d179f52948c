package com.solvilix.biz.reading.model.biz;

/**
 * The reader's state in one chapter: the chapter, the paragraph to resume at, and whether it is
 * finished or the book's last.
 */
public class ChapterRecord {
    public Chapter chapter;
    public String paragraphId;
    public boolean isFinished;
    public boolean isLastChapter;
}
