package com.solvilix.biz.reading.book.article;

/**
 * Which parts of the reading screen a host shows: the menu items, the reading features and the
 * page's extras. Everything is on until a host or a chapter turns it off.
 */
public class ArticleConfig {
    public boolean showListen = true;
    public boolean showInterpretation = true;
    public boolean showWordsFilter = true;
    public boolean showNotebook = true;
    public boolean showSearch = true;
    public boolean showHandBook = true;
    public boolean showNightMode = true;

    public boolean noteFlag = true;
    public boolean stickerFlag = true;
    public boolean highlightFlag = true;
    public boolean annotationFlag = true;
    public boolean translateFlag = true;
    public boolean shareFlag = true;

    public boolean showHeader = true;
    public boolean showTranslation = true;
    public boolean showShare = true;
    public boolean showNotes = true;
    public boolean showCollect = true;
}
