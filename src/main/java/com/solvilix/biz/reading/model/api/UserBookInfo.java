/*
 * Holds a user's progress on a book: a target flag, status, finish date, current position and read
 * percentage. It also defines a PURCHASED code of 2.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

@Keep
public class UserBookInfo {

    public static final int PURCHASED = 2;

    public boolean isUserTarget;

    public int status;

    public String finishedAt;//完成阅读日期

    public ChapterRecordInfo currReadPosition;//当前阅读位置

    public int readPercentage;//已读占比

    public String bookId;
}
