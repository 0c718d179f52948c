package com.solvilix.biz.reading.model.biz;

/**
 * One chapter (article) of a book as the reading screen shows it: ids, titles, length in words and
 * its body markup (&lt;article&gt;&lt;p id&gt;&lt;s id&gt;sentence&lt;/s&gt;...&lt;/p&gt;&lt;/article&gt;).
 */
public class Chapter {
    public String id;
    public String bookId;
    public String titleCn;
    public String titleEn;
    public int length;
    public String content;
}
