package com.solvilix.biz.reading.book.route;

import com.solvilix.biz.reading.model.biz.ReviewPageData;
import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: open another screen (the article's words, its reader page, the
 * achievement page) for an article.
 */
public interface JumpToOtherActivitiesRoute extends BaseRoute<JumpToOtherActivitiesRoute.Params, Void> {

    /** The screens this route opens. */
    enum ActivityName {
        WORD, READER, ACHIEVEMENT
    }

    /** Which screen, for which article, with the article's review data (null when not built). */
    class Params {
        public final ActivityName activityName;
        public final String articleId;
        public final ReviewPageData reviewData;

        public Params(ActivityName activityName, String articleId, ReviewPageData reviewData) {
            this.activityName = activityName;
            this.articleId = articleId;
            this.reviewData = reviewData;
        }
    }
}
