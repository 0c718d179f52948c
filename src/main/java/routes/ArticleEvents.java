package routes;

import com.solvilix.biz.reading.model.biz.ReviewPageData;
import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: the article's reading record was saved, with what the next
 * page needs to show the result.
 */
public interface ArticleEvents extends BaseRoute<ArticleEvents.ArticleEventData, Void> {

    /**
     * The result of a finished article: its review data, the words counted, whether it was
     * finished without audio, and whether the next page offers the reader button.
     */
    class ArticleEventData {
        public ReviewPageData reviewData;
        public int wordAmount;
        public boolean finished;
        public boolean showReaderBtn;
    }
}
