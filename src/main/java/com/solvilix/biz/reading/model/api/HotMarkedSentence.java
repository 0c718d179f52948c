/*
 * Describes a sentence span that many readers marked: its start and end positions, the sentence
 * and paragraph ids it covers, recent markers, a user list URL, the mark count and whether it has
 * been marked. contains uses the same rules as MarkedSentence.contains to decide whether a
 * selection inside one sentence falls within the span. Each instance takes a fresh decorId from
 * the shared ArticleSequence counter. HotMarkedUser defines value equality over its three fields.
 */
package com.solvilix.biz.reading.model.api;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.solvilix.biz.reading.book.article.ArticleSequence;

import java.util.List;
import java.util.Objects;

import app.reading.view.SelectionRange;

@Keep
public class HotMarkedSentence {

    public String id;

    public String articleId;

    public String sourceContent;

    public MarkSentencePos start;

    public MarkSentencePos end;

    public List<String> sentenceIds;

    public List<String> paragraphIds;

    public List<HotMarkedUser> recentUsers;

    public String userListUrl;

    public int markedNum;

    public boolean hasMarked;

    // 每个实例唯一的编号，不参与序列化
    public final transient int decorId = ArticleSequence.sequenceCounter.incrementAndGet();

    /**
     * 判断选取范围是否落在该句子范围内，end.position 为 -1 表示到句末
     */
    public boolean contains(@NonNull SelectionRange selection) {
        // This is a quick reject, since the selection's sentence must be one of the span's
        // sentences. It requires sentenceIds, start and end to be non-null.
        if (!sentenceIds.contains(selection.sentenceId)) {
            return false;
        }
        // When the span starts and ends in this sentence, both bounds apply. With start 5 and end
        // 20, a selection from 6 to 18 passes and one from 3 to 18 fails. With end -1, the end may
        // reach the selection text length.
        if (TextUtils.equals(start.sentenceId, selection.sentenceId) && TextUtils.equals(end.sentenceId, selection.sentenceId)) {
            return selection.start >= start.position
                    && (selection.end <= end.position || end.position == -1 && selection.end <= selection.text.length());
        }
        // In the first sentence only the start bound applies, because the span runs on past this
        // sentence.
        if (TextUtils.equals(start.sentenceId, selection.sentenceId)) {
            return selection.start >= start.position;
        } else if (TextUtils.equals(end.sentenceId, selection.sentenceId)) {
            // In the last sentence only the end bound applies, because the span covers this
            // sentence from its beginning.
            return selection.end <= end.position
                    || (end.position == -1 && selection.end <= selection.text.length());
        } else {
            // A middle sentence is covered entirely, so any selection in it is inside the span.
            return true;
        }
    }

    @Keep
    public static class HotMarkedUser {
        public String userId;

        public String nickname;

        public String avatarUrl;

        /**
         * Two users are equal when userId, nickname and avatarUrl all match, and hashCode hashes
         * the same three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            HotMarkedUser that = (HotMarkedUser) o;
            return Objects.equals(userId, that.userId) &&
                    Objects.equals(nickname, that.nickname) &&
                    Objects.equals(avatarUrl, that.avatarUrl);
        }

        @Override
        public int hashCode() {
            return Objects.hash(userId, nickname, avatarUrl);
        }
    }
}
