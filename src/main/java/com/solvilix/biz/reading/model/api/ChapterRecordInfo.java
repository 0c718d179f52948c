package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * Where the user is in a book (UserBookInfo.currReadPosition); no caller reads its fields.
 */
@Keep
public class ChapterRecordInfo {
}
