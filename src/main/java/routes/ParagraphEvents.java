package routes;

import com.solvilix.tools.mvp.BaseRoute;

/**
 * Route the reading screen offers: the reading position (book, article, paragraph) to save.
 */
public interface ParagraphEvents extends BaseRoute<ParagraphEvents.ParagraphEventData, Void> {

    /**
     * Where the reader is: the book, the article and the paragraph (empty for the article's
     * start).
     */
    class ParagraphEventData {
        public final String bookId;
        public final String articleId;
        public final String paragraphId;

        public ParagraphEventData(String bookId, String articleId, String paragraphId) {
            this.bookId = bookId;
            this.articleId = articleId;
            this.paragraphId = paragraphId;
        }
    }
}
