package changes;

/**
 * Posted on the event bus when the article being read changed elsewhere, so the reading screen
 * loads it again.
 */
public class ArticleChangedEvent {
}
