package routes;

import com.solvilix.biz.reading.model.biz.ReviewPageData;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: open the review page of a finished article.
 */
public interface ReviewPageRoute extends BaseRoute<ReviewPageData, Void> {
}
