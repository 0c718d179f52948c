/*
 * Reading screen that opens one article, optionally positioned at a paragraph and highlighting it,
 * with header, translation, share, notes and collect hidden. Every move to another article goes
 * through onSentenceSelected, which reuses this activity. Word clicks, the review page and the
 * achievement route all go to the next article, or show a toast when there is none. The activity
 * is registered on the EventBus for its lifetime and rebroadcasts marked-sentence actions on it.
 */
package com.solvilix.codetime.home.reading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import bus.EventBus;
import com.solvilix.biz.reading.book.article.ArticleConfig;
import com.solvilix.biz.reading.book.article.DictArticleActivity;
import com.solvilix.biz.reading.book.route.JumpToOtherActivitiesRoute;
import com.solvilix.biz.reading.model.biz.ReviewPageData;
import events.ParagraphHighlightEvent;
import routes.ArticleEvents;
import routes.ParagraphEvents;

public class CodetimeReadingActivity extends DictArticleActivity {

    public static Intent newArticleIntent(Context context, String articleId) {
        return newParagraphIntent(context, articleId, "");
    }

    public static Intent newParagraphIntent(Context context, String articleId, String paragraphId) {
        return newHighlightIntent(context, articleId, paragraphId, false);
    }

    /**
     * All three extras are always set, so newArticleIntent produces an empty paragraph id and
     * highlight set to false.
     */
    public static Intent newHighlightIntent(Context context, String articleId, String paragraphId,
            boolean highlight) {
        Intent intent = new Intent(context, CodetimeReadingActivity.class);
        intent.putExtra("extra_article_id", articleId);
        intent.putExtra("extra_paragraph_id", paragraphId);
        intent.putExtra("extra_highlight_paragraph", highlight);
        return intent;
    }

    @Override
    protected void onBackToBook() {
    }

    @Override
    protected void onWordClicked(ArticleEvents.ArticleEventData articleEvent) {
        // A null next id means this is the last chapter, which the toast reports.
        String nextId = articleEvent.reviewData.getNextArticleId();
        if (nextId != null) {
            onSentenceSelected(nextId);
        } else {
            showToast("已经是最后一章了");
        }
    }

    @Override
    protected String[] getMarkedSentenceIds() {
        return new String[]{"完成阅读", "下一章"};
    }

    @Override
    protected ArticleConfig createViewConfig() {
        ArticleConfig config = new ArticleConfig();
        config.showHeader = false;
        config.showTranslation = false;
        config.showShare = false;
        config.showNotes = false;
        config.showCollect = false;

        return config;
    }

    @Override
    protected boolean canShowTranslation() {
        return false;
    }

    @Override
    protected void openRoute(JumpToOtherActivitiesRoute.Params route) {
        // Only the footer's second button ("下一章") is handled: it moves on as onReviewPage does.
        if (route.activityName == JumpToOtherActivitiesRoute.ActivityName.ACHIEVEMENT) {
            onReviewPage(route.reviewData);
        }
    }

    @Override
    protected void onSentenceSelected(String articleId) {
        Intent intent = newArticleIntent(this, articleId);
        // With CLEAR_TOP plus SINGLE_TOP, an instance of this activity already in the task is
        // reused and receives the new intent through onNewIntent, and any activities above it are
        // finished instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onTargetSelected(String paragraphId) {

    }

    @Override
    protected void onReviewPage(ReviewPageData data) {
        String nextId = data.getNextArticleId();
        if (nextId != null) {
            onSentenceSelected(nextId);
        } else {
            showToast("已经是最后一章了");
        }
    }

    @Override
    protected void onMarkedSentenceAction(ParagraphEvents.ParagraphEventData data) {
        // Rebroadcasts the book, article and paragraph ids as a ParagraphHighlightEvent.
        EventBus.post(new ParagraphHighlightEvent(
                data.bookId, data.articleId, data.paragraphId));
    }

    @Override
    protected void onPrevArticle() {

    }

    @Override
    protected void onNextArticle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration made after
        // super.onCreate.
        EventBus.unregister(this);
        super.onDestroy();
    }
}
