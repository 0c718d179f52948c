package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * A user's note on a paragraph of a book, with its author and votes.
 */
@Keep
public class UserBookNoteInfo {

    public int status;

    public String articleId;

    public String avatar;

    public String content;

    public String id;

    public String nickname;

    public String paragraphId;

    public String userId;

    public String reportUrl;

    public String paragraphContent;

    public int voteAmount;

    public boolean voted;

    public boolean isBigmember;

    public UGCTopic topic;
}
