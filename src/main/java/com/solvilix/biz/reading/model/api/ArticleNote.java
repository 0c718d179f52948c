/*
 * Carries one note on an article paragraph: its author and user info, the up-vote count and vote
 * flag, the note and paragraph texts, a report URL, a UGC permission and a topic.
 */
package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

@Keep
public class ArticleNote {

    public String articleId;

    public String id;

    public int status;

    public String paraId;

    public String userId;

    public UserInfo userInfo;

    public int numVoteUp;

    public boolean isVotedUp;

    public String content;

    public String paraContent;

    public String reportUrl;

    public UgcPermission ugcPermission;

    public UGCTopic topic;
}
